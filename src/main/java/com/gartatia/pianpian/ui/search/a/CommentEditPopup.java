/*
 * Builds a full-screen, focusable popup from a layout, finds its comment field and wires two
 * actions. The constructor creates the reply client and then runs initView before bindEvents,
 * because bindEvents uses the contentView and commentInput fields that initView sets. A keyboard
 * editor action sends non-empty text as a reply to the stored article and comment IDs. Results are
 * observed on the main thread, and only a successful response closes the popup. Tapping the
 * background layout closes it without sending anything.
 */
package com.gartatia.pianpian.ui.search.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.comment.CommentClient;
import com.gartatia.pianpian.bean.jsonBean.SimpleCommentJson;
import com.gartatia.pianpian.components.json.AppComponents;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Full-screen popup with a single comment field. It posts a reply to commentId under articleId and
 * closes itself once the server accepts it; a failure is toasted and the popup stays open.
 */
public class CommentEditPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Built in the constructor from the application's shared OkHttpClient; each submitted reply
     * goes through this one client.
     */
    private CommentClient commentApi;

    private Context context;

    private View contentView;// 整个Popupwindow的View
    private EditText commentInput;

    /**
     * Kept as longs and turned into strings only when the reply request is built.
     */
    private long articleId, commentId;

    public CommentEditPopup(Activity context, long articleId, long commentId) {
        super(context);

        this.context = context;
        this.articleId = articleId;
        this.commentId = commentId;

        this.commentApi = new CommentClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), context);

        initView();
        bindEvents();
    }

    public void initView() {
        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 通过布局填充器使用R.layout.popwindow_commentedit布局来创建View
        contentView = inflater.inflate(R.layout.popwindow_commentedit, null);

        // 设置PopupWindow的内容区域
        setContentView(contentView);

        // 设置PopupWindow宽度
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow高度
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);

        // 点击PopupWindow后其他区域可以消失
        setTouchable(true);
        setOutsideTouchable(true);
        // Focusable lets the EditText take key input and the soft keyboard. The empty
        // BitmapDrawable set below gives the popup a background, which PopupWindow relies on for
        // outside touches and the back key to dismiss it.
        setFocusable(true);

        // 设置背景图片为空
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        // 刷新状态
        update();

        // Stored as a field because bindEvents and the editor-action listener both read it after
        // initView returns.
        commentInput = ((EditText) contentView.findViewById(R.id.txt_comment));

    }

    public void bindEvents() {
        contentView.findViewById(R.id.popwindow_background_layout).setOnClickListener(this);

        // Focus goes to the field before the keyboard is forced open, so typing lands in it.
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        commentInput.requestFocus();
        //open keyboard focus
        InputMethodManager inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

        // Fires for any editor action, whatever the actionId or KeyEvent, so a send, done or enter
        // key all submit the text.
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                String s = v.getText().toString();
                // Only the empty string is skipped; text made only of spaces is still sent.
                if (!TextUtils.isEmpty(s)) {
                    // observeOn moves the callbacks to the main thread, which Toast and dismiss
                    // require; the thread the request itself runs on is up to replyComment.
                    commentApi.replyComment(String.valueOf(articleId), String.valueOf(commentId), s)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<SimpleCommentJson>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Network or parsing failures show one generic message; the
                                    // popup stays open with the typed text kept.
                                    Toast.makeText(context, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(SimpleCommentJson comment) {
                                    // A nonzero error code means the server refused the reply, so
                                    // its errmsg is shown and the popup stays open. Only error 0
                                    // reaches the success toast and dismiss.
                                    if (comment.error != 0) {
                                        Toast.makeText(context, comment.errmsg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(context, "回复成功", Toast.LENGTH_LONG).show();

                                    dismiss();
                                }
                            });
                }
                // Returning true marks the action as handled even when nothing was sent, so the
                // input method does not run its default action.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the background layout is registered with this listener, so a click from any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.popwindow_background_layout:
                dismiss();
                break;
        }
    }
}
