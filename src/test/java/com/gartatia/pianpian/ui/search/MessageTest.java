/*
 * Exercises MessageActivity, which lists likes and comments on the signed-in user's articles,
 * against the local ApiServer. Most tests open the screen, wait for a row count with
 * waitForMessages, and then tap a row's name, highlighted text or reply button. They then check
 * the activity that starts, the reply popup or the resulting toast. Other tests cover paging by
 * cursor, a pull-to-refresh cut short by leaving, and an empty first page. For the empty page,
 * Rx's global error handler is swapped for one that records errors and is reset afterward.
 */
package com.gartatia.pianpian.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.comment.CommentClient;
import com.gartatia.pianpian.bean.dataBean.CommentBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.like.LikeApi;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.main.MainActivity;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;
import com.gartatia.pianpian.ui.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class MessageTest extends AppTestCase {

    private static RecyclerView list(MessageActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.main_recyclerview);
    }

    private static MessageActivity waitForMessages(final int count) throws Exception {
        // Builds the screen and waits until the adapter holds exactly count rows and at least one
        // child is laid out, so later row lookups do not meet an empty RecyclerView.
        final MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(new Condition() {
            public boolean met() {
                return list(screen).getAdapter().getItemCount() == count && list(screen).getChildCount() > 0;
            }
        });
        return screen;
    }

    private static View row(MessageActivity screen, int position) throws Exception {
        return Ui.row(list(screen), position);
    }

    private static void tapHighlight(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Calls the first ClickableSpan in the text directly, standing in for a touch on the
        // highlighted part; text that is not Spanned, or has no clickable span, throws here.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void aMessageOpensItsArticleAndItsUser() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message).performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MessageActivity screen = waitForMessages(3);

        // newest first: the likes of Mia and 阿远, then 阿远's comment; a follow sends none
        View like = row(screen, 0);
        assertEquals("Mia 喜欢了你的文章", ((TextView) like.findViewById(R.id.msg)).getText().toString());
        // Tapping the highlighted part opens ArticleDetailActivity for article 1001; tapping the
        // name then opens the liker's profile.
        tapHighlight((TextView) like.findViewById(R.id.msg));
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1001, article.getLongExtra("aid", 0));

        like.findViewById(R.id.name).performClick();
        Intent user = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), user.getComponent().getClassName());
    }

    @Test
    public void aCommentIsRepliedToFromItsMessage() throws Exception {
        signIn("13800000001");
        MessageActivity screen = waitForMessages(3);
        // Row 2 is the comment, the oldest of the three; comment rows show a reply button, and the
        // like in row 0 hides it.
        View comment = row(screen, 2);
        assertEquals("拍得真好！", ((TextView) comment.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, comment.findViewById(R.id.reply).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.reply).getVisibility());

        comment.findViewById(R.id.reply).performClick();
        // The reply input lives in a PopupWindow, found as the application's latest one; the IME
        // send action posts the reply.
        final PopupWindow popup = shadowOf(PianpianApplication.getInstance()).getLatestPopupWindow();
        EditText input = (EditText) popup.getContentView().findViewById(R.id.txt_comment);
        input.setText("谢谢喜欢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(new Condition() {
            public boolean met() {
                return !popup.isShowing();
            }
        });
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        PianpianApplication app = PianpianApplication.getInstance();
        // The newest comment on article 1001 is now the reply, and it points at the original
        // comment, cid "1".
        CommentBean reply = new CommentClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getComment("1001", 0, 20).toBlocking().single().result.comment_list.get(0);
        assertEquals("谢谢喜欢", reply.getContent());
        assertEquals("1", reply.getReplyTo().getCid());
    }

    @Test
    public void aReplyThatFailsSaysSoAndStaysOpen() throws Exception {
        signIn("13800000001");
        MessageActivity screen = waitForMessages(3);
        row(screen, 2).findViewById(R.id.reply).performClick();
        final PopupWindow popup = shadowOf(PianpianApplication.getInstance()).getLatestPopupWindow();
        EditText input = (EditText) popup.getContentView().findViewById(R.id.txt_comment);

        // the server refuses a reply of blanks
        input.setText("  ");
        // A failed send must leave the popup open, both for this refusal and for the network
        // failure below.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("缺少参数 content", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        server.stop();
        input.setText("谢谢喜欢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(new Condition() {
            public boolean met() {
                // The first refusal's toast is still on record, so the wait counts toasts and
                // stops at the second one rather than at any toast.
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals(screen.getString(R.string.http_request_error), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // The typed reply survives the failure so it can be sent again.
        assertEquals("谢谢喜欢", input.getText().toString());
    }

    @Test
    public void leavingWithinASecondOfARefreshEndsIt() throws Exception {
        signIn("13800000001");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        final MessageActivity screen = controller.get();
        waitFor(new Condition() {
            public boolean met() {
                return list(screen).getChildCount() > 0;
            }
        });
        // The pull starts a refresh and the screen is destroyed at once. The test passes if the
        // next second of main-looper work, including anything the refresh left scheduled, runs
        // without throwing.
        Ui.pullDown((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theListPagesByCursor() throws Exception {
        signIn("13900000002");
        PianpianApplication app = PianpianApplication.getInstance();
        LikeApi likes = new LikeApi(AppComponents.getInstance(), app.getOkHttpClient(), app);
        for (int i = 0; i < 30; i++) {
            // Each pass removes the like first, so the add succeeds again with error 0 and yields
            // a new message; 30 passes give 30 new likes.
            likes.removeLike(1001).toBlocking().single();
            assertEquals(0, likes.addLike(1001).toBlocking().single().error);
        }
        signIn("13800000001");
        // The first page holds the 30 newest messages. Scrolling to row 29 fetches the rest by
        // cursor: 30 + the 3 seed messages = 33, and the last row, index 32, is the seed comment.
        final MessageActivity screen = waitForMessages(30);
        list(screen).smoothScrollToPosition(29);
        waitFor(new Condition() {
            public boolean met() {
                // The smooth scroll moves only as the main looper runs, so each check idles it for
                // 100 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list(screen).getAdapter().getItemCount() == 33;
            }
        });
        assertEquals("阿远 评论了你的文章", ((TextView) row(screen, 32).findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void anEmptyFirstPageShowsNoMessages() throws Exception {
        signIn("13900000001");
        // the app drops the errors of its requests: they are caught here
        final List<Throwable> errors = new ArrayList<>();
        // an earlier error in this JVM may have set Rx's default handler
        RxJavaPlugins.getInstance().reset();
        // Records every error Rx hands to its global handler; the reset after the wait removes
        // this handler so that later tests can register their own.
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        final MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // There is no event to wait for, so the condition simply lets half a second of wall-clock
        // time pass.
        final long end = System.currentTimeMillis() + 500;
        waitFor(new Condition() {
            public boolean met() {
                return System.currentTimeMillis() > end;
            }
        });
        RxJavaPlugins.getInstance().reset();
        // An empty first page leaves an empty list, the screen still open and no recorded errors.
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
        assertEquals("[]", errors.toString());
    }
}
