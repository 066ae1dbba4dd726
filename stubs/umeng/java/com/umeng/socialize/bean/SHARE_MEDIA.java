// Stand-in for the UMeng social SDK (com.umeng.socialize): the platforms the app shares to and
// signs in with. Only the constants the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GENERIC,
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
