package com.gartatia.pianpian.message;

import android.content.Context;

import com.gartatia.pianpian.bean.jsonBean.GetMessageJson;
import com.gartatia.pianpian.bean.jsonBean.GetMessageNumberJson;
import com.gartatia.pianpian.components.network.AppComponents;
import com.gartatia.pianpian.components.network.ConverterFactories;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.c_2;
import rx.d.a_2;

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

    /**
     * The page size is fixed at 30, and paging moves only by cursor. A null cursor leaves the
     * cursor parameter out of the query.
     */
    public c_2<GetMessageJson> getMessages(String cursor) {
        return service.getMessageList(cursor, 30L, commonParams.getCommonParams()).b(a_2.c());
    }

    public c_2<GetMessageNumberJson> getNotices() {
        return service.getNotices(commonParams.getCommonParams()).b(a_2.c());
    }
}
