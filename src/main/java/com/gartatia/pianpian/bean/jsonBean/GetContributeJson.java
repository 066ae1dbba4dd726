/*
 * Maps the data needed before submitting an article: the category list, whether submitting is
 * banned, a tip text and two counters kept as strings. It does not extend BaseJson, so an error
 * code or message in the reply has no field here. All state sits in the nested Result, reached
 * through its getters and setters.
 */
package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.CategoryBean;

import java.util.List;

/**
 * {"error":0,"errmsg":"OK","result":{"category_list":[["美食", "0"],["抬棺", "1"],["色图", "2"],["培根", "3"],["张掖", "4"],["启东", "5"],["月排", "6"],["黑牙", "7"],["摄影", "8"],["美食1", "9"]],"ban_contribute":0,"tips":"...","current_cnt":"0","top_cnt":"10"}}
 * 获取用户投稿所需数据
 */
public class GetContributeJson {
    /**
     * result : {"category_list":[["美食","0"],["抬棺","1"],["色图","2"],["培根","3"],["张掖","4"],["启东","5"],["月排","6"],["黑牙","7"],["摄影","8"],["美食1","9"]],"ban_contribute":0,"tips":"...","current_cnt":"0","top_cnt":"10"}
     */

    private Result result;

    /**
     * Returns null when nothing has been assigned, because the field has no initializer.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without an outer GetContributeJson, unlike the inner
     * Result classes of the comment and recommendation replies.
     */
    public static class Result {
        /**
         * category_list : [["美食","0"],["抬棺","1"],["色图","2"],["培根","3"],["张掖","4"],["启东","5"],["月排","6"],["黑牙","7"],["摄影","8"],["美食1","9"]]
         * ban_contribute : 0
         * tips : ...
         * current_cnt : 0
         * top_cnt : 10
         */

        private boolean ban_contribute;
        private String tips;
        /**
         * Counters are stored as text, so comparing current_cnt with top_cnt needs an integer
         * parse first; with the sample values current is 0 and top is 10.
         */
        private String current_cnt;
        private String top_cnt;
        private List<CategoryBean> category_list;

        public boolean isBan_contribute() {
            return ban_contribute;
        }

        public void setBan_contribute(boolean ban_contribute) {
            this.ban_contribute = ban_contribute;
        }

        public List<CategoryBean> getCategory_list() {
            return category_list;
        }

        public void setCategory_list(List<CategoryBean> category_list) {
            this.category_list = category_list;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getCurrent_cnt() {
            return current_cnt;
        }

        public void setCurrent_cnt(String current_cnt) {
            this.current_cnt = current_cnt;
        }

        public String getTop_cnt() {
            return top_cnt;
        }

        public void setTop_cnt(String top_cnt) {
            this.top_cnt = top_cnt;
        }
    }
}
