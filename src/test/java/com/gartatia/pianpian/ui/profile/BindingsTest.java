/*
 * Tests linking social accounts and a phone number to a signed-in user, both from the profile
 * screen and from the separate bind screen. Each change is checked three ways: the text on screen,
 * the cached current user after UserSaves.settle, and the bind status the server reports through
 * onServer. Unbinding is allowed only while another sign-in method remains, and this is exercised
 * for the phone and for an only social account. signInWith signs in through a platform button on
 * the login screen, which yields an account that can start without a bound phone.
 */
package com.gartatia.pianpian.ui.profile;

import static com.gartatia.pianpian.ui.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.jsonBean.CheckBindJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.UserSaves;
import com.gartatia.pianpian.ui.login.LoginActivity;
import com.gartatia.pianpian.ui.login.SMSLoginActivity;
import com.gartatia.pianpian.ui.Ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class BindingsTest extends AppTestCase {

    /**
     * Waits until the latest toast text equals the expected text, for toasts that appear after an
     * asynchronous reply.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Signs in on the login screen with the platform's button; the uid. */
    private static long signInWith(int button) throws Exception {
        // Waits for both the login screen finishing and a current user in the cache, so the user
        // is stored before its uid is read.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return login.isFinishing() && DbUserCache.getInstance().getCurrentUser() != null;
            }
        });
        idle();
        return DbUserCache.getInstance().getCurrentUser().getUid();
    }

    private static ActivityController<ProfileActivity> profile(long uid) throws Exception {
        ActivityController<ProfileActivity> profile =
                Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("userId", uid)).setup();
        // Settles pending user saves after setup, so the tests start from a settled user cache.
        UserSaves.settle();
        return profile;
    }

    /**
     * Reads the bind status for the cached current user's uid and blocks on the single response.
     * It therefore follows whichever account signed in last.
     */
    private static CheckBindJson.Result onServer() {
        PianpianApplication app = PianpianApplication.getInstance();
        return new AccountClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .checkBindStatus(DbUserCache.getInstance().getCurrentUser().getUid()).toBlocking().single().result;
    }

    @Test
    public void weiboIsBoundAndUnboundOnTheProfile() throws Exception {
        signIn("13800000001");
        ProfileActivity profile = profile(1).get();
        waitForText(profile, R.id.weibo, "未绑定");
        profile.findViewById(R.id.weibo_layout).performClick();
        idle();
        // The first tap, while unbound, offers binding, which is confirmed in the dialog.
        Ui.tapInDialog("确认绑定");
        waitForText(profile, R.id.weibo, "已绑定");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The cache is settled before it is read, so the stored flag reflects the bind the screen
        // just showed.
        UserSaves.settle();
        assertTrue(DbUserCache.getInstance().getCurrentUser().isBindWeibo());
        assertTrue(onServer().weibo_binded);

        profile.findViewById(R.id.weibo_layout).performClick();
        idle();
        // Once the account is bound, a second tap offers unbinding in the dialog instead.
        assertNotNull(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除绑定"));
        Ui.tapInDialog("解除绑定");
        waitForText(profile, R.id.weibo, "未绑定");
        UserSaves.settle();
        assertFalse(DbUserCache.getInstance().getCurrentUser().isBindWeibo());
        assertFalse(onServer().weibo_binded);
    }

    @Test
    public void thePhoneIsUnboundOnlyWhileAnotherWayToSignInIsLeft() throws Exception {
        signIn("13800000001");
        ProfileActivity profile = profile(1).get();
        waitForText(profile, R.id.phone, "13800000001");
        profile.findViewById(R.id.phone_layout).performClick();
        idle();
        // User 1 can sign in only with the phone, so the tap shows the keep-at-least-one-method
        // toast.
        assertEquals("请至少保留一种登陆方式", ShadowToast.getTextOfLatestToast());

        // User 4 also has a social account, shown as bound before the tap, so the phone may be
        // unbound.
        signIn("13800000004");
        profile = profile(4).get();
        waitForText(profile, R.id.weibo, "已绑定");
        waitForText(profile, R.id.phone, "13800000004");
        profile.findViewById(R.id.phone_layout).performClick();
        idle();
        Ui.tapInDialog("解除绑定");
        waitForText(profile, R.id.phone, "未绑定");
        assertEquals("", onServer().bind_phone);
    }

    @Test
    public void aPhoneIsBoundFromTheProfile() throws Exception {
        // Signing in through a social button gives an account that starts with no phone bound.
        long uid = signInWith(R.id.iv_login_weixin);
        ActivityController<ProfileActivity> controller = profile(uid);
        ProfileActivity profile = controller.get();
        waitForText(profile, R.id.phone, "未绑定");
        profile.findViewById(R.id.phone_layout).performClick();
        idle();
        Intent started = shadowOf(profile).getNextStartedActivity();
        // The tap starts the SMS screen with actionType 1, which makes it the bind form with its
        // own title and button text.
        assertEquals(1, started.getIntExtra("actionType", 0));
        final SMSLoginActivity bind = Robolectric.buildActivity(SMSLoginActivity.class, started).setup().get();
        assertEquals("绑定手机号码", ((TextView) bind.findViewById(R.id.title)).getText().toString());
        assertEquals("确认绑定", ((TextView) bind.findViewById(R.id.btn_login)).getText().toString());

        ((EditText) bind.findViewById(R.id.text_phone)).setText("13900000009");
        bind.findViewById(R.id.btn_sms_code).performClick();
        // The code is read from the test server once it has recorded one for the number, and is
        // then typed in as a user would.
        waitFor(new Condition() {
            public boolean met() {
                return server.smsCodeOf("13900000009") != null;
            }
        });
        idle();
        ((EditText) bind.findViewById(R.id.text_sms_code)).setText(server.smsCodeOf("13900000009"));
        bind.findViewById(R.id.btn_login).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return bind.isFinishing();
            }
        });
        assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());

        // The profile is checked for the new phone after a pause and resume cycle, once the bind
        // screen has finished.
        controller.pause().resume();
        waitForText(profile, R.id.phone, "13900000009");
        assertEquals("13900000009", onServer().bind_phone);
    }

    @Test
    public void theBindScreenBindsAndUnbindsOneAccount() throws Exception {
        signIn("13800000001");
        // SOCIAL_TYPE 2 selects the platform whose tip text is asserted next. The screen binds on
        // opening with no tap, as the success toast shows.
        final BindSocialAccountActivity screen = Robolectric.buildActivity(BindSocialAccountActivity.class,
                new Intent().putExtra("SOCIAL_TYPE", 2)).setup().get();
        assertEquals("绑定微博账号后，可以用它登录翩翩",
                ((TextView) screen.findViewById(R.id.account_tip_text)).getText().toString());
        waitForText(screen, R.id.account_text, "Weibo stand-in user");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        UserSaves.settle();
        assertTrue(DbUserCache.getInstance().getCurrentUser().isBindWeibo());
        assertTrue(onServer().weibo_binded);

        // The unbind action is invoked directly with a RoboMenuItem instead of through an inflated
        // menu.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_unbind));
        waitFor(new Condition() {
            public boolean met() {
                // A successful unbind finishes the screen, and the success toast appears.
                return screen.isFinishing();
            }
        });
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        UserSaves.settle();
        assertFalse(DbUserCache.getInstance().getCurrentUser().isBindWeibo());
        assertFalse(onServer().weibo_binded);
    }

    @Test
    public void theOnlySocialAccountIsNotUnbound() throws Exception {
        signInWith(R.id.iv_login_qq);
        // SOCIAL_TYPE 0 is the platform just used to sign in, which is this account's only sign-in
        // method. Unbinding must therefore fail, keep the screen open and leave the server bound.
        BindSocialAccountActivity screen = Robolectric.buildActivity(BindSocialAccountActivity.class,
                new Intent().putExtra("SOCIAL_TYPE", 0)).setup().get();
        assertEquals("QQ stand-in user", ((TextView) screen.findViewById(R.id.account_text)).getText().toString());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_unbind));
        waitForToast("解绑失败, 至少要保留一种登录方式");
        assertFalse(screen.isFinishing());
        assertTrue(onServer().qq_binded);
    }
}
