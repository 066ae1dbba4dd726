package com.gartatia.pianpian.bean.jsonBean;

import com.gartatia.pianpian.bean.dataBean.MusicBean;

import java.util.List;

/**
 * {"error":0,"errmsg":"OK","result":{"music_list":[{"id":"1","name":"...","artist":"...","url":"..."}]}}
 * 推荐音乐及搜索结果
 */
public class MusicJson extends BaseJson {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private List<MusicBean> music_list;

        public List<MusicBean> getMusic_list() {
            return music_list;
        }

        public void setMusic_list(List<MusicBean> music_list) {
            this.music_list = music_list;
        }
    }
}
