/*
 * Checks the screen that contributes a published article to a category, within a daily quota.
 * open() builds it for article 1001 and waits until the quota count is shown, which marks the
 * categories as loaded. contributedToday() asks the server how many contributions it counted, so
 * tests can confirm whether anything was sent. Each test signs user 1 in first.
 */
package com.gartatia.pianpian.ui.editor;

import static com.gartatia.pianpian.ui.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ReleaseContributeShareTest extends AppTestCase {

    /** The contribute screen for user 1's article 1001, once its categories have arrived. */
    private ReleaseContributeShareActivity open(boolean isPrivate) throws Exception {
        final ReleaseContributeShareActivity activity = Robolectric.buildActivity(ReleaseContributeShareActivity.class,
                new Intent().putExtra("articleId", 1001L).putExtra("isPrivate", isPrivate)).setup().get();
        // The remaining-quota text is empty until the categories arrive.
        waitFor(() -> text(activity, R.id.remain_num).length() > 0);
        return activity;
    }

    private static String contributedToday() {
        return EditorFixtures.articles().getContributeInfo(1001).toBlocking().single().getResult().getCurrent_cnt();
    }

    @Test
    public void showsTheCategoriesAndTheQuotaLeftAndContributesToThePickedOne() throws Exception {
        signIn("13800000001");
        ReleaseContributeShareActivity activity = open(false);
        RecyclerView categories = activity.findViewById(R.id.main_recyclerview);
        assertEquals(4, categories.getAdapter().getItemCount());
        // With nothing contributed yet, the maximum and the remaining quota are both 3.
        assertEquals("3", text(activity, R.id.max_num));
        assertEquals("3", text(activity, R.id.remain_num));

        categories.measure(0, 0);
        categories.layout(0, 0, 900, 1600);
        // Laying out the list creates its view holders, so the category at position 1 can be
        // picked before contributing.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.contribute_layout).performClick();
        waitFor(activity::isFinishing);
        // Success finishes the screen with 10000, and the server then counts one contribution.
        assertEquals(10000, shadowOf(activity).getResultCode());
        assertEquals("投稿成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", contributedToday());
    }

    @Test
    public void aRefusedOrLostContributionSaysSoAndCanBeSentAgain() throws Exception {
        signIn("13800000001");
        // Article 1001 already sits in category 2 on the server, the category position 1 picks, so
        // the first try is refused with the server's message.
        EditorFixtures.articles().contributeArticle(1001, 2).toBlocking().single();
        ReleaseContributeShareActivity activity = open(false);
        RecyclerView categories = activity.findViewById(R.id.main_recyclerview);
        categories.measure(0, 0);
        categories.layout(0, 0, 900, 1600);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.contribute_layout).performClick();
        waitFor(() -> "已经投稿到这个分类了".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, each further press shows the network error while the screen
        // stays open. The third toast proves the button still sends.
        server.stop();
        activity.findViewById(R.id.contribute_layout).performClick();
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.contribute_layout).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoQuotaLeftContributingIsRefused() throws Exception {
        signIn("13800000001");
        ArticleClient articles = EditorFixtures.articles();
        // Publishing 1005 lets it be contributed too, and the three accepted contributions use up
        // the quota of 3.
        articles.setPublish(1005).toBlocking().single();
        assertEquals(0, articles.contributeArticle(1001, 2).toBlocking().single().error);
        assertEquals(0, articles.contributeArticle(1001, 4).toBlocking().single().error);
        assertEquals(0, articles.contributeArticle(1005, 1).toBlocking().single().error);

        ReleaseContributeShareActivity activity = open(false);
        assertEquals("0", text(activity, R.id.remain_num));
        // An exhausted quota shows 0 in red and disables the contribute button.
        assertEquals(ContextCompat.getColor(activity, R.color.red), ((TextView) activity.findViewById(R.id.remain_num)).getCurrentTextColor());
        assertFalse(activity.findViewById(R.id.contribute_layout).isEnabled());
    }

    @Test
    public void aPrivateArticleIsNotSent() throws Exception {
        signIn("13800000001");
        ReleaseContributeShareActivity activity = open(true);
        activity.findViewById(R.id.contribute_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The private-article dialog is found by its text, and exactly one view must show it.
        dialog.getWindow().getDecorView().findViewsWithText(found, "私密文章不能投稿", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(dialog.isShowing() && found.size() == 1);
        assertFalse(activity.isFinishing());
        // Nothing reached the server.
        assertEquals("0", contributedToday());
    }

    @Test
    public void nothingIsSentBeforeACategoryIsPicked() throws Exception {
        signIn("13800000001");
        ReleaseContributeShareActivity activity = open(false);
        activity.findViewById(R.id.contribute_layout).performClick();
        // Without a picked category, the click only shows a toast and sends nothing.
        assertEquals("请选择投稿种类", ShadowToast.getTextOfLatestToast());
        assertEquals("0", contributedToday());
    }
}
