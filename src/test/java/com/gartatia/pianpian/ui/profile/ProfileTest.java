/*
 * Checks ProfileActivity under Robolectric against the local ApiServer. It covers what the own
 * profile shows and allows compared with another user's profile or a signed-out viewer, edits to
 * gender, name and signature, and signing out. Edits go from the profile to a chooser dialog, or
 * to UpdateUserNameActivity started for a result. The test then confirms each change on the
 * screen, in DbUserCache's current user and on the server through onServer. Activities built here
 * do not reach each other, so started intents and results are carried between them by hand with
 * shadowOf.
 */
package com.gartatia.pianpian.ui.profile;

import static com.gartatia.pianpian.ui.Ui.text;
import static com.gartatia.pianpian.ui.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.UserSaves;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.user.UserClient;
import com.gartatia.pianpian.ui.Ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


public class ProfileTest extends AppTestCase {

    /**
     * Opens the profile of uid directly, without going through the main screen, and calls
     * UserSaves.settle before handing it back.
     */
    private static ProfileActivity profile(long uid) throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("userId", uid)).setup().get();
        UserSaves.settle();
        return profile;
    }

    /**
     * Reads the user as the server now holds it, through a new UserClient sharing the app's
     * components and HTTP client, so these checks do not depend on the app's local cache.
     */
    private UserInfoBean onServer(long uid) {
        PianpianApplication app = PianpianApplication.getInstance();
        return new UserClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getUserInfo(String.valueOf(uid)).toBlocking().single().result;
    }

    @Test
    public void myZoneOpensTheOwnProfile() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myzone).performClick();
        idle();
        main.findViewById(R.id.profile_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The recorded intent must target ProfileActivity before that activity is built from it.
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        assertEquals("林小溪", text(profile, R.id.name));
        assertEquals("女", text(profile, R.id.gender));
        assertEquals("慢慢走，慢慢看", text(profile, R.id.signature));
        // The logout button shows on the own profile; the other-user test expects it gone.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_logout).getVisibility());
        // The phone number fills in after setup, so it is awaited rather than read at once.
        waitForText(profile, R.id.phone, "13800000001");
        assertEquals("未绑定", text(profile, R.id.weibo));

        // Tapping the id row copies the uid, here "1", to the clipboard and confirms with a toast;
        // idle lets the posted work run first.
        profile.findViewById(R.id.id_layout).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersProfileIsOnlyShown() throws Exception {
        signIn("13800000001");
        ProfileActivity profile = profile(3);
        waitForText(profile, R.id.name, "Mia");
        assertEquals("Food first.", text(profile, R.id.signature));
        assertEquals(View.GONE, profile.findViewById(R.id.btn_logout).getVisibility());
        // Another user's profile also hides the phone row, and tapping its name row starts no
        // editor.
        assertEquals(View.GONE, profile.findViewById(R.id.phone_layout).getVisibility());
        profile.findViewById(R.id.name_layout).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void aSignedOutViewerOnlySeesAProfile() throws Exception {
        // There is no signIn here, so the viewer is signed out, and tapping the name still starts
        // nothing.
        ProfileActivity profile = profile(2);
        waitForText(profile, R.id.name, "阿远");
        profile.findViewById(R.id.name_layout).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void theGenderIsChanged() throws Exception {
        signIn("13800000001");
        ProfileActivity profile = profile(1);
        // The gender row opens a chooser dialog; picking the option then shown on screen stores 1
        // both in the cached current user and on the server.
        profile.findViewById(R.id.gender_layout).performClick();
        Ui.tapInDialog("男");
        waitForText(profile, R.id.gender, "男");
        assertEquals("性别修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DbUserCache.getInstance().getCurrentUser().getGender());
        assertEquals(1, onServer(1).gender);
    }

    @Test
    public void theNameIsEdited() throws Exception {
        signIn("13800000001");
        ProfileActivity profile = profile(1);
        profile.findViewById(R.id.name_layout).performClick();
        // The name row starts the editor for a result with request code 10010; the signature row
        // below uses 10011.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(10010, started.requestCode);
        final UpdateUserNameActivity edit = Robolectric.buildActivity(UpdateUserNameActivity.class,
                started.intent).setup().get();
        assertEquals("修改用户名", text(edit, R.id.toolBar_title));
        ((EditText) edit.findViewById(R.id.edittext)).setText("小溪");
        edit.findViewById(R.id.next_nav_text).performClick();
        // The test waits for the editor to finish before it checks the toast and the server's copy
        // of the name.
        waitFor(new Condition() {
            public boolean met() {
                return edit.isFinishing();
            }
        });
        assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小溪", onServer(1).nickname);

        // The editor's result is handed to the profile by hand; receiving it makes the profile
        // show the new name and update the cached user.
        shadowOf(profile).receiveResult(started.intent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        assertEquals("小溪", text(profile, R.id.name));
        assertEquals("小溪", DbUserCache.getInstance().getCurrentUser().getName());
    }

    @Test
    public void anEmptySignatureIsSaved() throws Exception {
        signIn("13800000001");
        ProfileActivity profile = profile(1);
        profile.findViewById(R.id.signature_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(10011, started.requestCode);
        final UpdateUserNameActivity edit = Robolectric.buildActivity(UpdateUserNameActivity.class,
                started.intent).setup().get();
        assertEquals("修改签名", text(edit, R.id.toolBar_title));
        // The editor opens with the current signature filled in.
        assertEquals("慢慢走，慢慢看", text(edit, R.id.edittext));
        ((EditText) edit.findViewById(R.id.edittext)).setText("");
        // Clearing the field leaves the full 30 of room, and the empty signature is then accepted,
        // unlike an empty name.
        assertEquals("还剩30个字", text(edit, R.id.edittext_hint));
        edit.findViewById(R.id.next_nav_text).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return edit.isFinishing();
            }
        });
        assertEquals("签名修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores the empty string, and the profile shows an empty signature once the
        // result comes back.
        assertEquals("", onServer(1).signature);
        shadowOf(profile).receiveResult(started.intent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        assertEquals("", text(profile, R.id.signature));
    }

    @Test
    public void signingOutForgetsTheUser() throws Exception {
        final User user = signIn("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_myzone).performClick();
        idle();
        main.findViewById(R.id.profile_layout).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // MainActivity is paused while the profile is in front, so its resume below redraws the
        // title for the signed-out state.
        controller.pause();
        UserSaves.settle();
        profile.findViewById(R.id.btn_logout).performClick();
        idle();
        assertNotNull(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定退出登录吗？"));
        Ui.tapInDialog("确认");
        // The profile finishes right after the confirm tap. Clearing the cached user and resetting
        // the common "sig" parameter to "0" happen later, so they are awaited.
        assertTrue(profile.isFinishing());
        waitFor(new Condition() {
            public boolean met() {
                return DbUserCache.getInstance().getCurrentUser() == null
                        && AppComponents.getInstance().getCommonParams().get("sig").equals("0");
            }
        });
        controller.resume();
        idle();
        assertEquals("未登录", text(main, R.id.tv_title_name));

        // the old sig no longer signs a request
        DbUserCache.getInstance().saveUserCache(user);
        // Saving the old user back puts its sig into the common parameters again; the wait makes
        // sure the change has landed before the call is made.
        waitFor(new Condition() {
            public boolean met() {
                return AppComponents.getInstance().getCommonParams().get("sig").equals(user.getSig());
            }
        });
        PianpianApplication app = PianpianApplication.getInstance();
        // The bind-status call signed with that sig gets error 8 from the server instead of a
        // result.
        assertEquals(8, new AccountClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .checkBindStatus(1).toBlocking().single().error);
    }
}
