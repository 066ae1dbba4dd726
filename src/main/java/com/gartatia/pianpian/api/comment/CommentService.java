/*
 * Retrofit contract for comment.php: four GET calls whose cmd is fixed in the relative URL. Their
 * arguments and the @QueryMap of common parameters are appended as query parameters.
 */
package com.gartatia.pianpian.api.comment;

import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetCommentJson;
import com.gartatia.pianpian.bean.jsonBean.SimpleCommentJson;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CommentService {

    @GET("comment.php?cmd=add_comment")
    Observable<SimpleCommentJson> addComment(@Query("aid") long aid,
                                      @Query("content") String content, @QueryMap Map<String, String> params);

    @GET("comment.php?cmd=del_comment")
    Observable<BaseJson> deleteComment(@Query("cid") String cid,
                                @Query("aid") long aid, @QueryMap Map<String, String> params);

    @GET("comment.php?cmd=reply_comment")
    Observable<SimpleCommentJson> replyComment(@Query("aid") String aid,
                                        @Query("cid") String cid,
                                        @Query("content") String content, @QueryMap Map<String, String> params);

    /**
     * pn and rn are sent unchanged under their own names.
     */
    @GET("comment.php?cmd=get_comment")
    Observable<GetCommentJson> getComment(@Query("aid") String aid,
                                   @Query("pn") int pn,
                                   @Query("rn") int rn, @QueryMap Map<String, String> params);
}
