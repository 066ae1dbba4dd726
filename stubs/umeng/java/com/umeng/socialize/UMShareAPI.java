// Stand-in for the UMeng social SDK (com.umeng.socialize): entry point for platform sign-in.
// Every platform counts as installed, and getPlatformInfo answers on the main thread with the
// profile of one fixed stand-in account per platform (QQ and QZONE share the QQ account, WEIXIN
// and WEIXIN_CIRCLE the WeChat one); GENERIC has no account and gets onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** Action code passed to UMAuthListener for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * The activity is ignored because no platform app or page is opened, while the real SDK signs
     * in through it.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> profile = profileOf(platform);
            if (profile == null) {
                listener.onError(platform, ACTION_GET_PROFILE,
                        new IllegalArgumentException("no account for platform " + platform));
            } else {
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    /**
     * Does nothing here, because getPlatformInfo answers without opening another app, while the
     * real SDK needs this call to pass the platform app's result to the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The stand-in account's profile, with the keys the SDK uses for that platform. */
    private static Map<String, String> profileOf(SHARE_MEDIA platform) {
        Map<String, String> map = new HashMap<>();
        switch (platform) {
            case QQ:
            case QZONE:
                map.put("uid", stableId("QQ"));
                map.put("access_token", token("QQ"));
                map.put("profile_image_url", avatar("QQ"));
                map.put("screen_name", "QQ stand-in user");
                map.put("gender", "男");
                map.put("expires_in", "7776000");
                return map;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                map.put("openid", stableId("WEIXIN"));
                map.put("access_token", token("WEIXIN"));
                map.put("refresh_token", token("WEIXIN-refresh"));
                map.put("unionid", stableId("WEIXIN-union"));
                map.put("profile_image_url", avatar("WEIXIN"));
                map.put("screen_name", "WeChat stand-in user");
                map.put("gender", "1");
                map.put("expires_in", "7200");
                return map;
            case SINA:
                map.put("id", stableId("SINA"));
                map.put("access_token", token("SINA"));
                map.put("refresh_token", token("SINA-refresh"));
                map.put("profile_image_url", avatar("SINA"));
                map.put("screen_name", "Weibo stand-in user");
                map.put("gender", "m");
                map.put("expires_in", "157679999");
                return map;
            default:
                return null;
        }
    }

    private static String stableId(String name) {
        UUID id = UUID.nameUUIDFromBytes(("umeng-stand-in/" + name).getBytes(StandardCharsets.UTF_8));
        return id.toString().replace("-", "").toUpperCase(Locale.US);
    }

    private static String token(String name) {
        return "standin-token-" + stableId(name + "/token").toLowerCase(Locale.US);
    }

    /** A picture of the local API server when the app is pointed at one, else none. */
    private static String avatar(String name) {
        String base = System.getProperty("pianpian.api.baseUrl");
        return base == null ? "" : base + "img/umeng-" + name.toLowerCase(Locale.US) + ".png";
    }
}
