/*
 * Robolectric tests for the category article screen, mostly opened by tapping the home feed's
 * category strip and starting the intent that tap produces. The tests check the toolbar title and
 * the cards, paging to the end of a long category and refreshing back to its first page. They also
 * cover asking again for a page after the server goes down and comes back on the same port. The
 * last test opens the screen with a category that has only a name, and with no extras at all, and
 * requires only that nothing crashes.
 */
package com.gartatia.pianpian.ui.main.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.CategoryBean;
import com.gartatia.pianpian.ui.Ui;
import com.gartatia.pianpian.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.TestData;

public class CategoryArticleTest extends AppTestCase {

    /** Taps the category at the position in the home feed's strip and opens the screen it starts. */
    private CategoryArticleActivity openFromStrip(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView strip = (RecyclerView) main.findViewById(R.id.hot_recycler_category);
        // The strip is filled from the server, so the test waits for its 4 entries before tapping
        // one.
        waitFor(() -> strip.getAdapter().getItemCount() == 4);
        Ui.row(strip, position).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryArticleActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryArticleActivity.class, next).setup().get();
    }

    @Test
    public void aCategoryFromTheStripListsItsArticles() throws Exception {
        CategoryArticleActivity screen = openFromStrip(1);
        final RecyclerView cards = (RecyclerView) screen.findViewById(R.id.category_article_recycler);
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
        assertEquals("美食", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // Strip position 1 is the category shown as the title here, and its two fixture articles
        // appear in server order.
        assertEquals(Arrays.asList("老街的早点铺 老周 阅读 18 评论 0", "Homemade noodles Mia 阅读 33 评论 1"), Ui.rows(cards));
    }

    @Test
    public void aLongCategoryPagesAtItsEndAndRefreshesToItsFirstPage() throws Exception {
        // 21 new articles in category "2" plus the 2 fixture ones make 23. The first page shows 20
        // and the second page 3, so the last row, index 22, is the oldest fixture article.
        TestData.addArticles(server, 21, 3, "2", "面");
        CategoryArticleActivity screen = openFromStrip(1);
        final RecyclerView cards = (RecyclerView) screen.findViewById(R.id.category_article_recycler);
        waitFor(() -> cards.getAdapter().getItemCount() == 20);
        Ui.scrollToEnd(cards);
        waitFor(() -> cards.getAdapter().getItemCount() == 23);
        assertEquals("Homemade noodles Mia 阅读 33 评论 1", Ui.texts(Ui.row(cards, 22)));
        Ui.scrollToEnd(cards);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast the count must still be 23, so an empty last page adds no cards.
        assertEquals(23, cards.getAdapter().getItemCount());

        cards.scrollToPosition(0);
        Ui.pullDown((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container));
        waitFor(() -> cards.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aPageThatFailsToLoadIsAskedForAgain() throws Exception {
        TestData.addArticles(server, 21, 3, "2", "面");
        CategoryArticleActivity screen = openFromStrip(1);
        final RecyclerView cards = (RecyclerView) screen.findViewById(R.id.category_article_recycler);
        waitFor(() -> cards.getAdapter().getItemCount() == 20);
        server.stop();
        Ui.scrollToEnd(cards);
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // the server comes back on its port with the same articles
        server = ApiServer.start(URI.create(server.baseUrl()).getPort());
        TestData.addArticles(server, 21, 3, "2", "面");
        // Scrolling to the end again must ask once more for the page that failed, which brings the
        // count to 23.
        Ui.scrollToEnd(cards);
        waitFor(() -> cards.getAdapter().getItemCount() == 23);
    }

    @Test
    public void aCategoryWithoutAChannelOpensWithoutCrashing() throws Exception {
        CategoryBean category = new CategoryBean();
        category.setName("美食");
        Intent intent = new Intent(PianpianApplication.getInstance(), CategoryArticleActivity.class).putExtra("categoryBean", category);
        // The pause and resume steps run the screen's lifecycle once more with a CategoryBean that
        // holds only a name.
        Robolectric.buildActivity(CategoryArticleActivity.class, intent).setup().pause().resume();
        // Started with no intent at all, the screen has no category; only the absence of a crash
        // is checked.
        Robolectric.buildActivity(CategoryArticleActivity.class).setup();
    }
}
