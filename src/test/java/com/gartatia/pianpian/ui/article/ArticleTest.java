/*
 * Tests the article screen against the local server's seed data. openFromFeed starts MainActivity
 * and waits for four cards in the recommended feed. It then taps the chosen card's cover and
 * builds ArticleDetailActivity from the intent that tap started, returning once the WebView has
 * loaded an article URL. The tests act on the screen's views, toolbar menu and dialogs, and
 * compare what it shows with what onServer reads back through ArticleClient. They wait wherever a
 * request completes after the action returns.
 */
package com.gartatia.pianpian.ui.article;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.ui.Ui;
import com.gartatia.pianpian.ui.editor.ReleasePicShareActivity;
import com.gartatia.pianpian.ui.login.LoginActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.TestData;

public class ArticleTest extends AppTestCase {
    /** The reco feed's positions of the seed articles: 1004, 1003, 1002, 1001. */
    public static final int SPRING_LAKE = 3;

    /** Taps the cover of the card at the position in the recommended feed and opens the article it starts. */
    public static ArticleDetailActivity openFromFeed(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.hot_recycler_content);
        // All four seed cards must be in the adapter before Ui.row can scroll to the position.
        waitFor(() -> cards.getAdapter().getItemCount() == 4);
        Ui.row(cards, position).findViewById(R.id.hot_article_image).performClick();
        // Robolectric records the started intent without opening the screen, so the article
        // activity is built by hand from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        final ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, next).setup().get();
        // The WebView's shadow records loaded URLs, so an aid= URL means the screen has read its
        // article and chosen its page address.
        waitFor(() -> shadowOf((WebView) article.findViewById(R.id.article_content)).getLastLoadedUrl().contains("aid="));
        return article;
    }

    /** The article as the server now holds it, seen by the signed-in user. */
    static ArticleBean onServer(long aid) {
        PianpianApplication app = PianpianApplication.getInstance();
        // Runs as whoever is signed in at the time, so has_liked and has_collected refer to that
        // user; each call is one blocking request.
        return new ArticleClient(AppComponents.getInstance(), app.getOkHttpClient(), app).getArticle(aid).toBlocking().single().getResult();
    }

    static String text(ArticleDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anArticleFromAFeedCardShowsItsPageCountsAndBar() throws Exception {
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        WebView page = (WebView) article.findViewById(R.id.article_content);
        // Position 3 opens aid 1001, and a signed-out reader gets source=appview.
        assertEquals(server.baseUrl() + "article.php?cmd=view&aid=1001&source=appview", shadowOf(page).getLastLoadedUrl());
        // The seed counts for 1001 are two likes and two comments.
        assertEquals("赞 2", text(article, R.id.tab_vote));
        assertEquals("2", text(article, R.id.tab_comment));

        View bar = article.findViewById(R.id.bottom_bar);
        // Scrolling down hides the bottom bar, and scrolling back up shows it again.
        page.scrollTo(0, 400);
        assertEquals(View.GONE, bar.getVisibility());
        page.scrollTo(0, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void linksInThePageOpenTheAuthorAndOtherArticles() throws Exception {
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        WebView page = (WebView) article.findViewById(R.id.article_content);
        // Calls the page's WebViewClient as the WebView does for a tapped link. True means the
        // screen handled the profile link itself rather than letting the page load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "user.php?cmd=user_web&uid=1"));
        Intent profile = shadowOf(article).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries a UserInfoBean under user_info with the uid taken from the
        // link.
        assertEquals(1, ((UserInfoBean) profile.getSerializableExtra("user_info")).getUid());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "article.php?cmd=view&aid=1002");
        Intent other = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), other.getComponent().getClassName());
        // Another article's link opens a new ArticleDetailActivity with that aid as a long extra.
        assertEquals(1002, other.getLongExtra("aid", 0));
    }

    @Test
    public void theAuthorOpensTheirOwnArticleForRevision() throws Exception {
        signIn("13800000001");
        // Signed in with the first number, the same card loads the page with source=apprevise.
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        assertEquals(server.baseUrl() + "article.php?cmd=view&aid=1001&source=apprevise",
                shadowOf((WebView) article.findViewById(R.id.article_content)).getLastLoadedUrl());
    }

    @Test
    public void likingAndUnlikingChangesTheCountHereAndOnTheServer() throws Exception {
        signIn("13800000004");
        final ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        article.findViewById(R.id.vote_container).performClick();
        // The count and indicator change at once, before the server answers; the server is then
        // polled until it agrees.
        assertEquals("赞 3", text(article, R.id.tab_vote));
        assertTrue(article.findViewById(R.id.iv_vote_indicator).isSelected());
        waitFor(() -> onServer(1001).isHas_liked() && onServer(1001).getLike_cnt() == 3);

        article.findViewById(R.id.vote_container).performClick();
        assertEquals("赞 2", text(article, R.id.tab_vote));
        assertFalse(article.findViewById(R.id.iv_vote_indicator).isSelected());
        waitFor(() -> !onServer(1001).isHas_liked() && onServer(1001).getLike_cnt() == 2);
    }

    @Test
    public void aLikeOrFavouriteThatFailsToSendIsUndoneAndSaid() throws Exception {
        signIn("13800000004");
        final ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        // With the server stopped, the like first shows 3. The request then fails, and the error
        // toast, the return to 2 and the cleared indicator follow.
        server.stop();
        article.findViewById(R.id.vote_container).performClick();
        assertEquals("赞 3", text(article, R.id.tab_vote));
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("赞 2", text(article, R.id.tab_vote));
        assertFalse(article.findViewById(R.id.iv_vote_indicator).isSelected());
        // A second attempt goes through the same rise and return, so the undo left the screen able
        // to take a new like.
        article.findViewById(R.id.vote_container).performClick();
        assertEquals("赞 3", text(article, R.id.tab_vote));
        waitFor(() -> "赞 2".equals(text(article, R.id.tab_vote)));

        // Clearing toasts keeps the earlier, identical error toast from satisfying the next wait.
        ShadowToast.reset();
        ((Toolbar) article.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorite, 0);
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed favourite, the item keeps its unfavourited title.
        assertEquals("收藏", menu(article, R.id.action_favorite).getTitle());
    }

    @Test
    public void signedOutLikingOpensTheLoginScreen() throws Exception {
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        article.findViewById(R.id.vote_container).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        // Signed out, a like opens the login screen and the count stays at the seed value.
        assertEquals("赞 2", text(article, R.id.tab_vote));
    }

    /** Picks the entry of the article's overflow menu, as a tap on it does. */
    static MenuItem menu(ArticleDetailActivity a, int id) {
        // Frames run first so pending updates to the menu are applied before the item is read.
        Ui.frames();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void favouritingAndUnfavouritingFromTheMenu() throws Exception {
        signIn("13800000004");
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        Menu menu = ((Toolbar) article.findViewById(R.id.toolbar)).getMenu();
        assertEquals("收藏", menu(article, R.id.action_favorite).getTitle());
        // performIdentifierAction sends the item through the menu as a tap would; the server state
        // and the title are checked only after the success toast.
        menu.performIdentifierAction(R.id.action_favorite, 0);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(onServer(1001).isHas_collected());
        assertEquals("取消收藏", menu(article, R.id.action_favorite).getTitle());

        menu.performIdentifierAction(R.id.action_favorite, 0);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(onServer(1001).isHas_collected());
        assertEquals("收藏", menu(article, R.id.action_favorite).getTitle());
    }

    @Test
    public void reportingWithAReasonFromTheActionSheet() throws Exception {
        signIn("13800000004");
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        ((Toolbar) article.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_report, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Ui.tapInDialog("广告骚扰");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful report closes the action sheet.
        assertFalse(sheet.isShowing());
        // TestData.reports returns what the server stored: one report for aid 1001 by uid 4 with
        // report_type 3 for the reason tapped.
        assertEquals("[{\"aid\":1001,\"report_type\":3,\"uid\":4}]", TestData.reports(server));
    }

    @Test
    public void aRefusedReportShowsTheServersMessageAndKeepsTheSheetOpen() throws Exception {
        signIn("13800000001");
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        PianpianApplication app = PianpianApplication.getInstance();
        // The article is deleted first, so the report that follows is refused.
        new ArticleClient(AppComponents.getInstance(), app.getOkHttpClient(), app).deleteArticle(1001).toBlocking().single();
        ((Toolbar) article.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_report, 0);
        Ui.tapInDialog("其他");
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the server's message is toasted and the sheet stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharingToAPlatformSharesThroughUmengAndRecordsTheShare() throws Exception {
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        article.findViewById(R.id.tab_share).performClick();
        // The share tab opens a sheet of channels, and the entry is picked by its text.
        Ui.tapInDialog("QQ");
        // The shared URL is the view URL with source=qq for this channel.
        final String url = server.baseUrl() + "article.php?cmd=view&aid=1001&source=qq";
        // The share happens after the tap returns, so the test waits for one with this URL.
        waitFor(() -> ShareAction.getLastShare() != null && url.equals(ShareAction.getLastShare().getTargetUrl()));
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastShare().getPlatform());
        assertEquals("春天的西湖", ShareAction.getLastShare().getTitle());
        assertEquals("清晨的湖面起了薄雾，柳枝刚刚发芽。 走到断桥时，太阳出来了。", ShareAction.getLastShare().getText());
        // A share count of 4 on the server shows the app recorded the share.
        waitFor(() -> onServer(1001).getShare_cnt() == 4);
    }

    @Test
    public void theLongPictureChannelOpensItsScreenAndCopyLinkCopiesTheUrl() throws Exception {
        ArticleDetailActivity article = openFromFeed(SPRING_LAKE);
        article.findViewById(R.id.tab_share).performClick();
        Ui.tapInDialog("长图");
        Intent picture = shadowOf(article).getNextStartedActivity();
        assertEquals(ReleasePicShareActivity.class.getName(), picture.getComponent().getClassName());
        // The picture screen gets the article id as the long extra articleId.
        assertEquals(1001, picture.getLongExtra("articleId", 0));

        // Runs the main-thread tasks left by the first tap before the sheet is opened again.
        shadowOf(getMainLooper()).idle();
        article.findViewById(R.id.tab_share).performClick();
        Ui.tapInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the plain view URL, without a source parameter.
        assertEquals(server.baseUrl() + "article.php?cmd=view&aid=1001", clipboard.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
