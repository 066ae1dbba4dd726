/*
 * Robolectric tests for signing in and being sent to the login screen, mostly started from the My
 * Zone tab of a fresh main screen. The helper myZone() opens the main screen and taps its My Zone
 * tab, and open() checks that an intent names the expected screen before starting that screen from
 * it. The flows covered are a signed-out tap on the profile, a signed-in uid that the server does
 * not know, WeChat sign-in shown back on My Zone, a full SMS-code sign-in, and refused SMS codes.
 * The checks run through the views, the toast queue, DbUserCache and direct API calls.
 */
package com.gartatia.pianpian.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.follow.FriendApi;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.user.UserClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    /** My Zone of a fresh main screen; its header shows the signed-in user. */
    private static MainActivity myZone() {
        // idle() after the tab click lets the My Zone page finish showing its header before the
        // tests read it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myzone).performClick();
        idle();
        return main;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class first stops a wrong intent from quietly starting some other
        // screen in the test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aSignedOutUserIsSentToTheLoginScreen() {
        MainActivity main = myZone();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_title_name)).getText().toString());
        main.findViewById(R.id.profile_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The profile tap must start login with BaseActivity.REQUEST_LOGIN, the request code the
        // main screen then waits on for the login result.
        assertEquals(BaseActivity.REQUEST_LOGIN, started.requestCode);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void anUnknownUserIsSentToTheLoginScreen() throws Exception {
        final User user = signIn("13800000001");
        // Giving the signed-in user uid 99 and saving it makes later requests go out under a user
        // the server does not have.
        user.setUid(99);
        DbUserCache.getInstance().saveUserCache(user);
        waitFor(new Condition() {
            public boolean met() {
                // Saving the cache updates the common request parameters apart from this thread,
                // so the test waits until uid reads "99" before making any request.
                return AppComponents.getInstance().getCommonParams().get("uid").equals("99");
            }
        });
        PianpianApplication app = PianpianApplication.getInstance();
        assertEquals(17, new FriendApi(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .addFollow(3).toBlocking().single().error);
        waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("用户不存在，请重新登陆", ShadowToast.getTextOfLatestToast());
        // The login screen is started from the application context, so its intent is read from the
        // application's shadow and not from an activity.
        open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatSignInShowsTheUserOnMyZone() throws Exception {
        MainActivity main = myZone();
        main.findViewById(R.id.profile_layout).performClick();
        final LoginActivity login = open(LoginActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);
        login.findViewById(R.id.iv_login_weixin).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return login.isFinishing();
            }
        });
        // The login screen finishes with result code 200 after a successful WeChat sign-in.
        assertEquals(200, shadowOf(login).getResultCode());

        final TextView name = (TextView) main.findViewById(R.id.tv_title_name);
        waitFor(new Condition() {
            public boolean met() {
                // The name is polled because the header refreshes only after the login result
                // reaches the main screen.
                return name.getText().toString().equals("WeChat stand-in user");
            }
        });
        User user = DbUserCache.getInstance().getCurrentUser();
        assertTrue(user.isBindWechat());
        assertFalse(user.isBindQQ());
        PianpianApplication app = PianpianApplication.getInstance();
        // Reading the profile back from the server confirms the account there carries the same
        // nickname the header shows.
        assertEquals("WeChat stand-in user", new UserClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getUserInfo(String.valueOf(user.getUid())).toBlocking().single().result.nickname);
    }

    @Test
    public void signInBySmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_phone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        final SMSLoginActivity sms = open(SMSLoginActivity.class, started.intent);

        ((EditText) sms.findViewById(R.id.text_phone)).setText("13800000004");
        final TextView codeButton = (TextView) sms.findViewById(R.id.btn_sms_code);
        codeButton.performClick();
        // The code button is disabled as soon as it is tapped, before the server has answered.
        assertFalse(codeButton.isEnabled());
        waitFor(new Condition() {
            public boolean met() {
                return server.smsCodeOf("13800000004") != null
                        && codeButton.getText().toString().startsWith("重新发送(");
            }
        });
        // Draining the main queue before typing keeps pending callbacks from the code request from
        // running in the middle of the login.
        idle();
        ((EditText) sms.findViewById(R.id.text_sms_code)).setText(server.smsCodeOf("13800000004"));
        sms.findViewById(R.id.btn_login).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return sms.isFinishing();
            }
        });
        assertEquals(200, shadowOf(sms).getResultCode());
        waitFor(new Condition() {
            public boolean met() {
                return DbUserCache.getInstance().getCurrentUser() != null;
            }
        });
        assertEquals("老周", DbUserCache.getInstance().getCurrentUser().getName());

        // Passing code 200 back to the first login screen must make it finish as well, so the
        // whole sign-in stack closes.
        shadowOf(login).receiveResult(started.intent, 200, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aShortOrWrongCodeIsRefused() throws Exception {
        final SMSLoginActivity sms = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        final TextView error = (TextView) sms.findViewById(R.id.err_text);
        ((EditText) sms.findViewById(R.id.text_phone)).setText("13800000001");
        ((EditText) sms.findViewById(R.id.text_sms_code)).setText("123");
        sms.findViewById(R.id.btn_login).performClick();
        // The three-digit code is refused on the device with a format message and never reaches
        // the server.
        assertEquals("您输入的验证码格式不正确", error.getText().toString());
        idle();
        sms.findViewById(R.id.btn_sms_code).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return server.smsCodeOf("13800000001") != null;
            }
        });
        String code = server.smsCodeOf("13800000001");
        idle();
        ((EditText) sms.findViewById(R.id.text_sms_code)).setText(code.equals("0000") ? "1111" : "0000");
        sms.findViewById(R.id.btn_login).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return error.getText().toString().equals("您输入的手机号或者验证码错误");
            }
        });
        assertFalse(sms.isFinishing());
        // A refused code keeps the screen open and leaves no current user in the cache.
        assertNull(DbUserCache.getInstance().getCurrentUser());
    }
}
