package com.gartatia.pianpian.bean.dataBean;

/**
 * 点赞的用户及时间
 */
public class LikeBean {
    private UserInfoBean user;
    private String pubtime;

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }
}
