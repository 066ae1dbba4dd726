/*
 * Checks the screen that shows a published article: its web page and counts, theme switching,
 * sharing, and the path taken after a first publish. open() signs user 1 in and keeps that user
 * for the expected signed URL. It then builds the activity from the intent that startWithArticle()
 * fires from the application context. The last test instead starts from loadArticleAndStart() on a
 * plain activity, which loads the article before this screen opens.
 */
package com.gartatia.pianpian.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.comment.CommentActivity;
import com.gartatia.pianpian.ui.profile.LikeListActvity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Request;
import okhttp3.Response;

public class PreviewReleaseTest extends AppTestCase {
    /**
     * Set by open(); its signature is part of the page URL the first test expects.
     */
    private User user;

    /** User 1's published article as My Zone opens it. */
    private PreviewReleaseActivity open(long aid) throws Exception {
        user = signIn("13800000001");
        PreviewReleaseActivity.startWithArticle(RuntimeEnvironment.getApplication(), EditorFixtures.myZoneArticle(aid));
        // startWithArticle() starts the activity from the application context, so the intent is
        // read from the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewReleaseActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageAndItsCountsWhichOpenTheLikesAndTheComments() throws Exception {
        PreviewReleaseActivity activity = open(1001);
        WebView web = activity.findViewById(R.id.webView);
        // The page is the server's article view for aid 1001, with the signed-in uid and sig and
        // source=apprevise.
        assertEquals(server.baseUrl() + "article.php?cmd=view&aid=1001&source=apprevise&uid=1&sig=" + user.getSig(),
                shadowOf(web).getLastLoadedUrl());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_vote)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_comment)).getText().toString());
        // The vote indicator starts unselected for this user and article.
        assertFalse(activity.findViewById(R.id.iv_vote_indicator).isSelected());

        activity.findViewById(R.id.vote_container).performClick();
        Intent likes = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikeListActvity.class.getName(), likes.getComponent().getClassName());
        assertEquals(1001, likes.getLongExtra("articleId", 0));
        // Runs the work the first click posted before the second click is made.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.comment_container).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1001, comments.getLongExtra("aid", 0));
    }

    @Test
    public void aThemePickedInTheBarIsSavedWhenTheBarCloses() throws Exception {
        PreviewReleaseActivity activity = open(1001);
        final RecyclerView themes = activity.findViewById(R.id.customSnackbarRecyclerView);
        activity.findViewById(R.id.fab_unselected).performClick();
        waitFor(() -> themes.getAdapter().getItemCount() == 3);
        // Lets 400 ms of main-looper time pass after the bar opens, before its list is laid out
        // and clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        themes.measure(0, 0);
        themes.layout(0, 0, 1000, 200);
        // Position 1 selects theme 2, which the page URL reports as tid=2.
        themes.findViewHolderForAdapterPosition(1).itemView.performClick();
        String page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page.endsWith("&tid=2"));
        // Fetches the shown URL from the server to check that it really serves theme 2's dark
        // background.
        Response shown = PianpianApplication.getInstance().getOkHttpClient().newCall(new Request.Builder().url(page).build()).execute();
        assertTrue(shown.body().string().contains("body{margin:0;background:#1b1f2a"));

        // Closing the bar saves the theme, after which the server's article 1001 has theme 2.
        activity.findViewById(R.id.fab_selected).performClick();
        waitFor(() -> "主题更换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, EditorFixtures.article(1001).getTheme());
    }

    @Test
    public void sharesToAPlatformWithTheCoverAndCopiesTheLink() throws Exception {
        PreviewReleaseActivity activity = open(1001);
        activity.findViewById(R.id.tab_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wechat).performClick();
        // Sharing completes asynchronously, so the test waits until a ShareAction has been
        // recorded.
        waitFor(() -> ShareAction.getLastShare() != null);
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("春天的西湖", share.getTitle());
        // The share link carries source=wechat and the shared media holds a bitmap. The copied
        // link below has no source parameter.
        assertEquals(server.baseUrl() + "article.php?cmd=view&aid=1001&source=wechat", share.getTargetUrl());
        assertNotNull(share.getMedia().getBitmap());

        // Runs the work posted after the share before the sheet is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tab_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.baseUrl() + "article.php?cmd=view&aid=1001", clipboard.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterTheFirstPublishTheArticleOpensAndThenItsShareSettings() throws Exception {
        signIn("13800000001");
        Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
        // With the flag true, the publisher is finished with 10013 and the release screen is
        // started once article 1001 has loaded.
        PreviewReleaseActivity.loadArticleAndStart(publisher, 1001, true);
        waitFor(publisher::isFinishing);
        assertEquals(10013, shadowOf(publisher).getResultCode());
        Intent intent = shadowOf(publisher).getNextStartedActivity();
        PreviewReleaseActivity activity = Robolectric.buildActivity(PreviewReleaseActivity.class, intent).setup().get();
        // Nothing opens at once; the share settings screen starts only after 1000 ms of
        // main-looper time pass.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseShareActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1001, settings.getLongExtra("aid", 0));
    }
}
