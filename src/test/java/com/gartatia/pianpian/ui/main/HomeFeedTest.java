/*
 * Robolectric tests for the home screen's two feeds, recommended and followed, run against the
 * test server. They wait on adapter item counts and toasts after loading, scrolling to the end,
 * pulling to refresh and server failure, and compare card text through Ui.rows. openFollowedFeed()
 * switches to the followed feed by tapping the indicator's second child; child 0 is the
 * recommended feed. A final test hosts HomePageFragment alone in a plain Activity.
 */
package com.gartatia.pianpian.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.Ui;
import com.gartatia.pianpian.ui.main.homepage.HomePageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apiserver.TestData;

public class HomeFeedTest extends AppTestCase {

    @Test
    public void theRecommendedFeedShowsCategoriesAndCardsRefreshesAndPages() throws Exception {
        // Adds 21 articles to the server's existing ones. The first page holds 20 cards, and
        // scrolling to the end brings the rest, for 25 in all. That means 5 on the second page and
        // 4 from the fixture.
        TestData.addArticles(server, 21, 2, null, "新文章");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.hot_recycler_content);
        final RecyclerView strip = (RecyclerView) main.findViewById(R.id.hot_recycler_category);
        waitFor(() -> cards.getAdapter().getItemCount() == 20);
        // The category strip keeps its 4 entries through paging and refresh, so loading more cards
        // must not reload or duplicate it.
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("新文章20 阿远 阅读 0 评论 0", Ui.rows(cards).get(0));

        Ui.scrollToEnd(cards);
        waitFor(() -> cards.getAdapter().getItemCount() == 25);
        assertEquals(4, strip.getAdapter().getItemCount());
        Ui.scrollToEnd(cards);
        // A third page finds nothing, which is signalled only by this toast and not by any change
        // in the count.
        waitFor(() -> "已经没有最新数据了".equals(ShadowToast.getTextOfLatestToast()));

        cards.scrollToPosition(0);
        Ui.pullDown((SwipeRefreshLayout) main.findViewById(R.id.hotSwipeRefresh));
        // Pull-to-refresh drops the loaded pages and goes back to the first 20.
        waitFor(() -> cards.getAdapter().getItemCount() == 20);
        assertEquals(4, strip.getAdapter().getItemCount());
    }

    private MainActivity openFollowedFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
        return main;
    }

    @Test
    public void theFollowedFeedShowsTheArticlesOfFollowedAuthors() throws Exception {
        signIn("13800000001");
        MainActivity main = openFollowedFeed();
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.follow_recycler);
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("一个人的川藏线 阿远 阅读 56 评论 0"), Ui.rows(cards));
        assertEquals(View.GONE, main.findViewById(R.id.hint_layout).getVisibility());
    }

    @Test
    public void withNobodyFollowedTheFollowedFeedShowsItsHint() throws Exception {
        // This account follows nobody, so the followed feed loads empty and shows its hint.
        signIn("13800000009");
        final MainActivity main = openFollowedFeed();
        waitFor(() -> main.findViewById(R.id.hint_layout).getVisibility() == View.VISIBLE);
        assertEquals("还没有关注的作者，去推荐里看看吧", Ui.texts(main.findViewById(R.id.hint_layout)));
        // The hint replaces the swipe-refresh container instead of showing above an empty list.
        assertEquals(View.GONE, main.findViewById(R.id.followSwipeRefresh).getVisibility());
    }

    @Test
    public void aFailedLoadOfEitherFeedStopsItsSpinnerAndSaysSo() throws Exception {
        signIn("13800000001");
        MainActivity main = openFollowedFeed();
        final RecyclerView followed = (RecyclerView) main.findViewById(R.id.follow_recycler);
        waitFor(() -> followed.getAdapter().getItemCount() == 1);
        server.stop();
        final SwipeRefreshLayout followRefresh = (SwipeRefreshLayout) main.findViewById(R.id.followSwipeRefresh);
        // the pull on a one-card feed also asks for its next page
        Ui.drag(followRefresh, followRefresh.getWidth() / 2f, 10, 0, 600);
        waitFor(() -> !followRefresh.isRefreshing() && "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toasts keeps the followed feed's identical error message from satisfying
        // the wait for the recommended feed's failure.
        ShadowToast.reset();
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0).performClick();
        final SwipeRefreshLayout hotRefresh = (SwipeRefreshLayout) main.findViewById(R.id.hotSwipeRefresh);
        Ui.pullDown(hotRefresh);
        waitFor(() -> !hotRefresh.isRefreshing() && "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHomePageShowsItsFeedInAScreenWithoutTheTabStrip() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        // The fragment is added to a container with id R.id.content, so the frame must have that
        // id before the transaction commits.
        frame.setId(R.id.content);
        host.setContentView(frame);
        host.getFragmentManager().beginTransaction().add(R.id.content, HomePageFragment.newInstance(0)).commitNow();
        Ui.frames();
        final RecyclerView cards = (RecyclerView) host.findViewById(R.id.hot_recycler_content);
        // The fragment finds its list by the same view id as on the main screen, and with no extra
        // data the server's 4 fixture articles fill it.
        waitFor(() -> cards.getAdapter().getItemCount() == 4);
    }

    @Test
    public void signedOutTheFollowedFeedShowsTheRefusal() throws Exception {
        openFollowedFeed();
        // Without a signed-in user the followed feed request is refused, and the app shows that
        // refusal as a toast.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
