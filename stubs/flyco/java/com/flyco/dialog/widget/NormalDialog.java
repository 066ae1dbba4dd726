// Stand-in for Flyco Dialog (com.flyco.dialog): an alert with a title, a message and one to three
// buttons, built in code on android.app.Dialog. Style 0 puts the title on the left over a line,
// style 1 centres title and message. A button with no listener just closes the dialog.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private final float dp;
    private final TextView titleView;
    private final View titleLine;
    private final TextView contentView;
    private final TextView[] buttons = new TextView[3];
    private final String[] btnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private String title = "提示";
    private String content = "";
    private int style = 0;
    private int btnNum = 2;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(5 * dp);
        root.setBackground(background);

        titleView = text(context, 18, 0xFF333333);
        titleView.setPadding(px(16), px(14), px(16), px(10));
        root.addView(titleView);
        titleLine = new View(context);
        titleLine.setBackgroundColor(0xFF61AEDC);
        root.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(1)));
        contentView = text(context, 15, 0xFF555555);
        contentView.setPadding(px(16), px(12), px(16), px(16));
        root.addView(contentView);
        View buttonLine = new View(context);
        buttonLine.setBackgroundColor(0xFFE5E5E5);
        root.addView(buttonLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i] = text(context, 15, 0xFF61AEDC);
            buttons[i].setGravity(Gravity.CENTER);
            buttons[i].setOnClickListener(v -> onButton(index));
            buttonBar.addView(buttons[i], new LinearLayout.LayoutParams(0, px(45), 1));
        }
        root.addView(buttonBar);
        setContentView(root);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /** 0: title on the left over a line; 1: title and message centred, no line. */
    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        // A count outside 1..3 is clamped here (5 gives 3, 0 gives 1), unlike Flyco's
        // NormalDialog, which throws IllegalStateException.
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    /** Texts of the buttons, left to right; buttons not named keep their default text. */
    public NormalDialog btnText(String... texts) {
        for (int i = 0; i < texts.length && i < btnTexts.length; i++) {
            btnTexts[i] = texts[i];
        }
        return this;
    }

    /** Listeners of the buttons, left to right. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners == null ? new OnBtnClickL[0] : listeners;
    }

    /** Puts the current title, message and buttons on screen; also run by show(). */
    public void setUiBeforShow() {
        boolean styleOne = style == 0;
        titleView.setText(title);
        titleView.setGravity(styleOne ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        titleLine.setVisibility(styleOne ? View.VISIBLE : View.GONE);
        contentView.setText(content);
        contentView.setGravity(styleOne ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(btnTexts[i]);
            buttons[i].setVisibility(i < btnNum ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        setUiBeforShow();
        super.show();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.88f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onButton(int index) {
        if (index < listeners.length && listeners[index] != null) {
            listeners[index].onBtnClick();
        } else {
            dismiss();
        }
    }

    private TextView text(Context context, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    private int px(float dips) {
        return (int) (dips * dp + 0.5f);
    }
}
