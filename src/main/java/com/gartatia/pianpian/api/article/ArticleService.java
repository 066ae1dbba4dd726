/*
 * Declares the Retrofit contract for the article endpoints. Each method targets article.php with a
 * fixed cmd value already in its relative URL, and Retrofit appends the @Query arguments and the
 * @QueryMap of common parameters after it. The return types are Rx Observables of the response
 * beans, produced through the call adapter registered by the client.
 */
package com.gartatia.pianpian.api.article;

import com.gartatia.pianpian.bean.jsonBean.ArticleSnapshotJson;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.FetchArticleIdJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleUrlJson;
import com.gartatia.pianpian.bean.jsonBean.GetContributeJson;
import com.gartatia.pianpian.bean.jsonBean.UploadPicJson;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ArticleService {

    @FormUrlEncoded
    @POST("article.php?cmd=publish_article")
    Observable<GetArticleUrlJson> publishArticle(@Query("aid") String aid, @Query("tid") String tid,
                                                   @Field("data") String data, @QueryMap Map<String, String> params);

    @GET("article.php?cmd=prepublish")
    Observable<FetchArticleIdJson> prepublish(@QueryMap Map<String, String> params);

    @Multipart
    @POST("article.php?cmd=upload_file")
    Observable<UploadPicJson> uploadPicture(@Query("type") String type,
                                          @Query("filesig") String filesig,
                                          @Query("aid") long aid,
                                          @Part MultipartBody.Part body, @QueryMap Map<String, String> params);

    /**
     * The Java parameter type is sent under the query name report_type.
     */
    @GET("article.php?cmd=report_article")
    Observable<BaseJson> reportArticle(@Query("aid") long aid, @Query("report_type") int type, @QueryMap Map<String, String> params);

    @GET("article.php?cmd=change_theme")
    Observable<BaseJson> changeTheme(@Query("aid") long aid, @Query("tid") long tid, @QueryMap Map<String, String> params);

    /**
     * aid is a long here but a String in publishArticle; Retrofit writes both into the same aid
     * query parameter through toString.
     */
    @GET("article.php?cmd=get_article_data")
    Observable<GetArticleJson> getArticle(@Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("article.php?cmd=set_article_selfview")
    Observable<BaseJson> setSelfView(@Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("article.php?cmd=set_article_publish")
    Observable<BaseJson> setPublish(@Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("article.php?cmd=del_article")
    Observable<BaseJson> deleteArticle(@Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("article.php?cmd=create_snapshot")
    Observable<ArticleSnapshotJson> createSnapshot(@Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("article.php?cmd=get_contribute_info")
    Observable<GetContributeJson> getContributeInfo(@Query("aid") long aid, @QueryMap Map<String, String> params);

    /**
     * channelId is sent under the query name channel_id.
     */
    @GET("article.php?cmd=contribute_article")
    Observable<BaseJson> contributeArticle(@Query("aid") long aid, @Query("channel_id") long channelId,
                                    @QueryMap Map<String, String> params);
}
