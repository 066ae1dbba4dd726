// Stand-in for the UMeng social SDK (com.umeng.socialize): a share to a social platform. share()
// sends nothing anywhere: it records this action as the last share (see getLastShare, the test
// hook) and reports success to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static volatile ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMImage media;
    private String title;
    private String text;
    private String targetUrl;
    private UMShareListener callback;

    /**
     * The activity is ignored here, while the real SDK uses it to open the platform's app or page
     * for the share.
     */
    public ShareAction(Activity activity) {
    }

    /** The last action on which share() was called, or null if none was. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Only onResult is ever called here, even for GENERIC; onError and onCancel never come, unlike
     * the real SDK, which reports failed and cancelled shares.
     */
    public void share() {
        lastShare = this;
        final UMShareListener listener = callback;
        final SHARE_MEDIA sharedTo = platform;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(sharedTo));
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
