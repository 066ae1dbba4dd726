/*
 * Tests the action sheet shown from the preview screen of a published article. openSheet signs in
 * as the owner, opens PreviewReleaseActivity on article 1001 as My Zone lists it, taps the top nav
 * text and checks that the latest dialog is the showing EditBottomDialog. Each test then taps one
 * row of the sheet (edit, delete, contribute or lock) and checks the started intent, the toasts,
 * the sheet's own label and what the server now reports through EditorFixtures. openSheet also
 * sets the activity field, so every test must call it first.
 */
package com.gartatia.pianpian.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.weight.EditBottomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class EditBottomDialogTest extends AppTestCase {
    private PreviewReleaseActivity activity;

    /** User 1's published article 1001, with its "操作" sheet open. */
    private Dialog openSheet() throws Exception {
        signIn("13800000001");
        // startWithArticle only records an intent on the application; the test reads it back and
        // builds the activity from it.
        PreviewReleaseActivity.startWithArticle(RuntimeEnvironment.getApplication(), EditorFixtures.myZoneArticle(1001));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(PreviewReleaseActivity.class, intent).setup().get();
        activity.findViewById(R.id.next_nav_text).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof EditBottomDialog && sheet.isShowing());
        return sheet;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void editAgainOpensTheEditorOnThePublishedArticle() throws Exception {
        openSheet().findViewById(R.id.edit_layout).performClick();
        // Editing again finishes the preview, and the editor must receive the whole published
        // article, including its three chapters.
        waitFor(activity::isFinishing);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(8003, editor.getIntExtra("entranceType", 0));
        ArticleBean article = (ArticleBean) editor.getSerializableExtra("articleBean");
        assertEquals(1001, article.getAid());
        assertEquals(3, article.getChapter_list().size());
        EditorActivity opened = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
        // Going on from the editor carries a model with the same id and title, so the edit updates
        // article 1001 rather than starting a new one.
        opened.findViewById(R.id.next_nav_text).performClick();
        EditArticleModel edited = (EditArticleModel) shadowOf(opened).getNextStartedActivity().getSerializableExtra("articleModel");
        assertEquals(1001, edited.getId());
        assertEquals("春天的西湖", edited.getTitle());
    }

    @Test
    public void deleteAsksFirstThenDeletesTheArticleOnTheServer() throws Exception {
        openSheet().findViewById(R.id.delete_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ArrayList<View> buttons = new ArrayList<>();
        // The confirm button is found by its text in the dialog's window, and nothing is deleted
        // until it is tapped.
        confirm.getWindow().getDecorView().findViewsWithText(buttons, "确认", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        waitFor(activity::isFinishing);
        assertEquals("文章已删除", ShadowToast.getTextOfLatestToast());
        // Fetching the deleted article again returns error 5 instead of a result.
        assertEquals(5, EditorFixtures.articles().getArticle(1001).toBlocking().single().error);
    }

    @Test
    public void contributeOpensTheCategoriesForThisArticle() throws Exception {
        openSheet().findViewById(R.id.contribute_layout).performClick();
        ShadowActivity.IntentForResult contribute = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReleaseContributeShareActivity.class.getName(), contribute.intent.getComponent().getClassName());
        assertEquals(1001, contribute.intent.getLongExtra("articleId", 0));
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(contribute.intent.getBooleanExtra("isPrivate", true));
    }

    @Test
    public void theLockMakesTheArticlePrivateThenPublicOnTheServer() throws Exception {
        Dialog sheet = openSheet();
        // The label names the action the tap will take, not the current state; each successful tap
        // flips it and the server's access status goes from 1 to 0 and back to 1.
        assertEquals("设为私密", text(sheet, R.id.lock_text));
        sheet.findViewById(R.id.lock_layout).performClick();
        waitFor(() -> "已将文章设为私密".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为公开", text(sheet, R.id.lock_text));
        assertEquals(0, EditorFixtures.article(1001).getAccess_status());

        sheet.findViewById(R.id.lock_layout).performClick();
        waitFor(() -> "已将文章设为公开".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为私密", text(sheet, R.id.lock_text));
        assertEquals(1, EditorFixtures.article(1001).getAccess_status());
    }

    @Test
    public void aRefusedLockShowsTheServersMessageAndKeepsTheState() throws Exception {
        Dialog sheet = openSheet();
        // Deleting the article on the server makes the lock request fail there; the server's
        // message is shown, and both the label and the activity's access status stay as they were.
        EditorFixtures.articles().deleteArticle(1001).toBlocking().single();
        sheet.findViewById(R.id.lock_layout).performClick();
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为私密", text(sheet, R.id.lock_text));
        assertEquals(1, activity.getAccessStatus());
    }

    @Test
    public void aLockLostOnTheNetworkSaysSoAndKeepsTheState() throws Exception {
        Dialog sheet = openSheet();
        // With the server stopped, the request fails with the generic error toast and the label is
        // left unchanged.
        server.stop();
        sheet.findViewById(R.id.lock_layout).performClick();
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设为私密", text(sheet, R.id.lock_text));
    }
}
