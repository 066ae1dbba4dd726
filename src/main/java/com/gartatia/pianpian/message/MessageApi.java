/*
 * Fetches the message list and the unread-count notices through a MessageService built on one
 * Retrofit instance, attaching the shared common parameters to each call and running the request
 * on the io scheduler once the returned observable is subscribed.
 */
package com.gartatia.pianpian.message;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.GetMessageJson;
import com.gartatia.pianpian.bean.jsonBean.GetMessageNumberJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.json.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MessageApi {

    private MessageService service;
    private AppComponents commonParams;
    private Context context;

    static final String baseUrl = String.format("%s://%s/", "https", "api.sample.example");

    public MessageApi(AppComponents commonParams, OkHttpClient client, Context context) {
        super();
        this.commonParams = commonParams;
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ConverterFactories.create())
                .client(client).baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        service = retrofit.create(MessageService.class);
    }

    public Observable<GetMessageJson> getMessages(String cursor) {
        // The page size is fixed at 30, so callers only choose the cursor; a null cursor drops the
        // cursor parameter, giving GET message.php?cmd=msg_list&count=30 plus the common
        // parameters.
        return service.getMessageList(cursor, 30L, commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }

    public Observable<GetMessageNumberJson> getNotices() {
        return service.getNotices(commonParams.getCommonParams()).subscribeOn(Schedulers.io());
    }
}
