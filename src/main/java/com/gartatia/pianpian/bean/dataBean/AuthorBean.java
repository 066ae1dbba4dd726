package com.gartatia.pianpian.bean.dataBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 文章作者或评论者
 */
public class AuthorBean implements Serializable {
    private long uid;
    private String nickname;
    private String avatar;
    private String title;
    private int gender;
    private String signature;
    private long regdate;
    private String homepage;

    /** The author as the profile screens take it; not sent with the article. */
    @JSONField(serialize = false)
    public UserInfoBean getUserInfoBean() {
        return new UserInfoBean(this);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getRegdate() {
        return regdate;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }
}
