/*
 * Drives the list screen MyActivity, which shows favourites, fans or follows, under Robolectric
 * against the local ApiServer. Each test signs in a seed or new account. It opens the screen
 * either from MainActivity's recorded start intent or through list() with an action type, then
 * waits for rows or an empty-list hint. It then acts on a row and checks both the screen and the
 * server's answer through a fresh API client. Waits go through waitFor with a Condition, because
 * the screen fills its list from network calls that finish after setup returns.
 */
package com.gartatia.pianpian.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.follow.FriendApi;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.Ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

import apiserver.ApiServer;

public class MyListsTest extends AppTestCase {

    /**
     * Builds a new FriendApi on the app's shared components and HTTP client, so the test reaches
     * the same server with the same common request parameters as the screen.
     */
    private static FriendApi friends() {
        PianpianApplication app = PianpianApplication.getInstance();
        return new FriendApi(AppComponents.getInstance(), app.getOkHttpClient(), app);
    }

    /**
     * Starts MyActivity fully with an action type and the user wrapped in a UserInfoBean; setup
     * runs create, start and resume. The toolbar titles asserted below show that type 1 opens the
     * fans list and type 2 the follows list.
     */
    private static MyActivity list(int type, User user) {
        return Robolectric.buildActivity(MyActivity.class, new Intent()
                .putExtra("action_type", type).putExtra("user", new UserInfoBean(user))).setup().get();
    }

    private static RecyclerView rows(MyActivity my) {
        return (RecyclerView) my.findViewById(R.id.content_my);
    }

