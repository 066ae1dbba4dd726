/*
 * Builds the common parameter map that network requests carry, from one shared instance. The
 * instance is created on first use. Its constructor reads the application context, the currently
 * cached user and the telephony service, then subscribes itself to the default event bus. Each
 * UserEvent replaces the held user, so later getCommonParams calls use the latest user without
 * re-reading the cache. getDebugInfo returns the same map.
 */
package com.gartatia.pianpian.components.json;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.eventbus.UserEvent;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppComponents {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     * The second null check inside the lock stops two racing threads from each building one.
     */
    private static volatile AppComponents instance;
    private Context context;
    private User user;
    private TelephonyManager telephonyManager;

    public static AppComponents getInstance() {
        if (instance == null) {
            synchronized (AppComponents.class) {
                if (instance == null) {
                    instance = new AppComponents();
                }
            }
        }
        return instance;
    }

    private AppComponents(){
        context = PianpianApplication.getInstance().getApplicationContext();
        user = DbUserCache.getInstance().getCurrentUser();
        // EventBus throws when an object that is already registered registers again, so
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public Map<String, String> getCommonParams(){
        // A TreeMap keeps its keys sorted, so iteration always yields device, devid, os, sig,
        // timestamp, uid, ver, whatever the insertion order.
        TreeMap<String, String> map = new TreeMap<>();
        // A missing user, or a uid of zero or below, sends uid 0. A missing user or an empty
        // signature sends sig 0. Both keys are therefore always present.
        if (user != null && user.getUid() > 0){
            map.put("uid", user.getUid() + "");
        } else {
            map.put("uid", "0");
        }
        if (user != null && !TextUtils.isEmpty(user.getSig())) {
            map.put("sig", user.getSig());
        } else {
            map.put("sig", "0");
        }
        map.put("os", "android_" + Build.VERSION.RELEASE);
        String pkgName = context.getPackageName();
        try {
            map.put("ver", context.getPackageManager().getPackageInfo(pkgName, 0).versionName);
        } catch (Exception e) {
            map.put("ver", "1.0.3");
        }
        map.put("device", Build.MODEL);
        try {
            String devid = telephonyManager.getDeviceId();
            // Devices without telephony answer null, which no request may carry.
            map.put("devid", devid != null ? devid : Build.SERIAL);
        } catch (Exception e) {
            map.put("devid", Build.SERIAL);
        }
        // The time is in milliseconds since the epoch, so two calls made moments apart return
        // different maps.
        map.put("timestamp", System.currentTimeMillis() + "");
        return map;
    }

    /**
     * What the settings screen's hidden panel shows: the common parameters the requests carry now
     * (user, sig, os, version, device, device id, time).
     */
    public Map<String, String> getDebugInfo() {
        return getCommonParams();
    }

    /**
     * This runs on a bus background thread. A null user in the event makes later maps fall back to
     * uid 0 and sig 0.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateUser(UserEvent event) {
        this.user = event.getUser();
    }

}
