/*
 * Tests another user's profile screen, reached the way the main feed opens it. authorFromFeed taps
 * the author name on a feed card and captures the intent that tap starts, and openFromFeed
 * launches OtherProfileActivity with that intent and waits until the follow button shows. The
 * tests then cover the header and article list, following and unfollowing, paging at the end of
 * the list, the links from the counts and the avatar, and sharing. onServer reads user info
 * straight from the API through a fresh UserClient, so the screen's claims can be checked against
 * the server's state.
 */
package com.gartatia.pianpian.ui.otherProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.ui.Ui;
import com.gartatia.pianpian.ui.login.LoginActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.profile.MyActivity;
import com.gartatia.pianpian.ui.widget.BigImageActivity;
import com.gartatia.pianpian.user.UserClient;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.TestData;

public class OtherProfileTest extends AppTestCase {

    /** Opens 阿远's profile from the recommended feed and waits for his user info. */
    private OtherProfileActivity openFromFeed() throws Exception {
        // The follow button turning visible signals that the user info has loaded, so callers can
        // read the header without waiting again.
        final OtherProfileActivity profile = Robolectric.buildActivity(OtherProfileActivity.class, authorFromFeed()).setup().get();
        waitFor(() -> profile.findViewById(R.id.btn_follow).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** What a tap on the author name on 阿远's card (the last but one) in the recommended feed starts. */
    private static Intent authorFromFeed() throws Exception {
        // A full main activity is built so the intent comes from a real card click and carries
        // exactly the extras that card passes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.hot_recycler_content);
        // At least four cards must be loaded before the card second from the end is chosen; with
        // fewer, that index could point at another author.
        waitFor(() -> cards.getAdapter().getItemCount() >= 4);
        // The item count minus two selects the last-but-one card. That author is uid 2 in the
        // assertions below.
        Ui.row(cards, cards.getAdapter().getItemCount() - 2).findViewById(R.id.article_author_name).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static RecyclerView list(OtherProfileActivity profile) {
        return (RecyclerView) profile.findViewById(R.id.content_other_profile);
    }

    /**
     * Turns the uid into text for getUserInfo and blocks on the single response, which gives a
     * synchronous server read outside the UI.
     */
    private static UserInfoBean onServer(long uid) {
        PianpianApplication app = PianpianApplication.getInstance();
        return new UserClient(AppComponents.getInstance(), app.getOkHttpClient(), app).getUserInfo("" + uid).toBlocking().single().getResult();
    }

    @Test
    public void anAuthorsProfileShowsTheHeaderAndArticlesAndFollowsAndUnfollows() throws Exception {
        signIn("13800000004");
        final OtherProfileActivity profile = openFromFeed();
        waitFor(() -> Ui.rows(list(profile)).equals(Arrays.asList("1 收藏 1 粉丝 1 关注", "一个人的川藏线 2016-06-05 阅读 56 评论 0")));
        assertEquals("阿远 在路上 +关注", Ui.texts(profile.findViewById(R.id.profile_layout)));

        profile.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> Ui.texts(profile.findViewById(R.id.btn_follow)).equals("已关注"));
        // The server, not only the button label, must agree that the follow took effect; uid 2 is
        // the author opened from the feed.
        assertEquals(true, onServer(2).isfollowed());
        profile.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> Ui.texts(profile.findViewById(R.id.btn_follow)).equals("+关注"));
        assertEquals(false, onServer(2).isfollowed());
    }

    @Test
    public void signedOutFollowingOpensTheLoginScreen() throws Exception {
        // No one is signed in here, so the follow tap must start the login screen instead of
        // calling the server.
        OtherProfileActivity profile = openFromFeed();
        profile.findViewById(R.id.btn_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreArticlesLoadAtTheEndOfTheList() throws Exception {
        // Adds 21 articles for uid 2. With the author's existing article that makes 22 articles
        // plus the header, or 23 rows. The first load shows 21 rows (header plus 20 articles), so
        // the last two need a second page.
        TestData.addArticles(server, 21, 2, null, "路上");
        final OtherProfileActivity profile = openFromFeed();
        waitFor(() -> list(profile).getAdapter().getItemCount() == 21);
        Ui.scrollToEnd(list(profile));
        waitFor(() -> list(profile).getAdapter().getItemCount() == 23);
        // Row 22, the last one, is the author's older article, which shows that the second page is
        // appended after the added ones.
        assertEquals("一个人的川藏线 2016-06-05 阅读 56 评论 0", Ui.texts(Ui.row(list(profile), 22)));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // The port is kept so the server can be restarted at the same address the app already
        // uses.
        int port = URI.create(server.baseUrl()).getPort();
        TestData.addArticles(server, 21, 2, null, "路上");
        final OtherProfileActivity profile = openFromFeed();
        waitFor(() -> list(profile).getAdapter().getItemCount() == 21);
        // With the server stopped, the page requested by the scroll fails and the error toast
        // appears.
        server.stop();
        Ui.scrollToEnd(list(profile));
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // The articles are added again on the restarted server. Reaching 23 rows after the next
        // scroll proves the failed page was requested again rather than skipped.
        server = ApiServer.start(port);
        TestData.addArticles(server, 21, 2, null, "路上");
        Ui.scrollToEnd(list(profile));
        waitFor(() -> list(profile).getAdapter().getItemCount() == 23);
    }

    @Test
    public void theCountsOpenTheListsAndTheAvatarOpensTheBigPicture() throws Exception {
        final OtherProfileActivity profile = openFromFeed();
        waitFor(() -> Ui.rows(list(profile)).get(0).equals("1 收藏 1 粉丝 1 关注"));
        // Row 0 is the counts header. Tapping its fans count must start the list screen with
        // action type 1 and the shown user.
        Ui.row(list(profile), 0).findViewById(R.id.ll_fans).performClick();
        Intent fans = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(1, fans.getIntExtra("action_type", -1));
        assertEquals(2, ((UserInfoBean) fans.getSerializableExtra("user")).getUid());

        profile.findViewById(R.id.iv_title_face).performClick();
        Intent big = shadowOf(profile).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        // The big-picture screen receives the avatar's full URL on the test server.
        assertEquals(server.baseUrl() + "img/avatar-2.png", big.getStringExtra("url"));
    }

    @Test
    public void sharingTheColumnToAPlatformAndCopyingItsLink() throws Exception {
        OtherProfileActivity profile = openFromFeed();
        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        assertNull(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "长图"));
        Ui.tapInDialog("微信");
        // The shared link points to the user's column page and names the chosen platform as its
        // source. The link copied later ends with no source value.
        final String url = server.baseUrl() + "user.php?cmd=user_web&uid=2&source=wechat";
        waitFor(() -> ShareAction.getLastShare() != null && url.equals(ShareAction.getLastShare().getTargetUrl()));
        assertEquals("阿远的专栏", ShareAction.getLastShare().getTitle());
        assertEquals("在路上", ShareAction.getLastShare().getText());

        // The share view in the layout opens the same dialog, used here to copy the link.
        profile.findViewById(R.id.menu_share).performClick();
        Ui.tapInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.baseUrl() + "user.php?cmd=user_web&uid=2&source=", clipboard.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noLinkIsSharedBeforeItHasLoaded() throws Exception {
        Intent author = authorFromFeed();
        server.stop();
        // The author intent is captured while the server is up, and the server is then stopped, so
        // the profile opens but its user info never loads.
        OtherProfileActivity profile = Robolectric.buildActivity(OtherProfileActivity.class, author).setup().get();
        settle();
        // With no link loaded, tapping share shows the request error toast.
        profile.findViewById(R.id.menu_share).performClick();
        assertEquals("请求出错，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