    private static void waitForRows(final MyActivity my, final int count) throws Exception {
        waitFor(new Condition() {
            public boolean met() {
                RecyclerView list = rows(my);
                // Both parts must hold: the adapter count can reach the target before the
                // RecyclerView lays out any children, and callers then read getChildAt(0), which
                // would be null with nothing laid out.
                return list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        });
    }

    private static void waitForHint(final MyActivity my, final String hint) throws Exception {
        // The view is looked up once; the condition needs it visible and showing exactly the given
        // text, so a hidden hint or one with another message keeps the wait going.
        final TextView view = (TextView) my.findViewById(R.id.hint_layout);
        waitFor(new Condition() {
            public boolean met() {
                return view.getVisibility() == View.VISIBLE && view.getText().toString().equals(hint);
            }
        });
    }

    @Test
    public void aFavouriteIsRemovedWithALongPress() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myzone).performClick();
        idle();
        main.findViewById(R.id.ll_collect).performClick();
        // The click only records a start intent and Robolectric does not launch it, so the test
        // builds MyActivity from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        MyActivity my = Robolectric.buildActivity(MyActivity.class, intent).setup().get();
        assertEquals("我的收藏", ((Toolbar) my.findViewById(R.id.toolbar)).getTitle().toString());
        waitForRows(my, 1);
        View row = rows(my).getChildAt(0);
        assertEquals("老街的早点铺", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // The long press opens a confirmation dialog, whose message is found in the dialog's decor
        // view; tapping the confirm button sends the removal.
        row.performLongClick();
        assertNotNull(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否取消收藏？"));
        Ui.tapInDialog("确认");
        waitForHint(my, "您还没有收藏过文章，快去发掘吧！~");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        PianpianApplication app = PianpianApplication.getInstance();
        // Asks the server directly, so the test proves the account's only favourite is gone there,
        // not just hidden on screen.
        assertEquals(0, new com.gartatia.pianpian.api.collection.CollectionClient(AppComponents.getInstance(),
                app.getOkHttpClient(), app).getCollection(1, 0, 20).toBlocking().single().result.article_list.size());
    }

    /** 21 new users follow 林小溪, who then signs in; 23 fans with the seed's two. */
    private static User twentyThreeFans() throws Exception {
        // i runs from 10 to 30, so 21 fresh accounts each sign in and follow user 1, and every
        // call must answer error 0.
        for (int i = 10; i < 31; i++) {
            signIn("139000000" + i);
            assertEquals(0, friends().addFollow(1).toBlocking().single().error);
        }
        // Signing back in as the seed account last leaves the app signed in as it and hands its
        // User to the caller.
        return signIn("13800000001");
    }

    @Test
    public void theFansListPages() throws Exception {
        User me = twentyThreeFans();
        final MyActivity my = list(1, me);
        assertEquals("我的粉丝", ((Toolbar) my.findViewById(R.id.toolbar)).getTitle().toString());
        // The first page carries 20 of the 23 fans.
        waitForRows(my, 20);
        rows(my).smoothScrollToPosition(19);
        waitFor(new Condition() {
            public boolean met() {
                // The smooth scroll moves only as the main looper runs, so each check advances it
                // by 100 ms. Reaching the end loads the second page: 20 + 3 = 23.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return rows(my).getAdapter().getItemCount() == 23;
            }
        });
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // The port is read before stopping, so the server can start again on the same address the
        // app's client already uses.
        int port = URI.create(server.baseUrl()).getPort();
        final MyActivity my = list(1, twentyThreeFans());
        waitForRows(my, 20);
        server.stop();
        // With the server down, scrolling to the end asks for the second page and fails; the
        // screen must show a toast and also stop its refresh indicator.
        Ui.scrollToEnd(rows(my));
        waitFor(new Condition() {
            public boolean met() {
                return "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(((SwipeRefreshLayout) my.findViewById(R.id.swipe_container)).isRefreshing());

        server = ApiServer.start(port);
        // twentyThreeFans runs again on the restarted server, so it holds the 23 fans that the
        // retried page must return.
        twentyThreeFans();
        // A second scroll to the end repeats the failed request; the list reaching 23 proves that
        // the page was asked for again.
        Ui.scrollToEnd(rows(my));
        waitForRows(my, 23);
    }

    @Test
    public void aFollowIsUndoneAndRedoneFromTheList() throws Exception {
        User me = signIn("13800000001");
        final MyActivity my = list(2, me);
        assertEquals("我的关注", ((Toolbar) my.findViewById(R.id.toolbar)).getTitle().toString());
        waitForRows(my, 1);
        View row = rows(my).getChildAt(0);
        assertEquals("阿远", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        // Tapping the followed button unfollows; the row stays listed and switches to the follow
        // button instead of being removed.
        row.findViewById(R.id.btn_followed).performClick();
        waitFor(new Condition() {
            public boolean met() {
                // Row 0 is looked up afresh on each check, since the adapter may rebind or replace
                // the view after the change.
                return rows(my).getChildAt(0).findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE;
            }
        });
        // The server now reports no follows.
        assertEquals(0, friends().getFollowList(1, 0, 20).toBlocking().single().result.user_list.size());

        rows(my).getChildAt(0).findViewById(R.id.btn_follow).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return rows(my).getChildAt(0).findViewById(R.id.btn_followed).getVisibility() == View.VISIBLE;
            }
        });
        // After the second tap the server lists the user again, marked as followed.
        assertTrue(friends().getFollowList(1, 0, 20).toBlocking().single().result.user_list.get(0).isfollowed());
    }

    @Test
    public void aReturnAfterTheLastUnfollowShowsTheHint() throws Exception {
        // The controller is kept so that the lifecycle can be driven after the unfollow.
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class, new Intent()
                .putExtra("action_type", 2).putExtra("user", new UserInfoBean(signIn("13800000001")))).setup();
        final MyActivity my = controller.get();
        waitForRows(my, 1);
        rows(my).getChildAt(0).findViewById(R.id.btn_followed).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return rows(my).getChildAt(0).findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE;
            }
        });
        // Pausing and resuming makes the screen reload; only then does the emptied follow list
        // give way to the hint.
        controller.pause().resume();
        waitForHint(my, "您还没有关注过别人，快去看看吧！~");
    }

    @Test
    public void aNewUserSeesTheEmptyHints() throws Exception {
        User me = signIn("13900000001");
        waitForHint(list(2, me), "您还没有关注过别人，快去看看吧！~");
        MyActivity fans = list(1, me);
        waitForHint(fans, "您还没有粉丝，多多发布文章吧！~");
        // With no fans, the RecyclerView is not visible while the hint shows.
        assertFalse(rows(fans).getVisibility() == View.VISIBLE);
    }
}
