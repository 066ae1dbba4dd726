/*
 * Holds one picked music track as a greenDAO entity and converts it to and from MusicBean, so a
 * choice can be stored and a bean rebuilt from the stored row. SelectMusicRecordDao fills it
 * through the full constructor or the setters, and writes the id back after an insert.
 */
package com.gartatia.pianpian.db;

import com.gartatia.pianpian.bean.dataBean.MusicBean;

/**
 * A background music track picked recently in the editor.
 */
public class SelectMusicRecord {

    /**
     * Row key; null until SelectMusicRecordDao inserts the record and writes back the assigned row
     * id.
     */
    private Long id;
    private String musicId;
    private String name;
    private String artist;
    private String url;

    public SelectMusicRecord() {
    }

    public SelectMusicRecord(Long id, String musicId, String name, String artist, String url) {
        this.id = id;
        this.musicId = musicId;
        this.name = name;
        this.artist = artist;
        this.url = url;
    }

    /**
     * Copies the four track fields but not the id, so saving the result inserts a new row; a null
     * music throws NullPointerException.
     */
    public SelectMusicRecord(MusicBean music) {
        this.musicId = music.getId();
        this.name = music.getName();
        this.artist = music.getArtist();
        this.url = music.getUrl();
    }

    public MusicBean returnMusicBean() {
        MusicBean music = new MusicBean();
        music.setId(musicId);
        music.setName(name);
        music.setArtist(artist);
        music.setUrl(url);
        return music;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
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
