/*
 * Drives a screen that edits either the current user's name or signature, chosen by the view's
 * mode. The constructor binds the activity's views, loads the cached user, builds the account
 * client and then fills the toolbar and text field. As the user types, afterTextChanged trims the
 * text to a weighted length and updates the remaining-count hint. The finish text sends the whole
 * profile with the one edited field replaced. On success it returns the new text to the caller as
 * a result and closes the activity.
 */
package com.gartatia.pianpian.ui.profile.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.editor.util.KeyboardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateUserNamePresenter implements TextWatcher ,NameEditContract.NameEditPresenter {


    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.edittext)
    EditText editText;
    @Bind(R.id.edittext_hint)
    TextView editTextHint;
    /**
     * Cached current user; its unedited profile fields are sent back unchanged with each update.
     */
    private User user;
    private int mode;
    private NameEditContract.NameEditView view;
    private AccountClient profileApi;
    private int maxLength = 18;
    private Activity activity;

    /**
     * Order matters here. bind must run before initViews touches the view fields, and mode must be
     * read before initViews picks the labels and maxLength.
     */
    public UpdateUserNamePresenter(Activity activity, NameEditContract.NameEditView view) {
        this.activity = activity;
        this.view = view;
        ButterKnife.bind(this, activity);
        user = DbUserCache.getInstance().getCurrentUser();
        profileApi = new AccountClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(),activity);
        mode = view.getMode();
        initViews();
    }


    public void initViews() {
        previous_nav_text.setVisibility(View.VISIBLE);
        previous_nav_text.setText("取消");
        toolBar_title.setVisibility(View.VISIBLE);
        next_nav_text.setVisibility(View.VISIBLE);
        next_nav_text.setText("完成");
        // 10001: edit the user name, 10002: edit the signature
        if (mode == 10001) {
            toolBar_title.setText("修改用户名");
            editText.setText(user.getName());
            editText.setHint("请输入用户名");
        } else if (mode == 10002) {
            toolBar_title.setText("修改签名");
            editText.setText(user.getSignature());
            editText.setHint("请输入签名");
            editText.setLines(4);
            // Signature mode allows 60 units, which is 30 chars from the range or 60 others.
            maxLength=30*2;
        }
        // Runs the length check once on the preloaded text, so a stored value over the budget is
        // cut and the hint is correct from the start. It comes before addTextChangedListener, so a
        // setText inside it does not call back.
        afterTextChanged(editText.getText());
        editText.setSelection(editText.length());//启动时 光标跳转到最后。
        editText.addTextChangedListener(this);
        // Enter key-down is consumed and only hides the keyboard, so no line break is typed even
        // in four-line signature mode; every other key passes on.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    KeyboardUtils.hideKeyboard(editText, activity);
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText() {
        activity.finish();
    }

    @OnClick(R.id.next_nav_text)
    public void onNextNavText() {
        // Only an empty name is rejected; an empty signature is sent. Each branch posts uid, name,
        // gender and signature together, taking the unedited values from the cached user.
        final String text = editText.getText().toString();
        if (text.length() == 0 && this.mode == 10001) {
            Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_LONG).show();
        } else {
            if (this.mode == 10001) {
                // observeOn moves the callbacks to the main thread, where the Toast and finish
                // calls must run.
                profileApi.updateProfile(user.getUid(), text, user.getGender(), user.getSignature()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override public void onNext(Object o) {
                        handleResponse((BaseJson) o);
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }


                    // An error value of 0 is success: the new text goes back under the extra key
                    // "string" with RESULT_OK, and the activity closes. Any other value shows the
                    // server's errmsg and keeps the screen open for another try.
                    public void handleResponse(BaseJson baseJson) {
                        if (baseJson.error == 0) {
                            Toast.makeText(activity, "用户名修改成功", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            intent.putExtra("string", text);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, baseJson.errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else if (this.mode == 10002) {
                // Same flow as the name branch, but the typed text replaces the signature and the
                // cached name is resent.
                profileApi.updateProfile(user.getUid(), user.getName(), user.getGender(), text).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override public void onNext(Object o) {
                        handleResponse((BaseJson) o);
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }


                    public void handleResponse(BaseJson baseJson) {
                        if (baseJson.error == 0) {
                            Toast.makeText(activity, "签名修改成功", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            intent.putExtra("string", text);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, baseJson.errmsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

        }
    }

    /**
     * Nulls the bound view fields through the binder's unbind, so nothing in this class may touch
     * them afterwards.
     */
    @Override public void onDestroy() {
        ButterKnife.unbind(this);
    }

    @Override public void attachView(NameEditContract.NameEditView view) {

    }

    @Override public void detach() {

    }



    public boolean isChinese(char c) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(c + "");
        if (m.matches()) {
            return true;
        }
        return false;
    }


    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Walks the text summing weights and stops at the first char that would exceed maxLength. A
     * weight-2 char is refused once len is at least maxLength - 1, so len never passes maxLength.
     * Example with maxLength 18: nine range chars give len 18, so a tenth stops the loop at i = 9
     * and the text is cut to nine.
     */
    @Override public void afterTextChanged(Editable s) {
        // Chinese characters count twice; cut the text once maxLength is reached
        int i, len = 0;
        for (i = 0; i < s.length(); i++) {
            if (isChinese(s.charAt(i))) {
                if (len >= maxLength - 1) {
                    break;
                }
                len += 2;
            } else {
                if (len >= maxLength) {
                    break;
                }
                len++;
            }
        }
        // Cutting calls setText, which runs this method again with the shorter text once the
        // listener is attached. That pass finds nothing to cut, so the repeat ends after one step.
        // setSelection puts the cursor at the cut point.
        if (i < s.length()) {
            editText.setText(s.subSequence(0, i));
            editText.setSelection(i);
        }
        // The remaining units are halved with integer division. With 5 ordinary chars and
        // maxLength 18 the hint shows (18 - 5) / 2 = 6.
        editTextHint.setText("还剩"+(maxLength-len)/2+"个字");
    }
}
