package com.gartatia.pianpian.bean.jsonBean;

/**
 * {"error":0,"errmsg":"OK","result":{"music_url":"..."}}
 */
public class MusicUrlJson extends BaseJson {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String music_url;

        public String getMusic_url() {
            return music_url;
        }

        public void setMusic_url(String music_url) {
            this.music_url = music_url;
        }
    }
}
