/*
 * Drives the main screen's personal tab with Robolectric against the test API server and checks
 * what its list shows: a header row of counts, then local drafts, then the user's own articles.
 * openMyZone builds the main activity and clicks the tab. Each test signs in either before or
 * after opening it, because that order decides whether the tab loads a signed-in view at once or
 * has to react to a later sign-in. Assertions compare the flattened text of the profile header and
 * of each row, so they depend on the server's seeded test data.
 */
package com.gartatia.pianpian.ui.main.myzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.Document;
import com.gartatia.pianpian.ui.Ui;
import com.gartatia.pianpian.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apiserver.TestData;

public class MyZoneTest extends AppTestCase {

    /**
     * Builds and fully sets up MainActivity, then clicks the personal tab. The tab's data may
     * still be loading when this returns, so callers wait before reading rows.
     */
    private MainActivity openMyZone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myzone).performClick();
        return main;
    }

    @Test
    public void signedInMyZoneShowsTheHeaderCountsDraftsAndOwnArticles() throws Exception {
        // A draft is saved in the local database before the tab opens. The expected rows show it
        // listed right after the counts header, ahead of the server articles and without a public
        // or private label.
        PianpianApplication.getInstance().getDaoSession(true).getDocumentDao().save(
                new Document(null, "未完的游记", 1, "file:///sdcard/cover.jpg", "", 0, 1, 1467374400L, false, "", ""));
        signIn("13800000001");
        final MainActivity main = openMyZone();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.self_recycler);
        // The item count alone is not enough, because rows can be present before the header counts
        // arrive. The wait therefore also checks how the header row starts. Four items are the
        // header, one draft and two articles.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && Ui.rows(list).get(0).startsWith("1 收藏 2 粉丝"));
        assertEquals("林小溪 慢慢走，慢慢看", Ui.texts(main.findViewById(R.id.profile_layout)));
        assertEquals(Arrays.asList("1 收藏 2 粉丝 1 关注", "未完的游记 2016-07-01 阅读 0 评论 0",
                "写给自己的信 2016-06-12 私密 阅读 2 评论 0", "春天的西湖 2016-06-01 公开 阅读 120 评论 2"), Ui.rows(list));
    }

    @Test
    public void signedOutMyZoneShowsNotSignedIn() throws Exception {
        MainActivity main = openMyZone();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.self_recycler);
        // Signed out, nothing is awaited: the header label and the empty-list prompt are asserted
        // right after the tab opens.
        assertEquals("未登录", Ui.texts(main.findViewById(R.id.profile_layout)));
        assertEquals(Arrays.asList("0 收藏 0 粉丝 0 关注", "还没有文章，点「写文章」写下第一篇吧"), Ui.rows(list));
    }

    @Test
    public void signingInWhileMyZoneShowsBringsTheUsersHeader() throws Exception {
        final MainActivity main = openMyZone();
        // Signing in happens after the tab is already open, so the waits below prove the tab picks
        // up the new user without being opened again.
        signIn("13800000004");
        waitFor(() -> Ui.texts(main.findViewById(R.id.profile_layout)).equals("老周"));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.self_recycler);
        waitFor(() -> Ui.rows(list).equals(Arrays.asList("0 收藏 0 粉丝 1 关注", "老街的早点铺 2016-06-10 公开 阅读 18 评论 0")));
    }

    @Test
    public void tappingMyTabAgainReloadsMyZoneAndStopsTheSpinner() throws Exception {
        signIn("13800000004");
        MainActivity main = openMyZone();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.self_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Adds one article for the signed-in user on the server only, so the list can grow from
        // two items to three only when the reload fetches again.
        TestData.addArticles(server, 1, 4, null, "新的一篇");
        main.findViewById(R.id.tab_myzone).performClick();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.myzone_refresh);
        // Asserted right after the click, before any wait, so the spinner must start synchronously
        // with the second tap.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> list.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());
        // Index one is the first row after the header, so the new article must be listed ahead of
        // the older one.
        assertTrue(Ui.rows(list).get(1).startsWith("新的一篇0 "));
    }

    @Test
    public void myArticlesSetAgainStayShown() throws Exception {
        signIn("13800000004");
        MainActivity main = openMyZone();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.self_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && Ui.rows(list).get(1).startsWith("老街的早点铺"));
        MyZoneAdapter adapter = (MyZoneAdapter) list.getAdapter();
        // Setting the adapter's current articles on it again must leave the rows in place rather
        // than clearing them.
        adapter.setArticles(adapter.getArticles());
        assertTrue(Ui.rows(list).get(1).startsWith("老街的早点铺"));
    }

    @Test
    public void aSignInTheServerNoLongerKnowsShowsItsRefusal() throws Exception {
        signIn("13800000004");
        // the same account signs in on another phone, which replaces the sig this one keeps
        PianpianApplication app = PianpianApplication.getInstance();
        AccountClient other = new AccountClient(AppComponents.getInstance(), app.getOkHttpClient(), app);
        // toBlocking().single() waits for the one response. The SMS code from it is used to sign
        // the same phone in through a second client.
        String code = other.requestSms("13800000004").toBlocking().single().result.smscode;
        other.login("phone", code, "13800000004", null, 0, null).toBlocking().single();
        // Opening the tab with the sig that the second login replaced makes the server refuse the
        // request, and the app must then show the expired-session toast.
        openMyZone();
        waitFor(() -> ShadowToast.showedToast("登录已过期，请重新登录"));
    }
}
