package com.gartatia.pianpian.bean.dataBean;

import java.io.Serializable;

/**
 * 背景音乐，url 为空串表示还没取到播放地址
 */
public class MusicBean implements Serializable {
    private String id;
    private String name;
    private String artist = "";
    private String url = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
