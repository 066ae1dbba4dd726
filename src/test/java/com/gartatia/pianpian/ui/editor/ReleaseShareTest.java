/*
 * Robolectric tests for the share-settings screen of article 1001, driven through its buttons
 * against the test server. The open() helper signs in user 1, starts the screen and waits until
 * the presenter holds the article, since the visible label cannot show when loading is done. Each
 * test then clicks controls and waits for a toast or a server-side change, read back through
 * EditorFixtures. Together they cover the privacy switch (success, refusal and network loss), a
 * screen whose article never loaded, leaving before the load ends, the five share platforms with
 * their share counts, and the contribute and picture-share hand-offs.
 */
package com.gartatia.pianpian.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.presenter.ReleaseSharePresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ReleaseShareTest extends AppTestCase {

    /** The share settings of user 1's article 1001, as they open after its first publish. */
    private ReleaseShareActivity open() throws Exception {
        signIn("13800000001");
        final ReleaseShareActivity activity = Robolectric.buildActivity(ReleaseShareActivity.class,
                new Intent().putExtra("aid", 1001L)).setup().get();
        // the label reads the same before and after the article arrives: wait for the presenter's copy
        final Field presenter = ReleaseShareActivity.class.getDeclaredField("presenter");
        // Reflection reads the presenter's private article field. It is the only sign that loading
        // has ended, because the privacy label reads the same before and after.
        final Field article = ReleaseSharePresenter.class.getDeclaredField("article");
        article.setAccessible(true);
        // The condition is true only once the presenter has stored a non-null article.
        waitFor(() -> article.get(presenter.get(activity)) != null);
        return activity;
    }

    /**
     * Returns the current text of the privacy toggle, which also acts as its label.
     */
    private static String privacy(ReleaseShareActivity activity) {
        return ((TextView) activity.findViewById(R.id.setPrivateContent)).getText().toString();
    }

    @Test
    public void thePrivacySwitchFollowsTheServer() throws Exception {
        ReleaseShareActivity activity = open();
        // A freshly published article starts public, so the toggle offers to make it private.
        assertEquals("设为私密", privacy(activity));
        activity.findViewById(R.id.setPrivateContent).performClick();
        waitFor(() -> "已将文章设为私密".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为公开", privacy(activity));
        // The stored article now has access_status 0 after going private; the second switch below
        // sets it back to 1.
        assertEquals(0, EditorFixtures.article(1001).getAccess_status());

        // Draining queued main-thread work before the second click makes sure the first switch has
        // fully settled before the second starts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.setPrivateContent).performClick();
        waitFor(() -> "已将文章设为公开".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为私密", privacy(activity));
        assertEquals(1, EditorFixtures.article(1001).getAccess_status());
    }

    @Test
    public void aRefusedSwitchShowsTheServersMessageAndKeepsTheLabel() throws Exception {
        ReleaseShareActivity activity = open();
        // Deleting the article on the server after the screen has loaded makes the switch request
        // fail with the server's own message, not a network error.
        EditorFixtures.articles().deleteArticle(1001).toBlocking().single();
        activity.findViewById(R.id.setPrivateContent).performClick();
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为私密", privacy(activity));
    }

    @Test
    public void aSwitchLostOnTheNetworkSaysSoAndKeepsTheLabel() throws Exception {
        ReleaseShareActivity activity = open();
        // With the server stopped the request fails in transport, which gives the generic error
        // toast instead of a server message.
        server.stop();
        activity.findViewById(R.id.setPrivateContent).performClick();
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为私密", privacy(activity));
    }

    @Test
    public void withoutItsArticleTheScreenSaysSoAndItsButtonsDoNothing() throws Exception {
        signIn("13800000001");
        // The server is stopped before the screen starts, so the article load itself fails and the
        // presenter never gets an article.
        server.stop();
        ReleaseShareActivity activity = Robolectric.buildActivity(ReleaseShareActivity.class,
                new Intent().putExtra("aid", 1001L)).setup().get();
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        int[] views = {R.id.setPrivateContent, R.id.setContribute, R.id.picshare_layout, R.id.share_weixin};
        // Each tap is followed by settle(), so any request or screen start it caused has had time
        // to show up before the checks.
        for (int view : views) {
            activity.findViewById(view).performClick();
            settle();
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Exactly one toast, the load error, means none of the four buttons made a request or
        // showed a message of its own.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingBeforeTheArticleArrivesDropsItsAnswer() throws Exception {
        signIn("13800000001");
        ActivityController<ReleaseShareActivity> screen = Robolectric.buildActivity(ReleaseShareActivity.class,
                new Intent().putExtra("aid", 1001L)).create();
        Field presenter = ReleaseShareActivity.class.getDeclaredField("presenter");
        Field article = ReleaseSharePresenter.class.getDeclaredField("article");
        article.setAccessible(true);
        screen.destroy();
        settle();
        // The article field stays null, so the answer that arrived after destroy was thrown away.
        assertEquals(null, article.get(presenter.get(screen.get())));
    }

    @Test
    public void eachOfTheFivePlatformsSharesAndIsRecordedOnTheServer() throws Exception {
        ReleaseShareActivity activity = open();
        int[] views = {R.id.share_weixin, R.id.share_weixin_circle, R.id.share_qq, R.id.share_qzone, R.id.share_weibo};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        String[] sources = {"wechat", "wc_moments", "qq", "qzone", "weibo"};
        for (int i = 0; i < views.length; i++) {
            final SHARE_MEDIA platform = platforms[i];
            // The fixture article starts with a share count of 3 and each share adds one. For i =
            // 0 (WeChat) the server should hold 4, and for i = 4 (Weibo) it should hold 8.
            final int shares = 3 + i + 1;
            activity.findViewById(views[i]).performClick();
            // Waiting for the platform as well as a non-null share keeps the previous iteration's
            // action from satisfying this one.
            waitFor(() -> ShareAction.getLastShare() != null && ShareAction.getLastShare().getPlatform() == platform);
            // The target URL carries the article id and a per-platform source value, so the server
            // can tell which platform a visit came from.
            assertEquals(server.baseUrl() + "article.php?cmd=view&aid=1001&source=" + sources[i], ShareAction.getLastShare().getTargetUrl());
            waitFor(() -> EditorFixtures.article(1001).getShare_cnt() == shares);
        }
    }

    @Test
    public void aContributionFromHereMarksTheButtonAndThePictureShareOpens() throws Exception {
        ReleaseShareActivity activity = open();
        activity.findViewById(R.id.setContribute).performClick();
        ShadowActivity.IntentForResult contribute = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReleaseContributeShareActivity.class.getName(), contribute.intent.getComponent().getClassName());
        assertEquals(1001, contribute.intent.getLongExtra("articleId", 0));
        // The intent's default is true, so reading false proves the screen really sent isPrivate
        // as false.
        assertFalse(contribute.intent.getBooleanExtra("isPrivate", true));
        // Feeding the result code 10000 back into the activity stands for a contribution finishing
        // on the opened screen.
        shadowOf(activity).receiveResult(contribute.intent, 10000, null);
        TextView button = activity.findViewById(R.id.setContribute);
        assertEquals("已投稿", button.getText().toString());
        assertFalse(button.isEnabled());

        // Idling between the contribute result and the picture tap lets any main-thread work the
        // result queued finish first.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.picshare_layout).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleasePicShareActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1001, picture.getLongExtra("articleId", 0));
    }
}
