/*
 * One section of an article, with a flag per media kind and the fields that kind uses. Nothing
 * here ties a flag to its fields, and several flags may be true at once. ArticleBean's Document
 * constructor sets only the text fields or only the image fields of each chapter.
 */
package com.gartatia.pianpian.bean.dataBean;

import java.io.Serializable;

public class ChapterBean implements Serializable {
    private String audio_url;
    /**
     * Each has_ flag is false until set, whatever the matching URL or text field holds.
     */
    private boolean has_text;
    private String text_style;
    private String text_content;
    private boolean has_image;
    private String image_url;
    /**
     * Filled from a section's resource hash for image chapters built from a Document.
     */
    private String image_sig;
    private boolean has_video;
    private String video_cover;
    private String video_url;
    private boolean has_audio;
    /**
     * Defaults to 0; ArticleBean's Document constructor does not set it, so chapters built there
     * all have index 0 and their list position gives their order.
     */
    private int index; //section顺序


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public boolean isHas_audio() {
        return has_audio;
    }

    public void setHas_audio(boolean has_audio) {
        this.has_audio = has_audio;
    }

    public boolean isHas_image() {
        return has_image;
    }

    public void setHas_image(boolean has_image) {
        this.has_image = has_image;
    }

    public boolean isHas_text() {
        return has_text;
    }

    public void setHas_text(boolean has_text) {
        this.has_text = has_text;
    }

    public boolean isHas_video() {
        return has_video;
    }

    public void setHas_video(boolean has_video) {
        this.has_video = has_video;
    }

    public String getImage_sig() {
        return image_sig;
    }

    public void setImage_sig(String image_sig) {
        this.image_sig = image_sig;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getText_style() {
        return text_style;
    }

    public void setText_style(String text_style) {
        this.text_style = text_style;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Leaves out image_sig and index, so two chapters differing only in those print the same text.
     */
    @Override
    public String toString() {
        return "ChapterBean{" +
                "audio_url='" + audio_url + '\'' +
                ", has_text=" + has_text +
                ", text_style='" + text_style + '\'' +
                ", text_content='" + text_content + '\'' +
                ", has_image=" + has_image +
                ", image_url='" + image_url + '\'' +
                ", has_video=" + has_video +
                ", video_cover='" + video_cover + '\'' +
                ", video_url='" + video_url + '\'' +
                ", has_audio=" + has_audio +
                '}';
    }
}
