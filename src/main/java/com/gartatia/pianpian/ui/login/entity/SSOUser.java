/*
 * Turns a QQ, WeChat or Weibo profile map, or a phone number with an SMS code, into one value
 * object. Only the static factories set its fields. Each factory fills just the fields its source
 * supplies, and the rest stay null or zero. Presenters read the getters to call the account login
 * endpoint. For social platforms they send one of the to...AuthJson strings as the credential.
 */
package com.gartatia.pianpian.ui.login.entity;

import java.util.Map;

public class SSOUser {

    /**
     * Platform tag whose toString gives the lowercase code that presenters send as the login type,
     * e.g. QQ gives "qq".
     */
    public static enum Type {
        WEIXIN("weixin"),

        QQ("qq"),

        WEIBO("weibo"),

        PHONE("phone");

        private Type(String type) {
            this.type = type;
        }

        private String type;

        public String toString() {
            return type;
        }
    }



    private Type type;
    public Type getType() {
        return type;
    }

    private String openId;
    public String getOpenId() {
        return openId;
    }


    private String token;
    public String getToken() {
        return token;
    }


    /**
     * Parsed from the platform's expires_in entry and only echoed into the auth JSON and toString;
     * unionId is set only by fromWeixin, refreshToken by fromWeixin and fromWeibo.
     */
    private long expireIn;
    private String unionId;
    private String refreshToken;
    private String avatar;
    public String getAvatar() {
        return avatar;
    }
    private int gender;
    public int getGender() {
        return gender;
    }
    private String nickname;
    public String getNickname() {
        return nickname;
    }

    /**
     * Values go in through String.format, so a null token prints as "null" inside the quotes and
     * expireIn as a bare number.
     */
    public String toQqAuthJson() {
        return String.format("{\"token\":\"%s\",\"expire_in\":%d,\"openId\":\"%s\"}", this.token, this.expireIn, this.openId);
    }

    /**
     * The token field here carries refreshToken rather than the access token, next to unionid and
     * openId.
     */
    public String toWeixinAuthJson() {
        return String.format("{\"token\":\"%s\",\"expire_in\":%d,\"unionid\":\"%s\",\"openId\":\"%s\"}", this.refreshToken, this.expireIn, this.unionId, this.openId);
    }

    /**
     * openId is labelled uid here, matching the id key read by fromWeibo.
     */
    public String toWeiboAuthJson() {
        return String.format("{\"uid\":\"%s\",\"token\":\"%s\",\"expire_in\":%d}", this.openId, this.token, this.expireIn);
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        string.append("sso user info:[type:").append(type.toString()).append(",");
        string.append("openId:").append(openId).append(",");
        string.append("token:").append(token).append(",");
        string.append("avatar:").append(avatar).append(",");
        string.append("gender:").append(gender).append(",");
        string.append("expire_in:").append(expireIn).append(",");
        string.append("nickname:").append(nickname).append("]");
        return string.toString();
    }

    /**
     * gender and expires_in must be present: a null gender throws NullPointerException, and a
     * missing or non-numeric expires_in throws NumberFormatException.
     */
    public static SSOUser fromQq(Map<String, String> map) {
        SSOUser ssoUser = new SSOUser();
        ssoUser.type = Type.QQ;
        ssoUser.openId = map.get("uid");
        ssoUser.token = map.get("access_token");
        ssoUser.avatar = map.get("profile_image_url");
        ssoUser.nickname = map.get("screen_name");

        String gender = map.get("gender");
        // "男", "male" or "man" give 1; anything else, e.g. "female", gives 0.
        if (gender.equals("男") || gender.equals("male") || gender.equals("man")) {
            ssoUser.gender = 1;
        } else {
            ssoUser.gender = 0;
        }

        ssoUser.expireIn = Long.parseLong(map.get("expires_in"));
        return ssoUser;
    }

    /**
     * WeChat gender must already be numeric text, e.g. "1" gives 1; non-numeric gender or
     * expires_in throws NumberFormatException.
     */
    public static SSOUser fromWeixin(Map<String, String> map) {
        SSOUser ssoUser = new SSOUser();
        ssoUser.type = Type.WEIXIN;
        ssoUser.openId = map.get("openid");
        ssoUser.token = map.get("access_token");
        ssoUser.avatar = map.get("profile_image_url");
        ssoUser.nickname = map.get("screen_name");
        ssoUser.refreshToken = map.get("refresh_token");
        ssoUser.expireIn = Long.parseLong(map.get("expires_in"));
        ssoUser.gender = Integer.parseInt(map.get("gender"));
        ssoUser.unionId = map.get("unionid");
        return ssoUser;

    }

    public static SSOUser fromWeibo(Map<String, String> map) {
        SSOUser ssoUser = new SSOUser();
        ssoUser.type = Type.WEIBO;
        ssoUser.openId = map.get("id");
        ssoUser.token = map.get("access_token");
        ssoUser.avatar = map.get("profile_image_url");
        ssoUser.nickname = map.get("screen_name");
        ssoUser.refreshToken = map.get("refresh_token");
        ssoUser.expireIn = Long.parseLong(map.get("expires_in"));
        String gender = map.get("gender");
        // Only "m" maps to 1, every other value to 0; a missing gender throws
        // NullPointerException.
        if (gender.toString().equals("m")) {
            ssoUser.gender = 1;
        } else {
            ssoUser.gender = 0;
        }
        return ssoUser;
    }


    /**
     * The number goes in openId and the SMS code in token; avatar and nickname stay null and
     * gender stays 0.
     */
    public static SSOUser fromPhone(String phone, String smsCode) {
        SSOUser ssoUser = new SSOUser();
        ssoUser.type = Type.PHONE;
        ssoUser.openId = phone;
        ssoUser.token = smsCode;
        return ssoUser;
    }

}
