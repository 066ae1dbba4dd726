/*
 * Sends requests through the application's OkHttpClient and watches how the app reacts to
 * failures, reading toasts and started activities from Robolectric shadows. A follow refused with
 * error 8 after the stored sig is replaced brings a toast and starts LoginActivity. A failed file
 * download only toasts the request-error string and starts nothing.
 */
package com.gartatia.pianpian.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.okhttp.FileDownloader;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.follow.FriendApi;
import com.gartatia.pianpian.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ResponseErrorInterceptorTest extends AppTestCase {

    private FriendApi friendApi() {
        PianpianApplication app = PianpianApplication.getInstance();
        return new FriendApi(AppComponents.getInstance(), app.getOkHttpClient(), app);
    }

    @Test
    public void anExpiredSigOpensTheLoginScreen() throws Exception {
        User user = signIn("13800000001");
        // A first follow with the valid sig must succeed. The started-activity queue is then
        // cleared and no toast may exist yet, so what comes later can only be caused by the
        // replaced sig.
        assertEquals(0, friendApi().addFollow(3).toBlocking().single().error);
        shadowOf(PianpianApplication.getInstance()).clearNextStartedActivities();
        assertNull(ShadowToast.getTextOfLatestToast());

        user.setSig("expired");
        // The cache update reaches the common params later, so the test waits until they show the
        // new sig; otherwise the next request could still go out with the valid one.
        DbUserCache.getInstance().saveUserCache(user);
        waitFor(new Condition() {
            public boolean met() {
                return AppComponents.getInstance().getCommonParams().get("sig").equals("expired");
            }
        });
        BaseJson json = friendApi().addFollow(4).toBlocking().single();
        // The server answers the stale sig with error 8. The toast appears only after the response
        // has been handled, hence the wait.
        assertEquals(8, json.error);
        waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("登陆过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(PianpianApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aMissingPageShowsTheRequestError() throws Exception {
        // Downloading a path the server lacks is expected to throw, and the exception is not
        // checked: only the toast the app raises matters.
        try {
            new FileDownloader(PianpianApplication.getInstance().getOkHttpClient())
                    .downloadFile(server.baseUrl() + "files/none.jpg", File.createTempFile("none", ".jpg"));
        } catch (Exception expected) {
        }
        waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(PianpianApplication.getInstance().getString(R.string.http_request_error),
                ShadowToast.getTextOfLatestToast());
        // A failure other than the sig error must not start the login screen or any other
        // activity.
        assertNull(shadowOf(PianpianApplication.getInstance()).getNextStartedActivity());
    }
}
