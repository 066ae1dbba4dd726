/*
 * A user's profile and counters, with public fields and matching accessors. One constructor copies
 * the profile from an AuthorBean, and another copies profile and counts from a database User.
 * Whatever a constructor does not copy keeps its default: gender -1, counters 0, isfollowed false,
 * strings null.
 */
package com.gartatia.pianpian.bean.dataBean;

import com.gartatia.pianpian.db.User;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    /**
     * Public fields can be written directly as well as through the setters, and neither path adds
     * checks.
     */
    public long uid;
    public String nickname;
    public String title;
    public String avatar;
    /**
     * -1 until a constructor or setter gives another value.
     */
    public int gender = -1; // 性别
    public String signature;
    public long regdate;
    public int collect_cnt;  //收藏文章数量
    public int follow_cnt; //关注数量
    public int fans_cnt; //订阅数量
    public boolean isfollowed; //是否已关注(我已经关注该用户)
    public int article_cnt; //发表文章数量
    public String homepage; //个人主页



    public UserInfoBean() {
    }

    /**
     * Copies seven profile fields; counters, isfollowed and homepage keep their defaults, so a
     * bean built this way shows zero counts until they are filled in.
     */
    public UserInfoBean(AuthorBean authorBean) {
        this.uid = authorBean.getUid();
        this.nickname = authorBean.getNickname();
        this.avatar = authorBean.getAvatar();
        this.title = authorBean.getTitle();
        this.gender = authorBean.getGender();
        this.signature = authorBean.getSignature();
        this.regdate = authorBean.getRegdate();
    }

    /**
     * 从数据库构建
     */
    public UserInfoBean(User user) {
        this.uid = user.getUid();
        this.nickname = user.getName();
        this.avatar = user.getAvatar();
        this.title = user.getTitle();
        this.gender = user.getGender();
        this.signature = user.getSignature();
        this.article_cnt= user.getArticle_cnt();
        this.follow_cnt= user.getFollow_cnt();
        this.fans_cnt= user.getFans_cnt();
        this.regdate = user.getRegdate();
    }


    /**
     * Leaves out homepage and prints uid and regdate in quotes although both are numbers.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", signature='" + signature + '\'' +
                ", regdate='" + regdate + '\'' +
                ", collect_cnt=" + collect_cnt +
                ", follow_cnt=" + follow_cnt +
                ", fans_cnt=" + fans_cnt +
                ", isfollowed=" + isfollowed +
                ", article_cnt=" + article_cnt +
                '}';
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getCollect_cnt() {
        return collect_cnt;
    }

    public void setCollect_cnt(int collect_cnt) {
        this.collect_cnt = collect_cnt;
    }

    public int getFollow_cnt() {
        return follow_cnt;
    }

    public void setFollow_cnt(int follow_cnt) {
        this.follow_cnt = follow_cnt;
    }

    public int getFans_cnt() {
        return fans_cnt;
    }

    public void setFans_cnt(int fans_cnt) {
        this.fans_cnt = fans_cnt;
    }

    /**
     * Named after the field rather than as isIsfollowed; setIsfollowed is its setter.
     */
    public boolean isfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(boolean isfollowed) {
        this.isfollowed = isfollowed;
    }

    public int getArticle_cnt() {
        return article_cnt;
    }

    public void setArticle_cnt(int article_cnt) {
        this.article_cnt = article_cnt;
    }

    public String getHomepage() {
        return homepage;
    }

    /**
     * homepage is set only here or by writing the public field; neither constructor touches it.
     */
    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }
}
