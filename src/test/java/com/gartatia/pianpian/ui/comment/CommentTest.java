/*
 * Drives the comment screen under Robolectric against the test server. The helpers open the screen
 * for an article id, read the list rows with their times removed, type and send through the
 * keyboard action, and ask the server directly for an article's comment contents through the app's
 * own client. Loading, sending and deleting finish asynchronously, so each test waits on the
 * adapter's item count before it compares rows, the input box's hint and text, toasts, started
 * intents and the server's list. The expected counts and row texts follow from the server's seeded
 * comments for articles 1001 and 1002.
 */
package com.gartatia.pianpian.ui.comment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.comment.CommentClient;
import com.gartatia.pianpian.bean.dataBean.CommentBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.ui.Ui;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.article.ArticleTest;
import com.gartatia.pianpian.ui.login.LoginActivity;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import apiserver.TestData;

public class CommentTest extends AppTestCase {

    /**
     * Runs the activity through setup with the article id in the "aid" extra, then lets pending
     * frames run so the list view is laid out before callers look up rows.
     */
    static CommentActivity open(long aid) throws Exception {
        Intent intent = new Intent(PianpianApplication.getInstance(), CommentActivity.class).putExtra("aid", aid);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        Ui.frames();
        return screen;
    }

    static RecyclerView list(CommentActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.content);
    }

    /** The rows' texts without their times. */
    static List<String> rows(CommentActivity screen) {
        List<String> rows = new ArrayList<>();
        // Removes a space followed by a date and an hours:minutes time, so rows compare the same
        // whatever time the server stamped on each comment.
        for (String row : Ui.rows(list(screen))) rows.add(row.replaceAll(" \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d", ""));
        return rows;
    }

    static void send(CommentActivity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.txt_comment);
        box.setText(text);
        // Firing IME_ACTION_SEND goes through the box's editor-action listener, the same path as
        // the keyboard's send key, so the box must hold the text first.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The contents of the article's comments as the server now lists them. */
    static List<String> onServer(long aid) {
        PianpianApplication app = PianpianApplication.getInstance();
        List<String> contents = new ArrayList<>();
        // A fresh client blocks on the first page of up to 50 comments; the assertions show the
        // server lists them newest first.
        for (CommentBean c : new CommentClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getComment("" + aid, 0, 50).toBlocking().single().getResult().getCommentList()) {
            contents.add(c.getContent());
        }
        return contents;
    }

    @Test
    public void fromAnArticleTheCommentsListAndTakeANewCommentAndAReply() throws Exception {
        // Signing in first makes the sent comment and reply appear under the signed-in user's
        // name.
        signIn("13800000004");
        ArticleDetailActivity article = ArticleTest.openFromFeed(ArticleTest.SPRING_LAKE);
        article.findViewById(R.id.comment_container).performClick();
        // Robolectric only records started activities, so the test checks the recorded intent
        // carries the article id and builds the comment screen from it itself.
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(1001, next.getLongExtra("aid", 0));
        final CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        assertEquals("[林小溪 谢谢～ 回复阿远:拍得真好！, 阿远 拍得真好！]", rows(screen).toString());

        // A new comment is inserted at the top, row 0, and the box is cleared once the send
        // succeeds.
        send(screen, "春天真好");
        waitFor(() -> list(screen).getAdapter().getItemCount() == 3);
        assertEquals("老周 春天真好", rows(screen).get(0));
        assertEquals("", ((EditText) screen.findViewById(R.id.txt_comment)).getText().toString());

        // After the insert, row 2 is the oldest comment; tapping its text arms a reply, shown as
        // the hint, and a successful reply puts the hint back to the default.
        Ui.row(list(screen), 2).findViewById(R.id.tv_comment).performClick();
        assertEquals("回复阿远:", ((EditText) screen.findViewById(R.id.txt_comment)).getHint().toString());
        send(screen, "同感");
        waitFor(() -> list(screen).getAdapter().getItemCount() == 4);
        assertEquals("老周 同感 回复阿远:拍得真好！", rows(screen).get(0));
        assertEquals("写评论", ((EditText) screen.findViewById(R.id.txt_comment)).getHint().toString());
        assertEquals("[同感, 春天真好, 谢谢～, 拍得真好！]", onServer(1001).toString());
    }

    @Test
    public void anArticleWithoutCommentsShowsTheEmptyState() throws Exception {
        // Article 1002 has no seeded comments, so the empty view shows and the list is hidden.
        CommentActivity screen = open(1002);
        waitFor(() -> screen.findViewById(R.id.comment_empty).getVisibility() == View.VISIBLE);
        assertEquals("还没有评论，来说两句吧", Ui.texts(screen.findViewById(R.id.comment_empty)));
        assertEquals(View.GONE, list(screen).getVisibility());
    }

    @Test
    public void moreCommentsLoadAtTheEndOfTheList() throws Exception {
        // With 25 comments, the first load shows 20 and scrolling to the end fetches the other 5;
        // the last row is the first one added, so its text ends with the prefix followed by 0.
        TestData.addComments(server, 25, 1002, 3, "第");
        final CommentActivity screen = open(1002);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 20);
        Ui.scrollToEnd(list(screen));
        waitFor(() -> list(screen).getAdapter().getItemCount() == 25);
        assertEquals("Mia", Ui.texts(Ui.row(list(screen), 24)).split(" ")[0]);
        assertTrue(Ui.texts(Ui.row(list(screen), 24)).endsWith(" 第0"));
    }

    @Test
    public void deletingOnesOwnCommentLeavesTheOthersToReplyTo() throws Exception {
        // Tapping a comment that the signed-in user wrote offers deletion instead of arming a
        // reply.
        signIn("13800000001");
        final CommentActivity screen = open(1001);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        Ui.row(list(screen), 0).findViewById(R.id.tv_comment).performClick();
        Ui.tapInDialog("删除评论");
        waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals("[阿远 拍得真好！]", rows(screen).toString());
        assertEquals("[拍得真好！]", onServer(1001).toString());

        // The remaining comment belongs to someone else, so the same tap now arms a reply.
        Ui.row(list(screen), 0).findViewById(R.id.tv_comment).performClick();
        assertEquals("回复阿远:", ((EditText) screen.findViewById(R.id.txt_comment)).getHint().toString());
    }

    @Test
    public void aReplyBegunSignedOutToOnesOwnCommentEndsWhenTheCommentIsTapped() throws Exception {
        // Signed out, the tap arms a reply; after signing in as that comment's author the tap
        // offers deletion, and deleting must drop the pending reply so the next send becomes a
        // plain comment.
        final CommentActivity screen = open(1001);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        Ui.row(list(screen), 0).findViewById(R.id.tv_comment).performClick();
        assertEquals("回复林小溪:", ((EditText) screen.findViewById(R.id.txt_comment)).getHint().toString());
        signIn("13800000001");
        Ui.row(list(screen), 0).findViewById(R.id.tv_comment).performClick();
        Ui.tapInDialog("删除评论");
        waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals("写评论", ((EditText) screen.findViewById(R.id.txt_comment)).getHint().toString());
        send(screen, "春天真好");
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        assertEquals("林小溪 春天真好", rows(screen).get(0));
    }

    @Test
    public void aCommentOrReplyThatFailsToSendKeepsItsTextAndSaysSo() throws Exception {
        signIn("13800000004");
        final CommentActivity screen = open(1001);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        final EditText box = (EditText) screen.findViewById(R.id.txt_comment);
        // The row is looked up before the server stops, so it can still be tapped after the failed
        // send.
        View other = Ui.row(list(screen), 1).findViewById(R.id.tv_comment);
        // With the server stopped, sending fails; the toast appears and the typed text stays in
        // the box.
        server.stop();
        send(screen, "春天真好");
        waitFor(() -> "请求出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("春天真好", box.getText().toString());

        other.performClick();
        // The failed reply keeps both its text and the reply hint, so a retry goes to the same
        // comment.
        send(screen, "同感");
        waitFor(() -> "同感".equals(box.getText().toString()));
        assertEquals("回复阿远:", box.getHint().toString());
    }

    @Test
    public void theShownCommentsCanBeSavedAndSetAgain() throws Exception {
        final CommentActivity screen = open(1001);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        CommentAdapter adapter = (CommentAdapter) list(screen).getAdapter();
        // ObjectOutputStream throws when any object reachable from the comment is not
        // Serializable, so this write alone checks that a comment can be stored.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(adapter.getComment(0));
        // Setting the adapter's own list back must redraw the same rows.
        adapter.setComments(adapter.getComments());
        assertEquals("[林小溪 谢谢～ 回复阿远:拍得真好！, 阿远 拍得真好！]", rows(screen).toString());
    }

    @Test
    public void aCommentersNameOpensTheirProfile() throws Exception {
        final CommentActivity screen = open(1001);
        waitFor(() -> list(screen).getAdapter().getItemCount() == 2);
        Ui.row(list(screen), 1).findViewById(R.id.tv_user_name).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherProfileActivity.class.getName(), next.getComponent().getClassName());
        // The second row's name opens the other user's profile with that commenter passed as a
        // serializable UserInfoBean.
        assertEquals(2, ((UserInfoBean) next.getSerializableExtra("user_info")).getUid());
    }

    @Test
    public void signedOutSendingOpensTheLoginScreenAndKeepsTheText() throws Exception {
        // No sign-in here, so sending opens the login screen rather than posting, and the typed
        // text stays for when the user comes back.
        CommentActivity screen = open(1001);
        send(screen, "你好");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("你好", ((EditText) screen.findViewById(R.id.txt_comment)).getText().toString());
    }
}
