// Stand-in for the UMeng social SDK (com.umeng.socialize): its logger, here passing straight to
// android.util.Log.
package com.umeng.socialize.utils;

public final class Log {
    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
