/*
 * Holds the signed-in user's profile, counts, session sig and account bindings as a greenDAO
 * entity that UserDao maps column by column. It can be built from a login result, filled from a
 * row by UserDao, or copied with clone. Primitive fields default to 0 or false and are stored in
 * NOT NULL columns. The String fields and the id may be null.
 */
package com.gartatia.pianpian.db;

import com.gartatia.pianpian.bean.jsonBean.LoginJson;

/**
 * The signed-in user as stored in the USER table: the profile, the counts, the session sig and
 * the account bindings.
 */
public class User implements Cloneable {

    /**
     * Row key, separate from uid; null until UserDao inserts the user and writes back the row id.
     */
    private Long id;
    /**
     * Copied from the login result's uid and stored in the NOT NULL UID column.
     */
    private long uid;
    private String name;
    private String avatar;
    private String title;
    private int gender;
    private String signature;
    private long regdate;
    /**
     * The counts stay 0 after the login constructor; only the full constructor or the setters fill
     * them.
     */
    private int collect_cnt;
    private int follow_cnt;
    private int fans_cnt;
    private int article_cnt;
    private boolean isfollowed;
    private String sig;
    private String openId;
    /**
     * Binding flags, which UserDao stores as 0 or 1 and reads back with any nonzero value meaning
     * true.
     */
    private boolean bindQQ;
    private boolean bindWechat;
    private boolean bindWeibo;
    private String phoneNumber;

    public User() {
    }

    /**
     * UserDao's readEntity passes the columns in this parameter order, which matches the
     * Properties ordinals 0 to 18.
     */
    public User(Long id, long uid, String name, String avatar, String title, int gender, String signature, long regdate, int collect_cnt, int follow_cnt, int fans_cnt, int article_cnt, boolean isfollowed, String sig, String openId, boolean bindQQ, boolean bindWechat, boolean bindWeibo, String phoneNumber) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.title = title;
        this.gender = gender;
        this.signature = signature;
        this.regdate = regdate;
        this.collect_cnt = collect_cnt;
        this.follow_cnt = follow_cnt;
        this.fans_cnt = fans_cnt;
        this.article_cnt = article_cnt;
        this.isfollowed = isfollowed;
        this.sig = sig;
        this.openId = openId;
        this.bindQQ = bindQQ;
        this.bindWechat = bindWechat;
        this.bindWeibo = bindWeibo;
        this.phoneNumber = phoneNumber;
    }

    /** The user that register.php login returned, with the sig it issued. */
    public User(LoginJson.Result.User user, String sig) {
        // Fills only the profile fields and sig, with name taken from nickname. The id stays null,
        // so saving inserts a new row. The counts and regdate stay 0, the flags stay false, and
        // openId and phoneNumber stay null.
        this.uid = user.uid;
        this.name = user.nickname;
        this.gender = user.gender;
        this.title = user.title;
        this.avatar = user.avatar;
        this.signature = user.signature;
        this.sig = sig;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getArticle_cnt() {
        return article_cnt;
    }

    public void setArticle_cnt(int article_cnt) {
        this.article_cnt = article_cnt;
    }

    public boolean isIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(boolean isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public boolean isBindWeibo() {
        return bindWeibo;
    }

    public void setBindWeibo(boolean bindWeibo) {
        this.bindWeibo = bindWeibo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public User clone() {
        try {
            // Object.clone copies every field, including id, so the copy carries the same row key
            // as the original.
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because User implements Cloneable and Object.clone throws only
            // for classes that do not.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Prints only id, uid, name and openId; sig and phoneNumber are left out.
        return "User{id=" + id + ", uid=" + uid + ", name='" + name + "', openId='" + openId + "'}";
    }
}
