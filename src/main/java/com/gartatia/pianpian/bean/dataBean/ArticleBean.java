/*
 * Holds one article for display and serialization, with fields named after the server's keys. The
 * no-argument constructor leaves most fields at Java defaults. The Document constructor fills the
 * same shape from a stored Document: it copies title, cover, music and template fields, turns each
 * DocSection into a ChapterBean, and formats the document's timestamp as the publish date.
 * Accessors read and write the fields directly, without checks or copies.
 */
package com.gartatia.pianpian.bean.dataBean;

import com.gartatia.pianpian.db.DocSection;
import com.gartatia.pianpian.db.Document;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文章内容
 */

public class ArticleBean implements Serializable{

    private long theme;
    /**
     * Starts as an empty AuthorBean, so getAuthor returns non-null unless setAuthor is given null.
     */
    private AuthorBean author = new AuthorBean();
    private long aid;
    /**
     * Stays 0 unless set through the Document constructor or setDocumentId; in that constructor
     * aid gets the document's publish id instead.
     */
    private long documentId; //记录砸开document后的id
    private String title;
    private String cover;
    private String digest;
    private String pubdate;
    private int share_cnt;
    private int view_cnt;
    private int comment_cnt;
    private int like_cnt;
    /**
     * Empty string by default, so a bean whose URL was never set yields "" rather than null.
     */
    private String article_url = "";
    private int article_access;
    /**
     * -1 by default, and the Document constructor sets -1 again.
     */
    private int access_status = -1;
    private boolean has_collected;
    private boolean has_liked; //当前用户是否已经喜欢
    private String cover_sig;
    private boolean bg_music_on;
    private String bg_music_name;
    private String bg_music_url;
    /**
     * Null after the no-argument constructor until set; the Document constructor always gives a
     * list, empty if the document has no sections.
     */
    private List<ChapterBean> chapter_list;



    public ArticleBean() {
    }

    /**
     * Builds the bean from a database Document; fields it does not touch, such as digest, the
     * counts, has_liked, has_collected, article_url and author, keep their defaults.
     */
    public ArticleBean(Document document) {
        this.documentId = document.getId();
        this.aid = document.getPublishId();
        this.title = document.getTitle();
        this.cover = document.getCover();
        this.cover_sig = document.getCover_sig();
        this.bg_music_on = document.isBg_music_on();
        this.bg_music_name = document.getBg_music_name();
        this.bg_music_url = document.getBg_music_url();
        this.theme = document.getTemplateId();
        chapter_list = new ArrayList<>();
        // Chapters are appended in the order getDocSections returns them; index on each
        // ChapterBean is left at 0.
        for (DocSection docSection:document.getDocSections()){
            ChapterBean chapterBean = new ChapterBean();
            // 类型 0 为文字段落，其余按图片处理
            if (docSection.getSecType()==0){
                chapterBean.setHas_text(true);
                chapterBean.setText_content(docSection.getText());
                chapterBean.setText_style(docSection.getTextStyle());
            }else {
                chapterBean.setHas_image(true);
                // An image chapter takes the section's resource URL and uses its resource hash as
                // image_sig.
                chapterBean.setImage_url(docSection.getResUrl());
                chapterBean.setImage_sig(docSection.getResHash());
            }
            chapter_list.add(chapterBean);
        }
        this.access_status = -1;
        // The stored timestamp is treated as seconds and multiplied by 1000L to get the
        // milliseconds Date expects; the long literal keeps the product in long arithmetic, so
        // 1500 becomes 1500000 ms and large values do not overflow int.
        Date date = new Date(document.getLastTimestamp() * 1000L);
        // Formats with the device's default time zone and locale; only year-month-day is kept, so
        // the time of day is dropped.
        this.pubdate = new SimpleDateFormat("yyyy-MM-dd").format(date);

    }

    public long getTheme() {
        return theme;
    }

    public void setTheme(long theme) {
        this.theme = theme;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public boolean isHas_liked() {
        return has_liked;
    }

    public void setHas_liked(boolean has_liked) {
        this.has_liked = has_liked;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public int getComment_cnt() {
        return comment_cnt;
    }

    public void setComment_cnt(int comment_cnt) {
        this.comment_cnt = comment_cnt;
    }

    public int getAccess_status() {
        return access_status;
    }

    public void setAccess_status(int access_status) {
        this.access_status = access_status;
    }

    public String getBg_music_name() {
        return bg_music_name;
    }

    public void setBg_music_name(String bg_music_name) {
        this.bg_music_name = bg_music_name;
    }

    public boolean isBg_music_on() {
        return bg_music_on;
    }

    public void setBg_music_on(boolean bg_music_on) {
        this.bg_music_on = bg_music_on;
    }

    public String getBg_music_url() {
        return bg_music_url;
    }

    public void setBg_music_url(String bg_music_url) {
        this.bg_music_url = bg_music_url;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it change this bean.
     */
    public List<ChapterBean> getChapter_list() {
        return chapter_list;
    }

    public void setChapter_list(List<ChapterBean> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public String getCover_sig() {
        return cover_sig;
    }

    public void setCover_sig(String cover_sig) {
        this.cover_sig = cover_sig;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public int getShare_cnt() {
        return share_cnt;
    }

    public void setShare_cnt(int share_cnt) {
        this.share_cnt = share_cnt;
    }

    public boolean isHas_collected() {
        return has_collected;
    }

    public void setHas_collected(boolean has_collected) {
        this.has_collected = has_collected;
    }

    public int getArticle_access() {
        return article_access;
    }

    public void setArticle_access(int article_access) {
        this.article_access = article_access;
    }
}
