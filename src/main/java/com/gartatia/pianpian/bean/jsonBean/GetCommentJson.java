/*
 * Holds a comment-list reply. Both result and its comment_list start as empty objects, so a
 * freshly built instance yields an empty list from getResult().getCommentList() rather than null.
 */
package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * {"error":0,"errmsg":"OK","result":{"comment_list":[{...},{...},{...},{...},{...}]}}
 * 获取评论列表
 */
public class GetCommentJson extends BaseJson {
    public Result result = new Result();

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetCommentJson{" +
                "result=" + result +
                '}';
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing GetCommentJson; its
     * toString prints the whole list.
     */
    public class Result {

        @Override
        public String toString() {
            return "Result{" +
                    "comment_list=" + comment_list +
                    '}';
        }

        public List<CommentBean> comment_list = new ArrayList<>();

        public List<CommentBean> getCommentList() {
            return comment_list;
        }
    }
}
