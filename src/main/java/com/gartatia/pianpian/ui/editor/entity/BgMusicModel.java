/*
 * Wraps a MusicBean with two mutable flags, playing and checked, that callers set and read through
 * plain accessors; the wrapped bean can be replaced after construction.
 */
package com.gartatia.pianpian.ui.editor.entity;

import com.gartatia.pianpian.bean.dataBean.MusicBean;

public class BgMusicModel {

    private MusicBean music;
    /**
     * Starts false; checked has no initializer, so it also starts false.
     */
    private boolean playing = false;
    private boolean checked;

    public BgMusicModel(MusicBean musicBean){
        music = musicBean;
    }

    public MusicBean getMusic() {
        return music;
    }

    public void setMusic(MusicBean music) {
        this.music = music;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
