/*
 * Checks the editor's preview step. The preview renders the article into a local HTML page for
 * each theme. It also publishes, which asks for sign-in, uploads photos and opens the published
 * article. Most tests build PreviewEditorActivity straight from an article model, using
 * withANewPhoto() or the server's article 1001. publishFailsWith() holds the shared checks for
 * failed publishes, back() presses back and idles, and md5Of() downloads an uploaded image to
 * compare its signature. The server field and signIn(), waitFor() and settle() are inherited from
 * AppTestCase.
 */
package com.gartatia.pianpian.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import android.content.Intent;
import android.graphics.Color;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.components.okhttp.FileDownloader;
import com.gartatia.pianpian.db.DBUtils;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.EditModel;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.gartatia.pianpian.ui.editor.util.AppPaths;
import com.gartatia.pianpian.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PreviewEditorTest extends AppTestCase {

    @Test
    public void theEditorsPreviewRendersTheArticleInTheThemePicked() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, EditorFixtures.openDraft("西湖一日")).setup().get();
        editor.findViewById(R.id.next_nav_text).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the preview for a result with request code 10010. The publishing test
        // later answers that request with 10013.
        assertEquals(10010, preview.requestCode);

        PreviewEditorActivity activity = Robolectric.buildActivity(PreviewEditorActivity.class, preview.intent).setup().get();
        final RecyclerView themes = activity.findViewById(R.id.customSnackbarRecyclerView);
        final WebView web = activity.findViewById(R.id.webView);
        // The preview writes its page to web.html in the download directory and loads it by file
        // URI.
        final File page = new File(AppPaths.downloadDir, "web.html");
        // The theme list and the first page load both arrive asynchronously, so the test polls for
        // three themes and a loaded URL together.
        waitFor(() -> themes.getAdapter().getItemCount() == 3 && shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(Uri.fromFile(page).toString(), shadowOf(web).getLastLoadedUrl());
        String html = AppPaths.readText(page);
        assertTrue(html.contains("<h1>西湖一日</h1>") && html.contains("湖边的早晨") && html.contains("background:#f1f8f1"));
        // No "{{" may remain, meaning every template placeholder has been filled.
        assertFalse(html.contains("{{"));

        themes.measure(0, 0);
        themes.layout(0, 0, 1000, 200);
        // Position 1 is the second theme. Clicking it rewrites the same file, which then names
        // theme 2 and still holds the title.
        themes.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> AppPaths.readText(page).contains("theme 2 (夜色)") && AppPaths.readText(page).contains("<h1>西湖一日</h1>"));
    }

    @Test
    public void publishingSignsInUploadsEveryPhotoAndOpensThePublishedArticle() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, EditorFixtures.openDraft("西湖一日")).setup().get();
        editor.findViewById(R.id.next_nav_text).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
        final PreviewEditorActivity activity = Robolectric.buildActivity(PreviewEditorActivity.class, preview.intent).setup().get();
        final RecyclerView themes = activity.findViewById(R.id.customSnackbarRecyclerView);
        waitFor(() -> themes.getAdapter().getItemCount() == 3);
        themes.measure(0, 0);
        themes.layout(0, 0, 1000, 200);
        // Position 2 is the third theme; the published article later reports theme 3.
        themes.findViewHolderForAdapterPosition(2).itemView.performClick();

        activity.findViewById(R.id.next_nav_text).performClick();
        // The user is not signed in yet, so publishing first starts login with request code 10001.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10001, login.requestCode);
        signIn("13800000001");
        // Signing in on the server first, then answering the login request with result code 200,
        // lets the preview resume publishing.
        shadowOf(activity).receiveResult(login.intent, 200, null);

        waitFor(activity::isFinishing);
        // After publishing, the preview finishes with 10013 and opens the published article with
        // needShare set.
        assertEquals(10013, shadowOf(activity).getResultCode());
        Intent release = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewReleaseActivity.class.getName(), release.getComponent().getClassName());
        assertTrue(release.getBooleanExtra("needShare", false));
        ArticleBean published = (ArticleBean) release.getSerializableExtra("articleBean");
        assertEquals("西湖一日", published.getTitle());
        assertEquals(3, published.getTheme());
        assertEquals("湖边的早晨", published.getChapter_list().get(0).getText_content());
        String red = published.getChapter_list().get(1).getImage_sig();
        // Each photo chapter's stored signature must match what the server actually serves at that
        // chapter's URL.
        assertEquals(red, md5Of(published.getChapter_list().get(1).getImage_url()));
        assertEquals(published.getChapter_list().get(2).getImage_sig(), md5Of(published.getChapter_list().get(2).getImage_url()));
        // The cover must be chapter 1's red photo, and the local draft list must be empty after
        // publishing.
        assertEquals(red, md5Of(published.getCover()));
        assertTrue(DBUtils.getDraftList().isEmpty());

        // Handing 10013 back to the editor as the preview's result makes the editor close too.
        shadowOf(editor).receiveResult(preview.intent, 10013, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anUploadTheServerRefusesShowsItsMessageAndEndsTheWait() throws Exception {
        signIn("13800000001");
        EditArticleModel article = withANewPhoto();
        // Deleting article 1001 on the server before publishing makes the server refuse the
        // update, and its message becomes the toast.
        EditorFixtures.articles().deleteArticle(1001).toBlocking().single();

        publishFailsWith(article, "文章不存在");
    }

    @Test
    public void aPublishLostOnTheNetworkSaysSoAndEndsTheWait() throws Exception {
        signIn("13800000001");
        EditArticleModel article = new EditArticleModel(EditorFixtures.article(1001));
        // Stopping the test server makes the publish request fail on the network.
        server.stop();
        publishFailsWith(article, "请求出错，请稍后重试");
    }

    @Test
    public void publishingAgainAfterBackPublishesOnce() throws Exception {
        signIn("13800000001");
        PreviewEditorActivity activity = Robolectric.buildActivity(PreviewEditorActivity.class,
                new Intent().putExtra("articleModel", withANewPhoto())).setup().get();
        activity.findViewById(R.id.next_nav_text).performClick();
        // Back during the publish, then Next again, must not start a second publish.
        back(activity);
        activity.findViewById(R.id.next_nav_text).performClick();
        waitFor(activity::isFinishing);
        // The sleep and settle() give any duplicate publish time to finish, so a second start of
        // the release screen would show up below.
        Thread.sleep(2500);
        settle();
        assertEquals(PreviewReleaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exactly one release screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingWhileThePhotosUploadPublishesNothing() throws Exception {
        signIn("13800000001");
        int chapters = EditorFixtures.article(1001).getChapter_list().size();
        ActivityController<PreviewEditorActivity> preview = Robolectric.buildActivity(PreviewEditorActivity.class,
                new Intent().putExtra("articleModel", withANewPhoto())).setup();
        preview.get().findViewById(R.id.next_nav_text).performClick();
        back(preview.get());
        preview.get().findViewById(R.id.previous_nav_text).performClick();
        assertTrue(preview.get().isFinishing());
        // The activity is fully destroyed while uploads may still be running. After the wait,
        // article 1001 on the server must still have its original chapter count, so the new photo
        // was never published.
        preview.pause().stop().destroy();
        Thread.sleep(2500);
        settle();
        assertEquals(chapters, EditorFixtures.article(1001).getChapter_list().size());
    }

    /** Publishes the article, which fails with the toast; the wait ends and both buttons work. */
    private static void publishFailsWith(EditArticleModel article, String toast) throws Exception {
        PreviewEditorActivity activity = Robolectric.buildActivity(PreviewEditorActivity.class,
                new Intent().putExtra("articleModel", article)).setup().get();
        activity.findViewById(R.id.next_nav_text).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // The wait has ended: the progress bar is gone and both navigation buttons accept clicks
        // again.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(activity.findViewById(R.id.next_nav_text).isEnabled() && activity.findViewById(R.id.previous_nav_text).isEnabled());
    }

    /** User 1's article 1001 with a new photo from the phone added at its end. */
    private static EditArticleModel withANewPhoto() throws Exception {
        EditArticleModel article = new EditArticleModel(EditorFixtures.article(1001));
        EditModel photo = new EditModel();
        File file = EditorFixtures.photo(Color.GREEN);
        photo.setImageEditModel(new ImageEditModel("file://" + file, EditorFixtures.sig(file)));
        article.getDataList().add(photo);
        return article;
    }

    /** The back key, then the frame's posted work (ButterKnife takes clicks again). */
    private static void back(PreviewEditorActivity activity) {
        // The KeyEvent goes straight to onKeyDown(). idle() then runs what the frame posted, so
        // later clicks are taken.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static String md5Of(String url) throws Exception {
        // Always downloads into the same cache file, overwriting the previous download, and
        // returns the fixture signature of what was served.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        new FileDownloader(PianpianApplication.getInstance().getOkHttpClient()).downloadFile(url, file);
        return EditorFixtures.sig(file);
    }
}
