package com.gartatia.pianpian;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.gartatia.pianpian.components.okhttp.ResponseErrorInterceptor;
import com.gartatia.pianpian.db.DaoMaster;
import com.gartatia.pianpian.db.DaoSession;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PianpianApplication extends Application {
    /**
     * System property with a base URL, such as http://127.0.0.1:8080/, that the requests for the
     * API hosts are sent to instead.
     */
    public static final String API_BASE_URL_PROPERTY = "pianpian.api.baseUrl";
    private static final List<String> API_HOSTS =
            Arrays.asList("api.storyapp.example", "api.service.example", "api.sample.example");

    private static PianpianApplication instance;
    private OkHttpClient okHttpClient;
    private DaoSession daoSession;

    public static PianpianApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        DbUserCache.getInstance().init();
        TextEditModel.initColorMap();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new ResponseErrorInterceptor(this));
            final String baseUrl = System.getProperty(API_BASE_URL_PROPERTY);
            if (baseUrl != null) {
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        if (API_HOSTS.contains(url.host())) {
                            HttpUrl base = HttpUrl.parse(baseUrl);
                            url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                });
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Readers pass false and writers true; both share one session on the writable database, so
     * an entity that one of them caches is never stale for the other.
     */
    public synchronized DaoSession getDaoSession(boolean writable) {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "pianpian-db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
