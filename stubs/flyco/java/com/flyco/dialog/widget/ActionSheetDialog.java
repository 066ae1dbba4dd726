// Stand-in for Flyco Dialog (com.flyco.dialog): a bottom sheet with an optional title, a list of
// items and a cancel button, built in code. Tapping an item calls the OnOperItemClickL (the
// dialog stays open until the listener dismisses it); with no listener it closes the sheet.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {
    private final String[] items;
    private final float dp;
    private String title = "提示";
    private float titleTextSizeSp = 14.5f;
    private boolean titleShow = true;
    private LayoutAnimationController layoutAnimation;
    private OnOperItemClickL onOperItemClickL;
    private TextView titleView;
    private ListView listView;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, animateView);
        this.items = items == null ? new String[0] : items;
        dp = context.getResources().getDisplayMetrics().density;
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(350);
        layoutAnimation = new LayoutAnimationController(fadeIn, 0.12f);
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float titleTextSizeSp) {
        this.titleTextSizeSp = titleTextSizeSp;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    /** Animation of the items as the sheet opens; null for none. */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController layoutAnimation) {
        this.layoutAnimation = layoutAnimation;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(px(10), px(10), px(10), px(10));

        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(rounded());
        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF8F8F8F);
        titleView.setPadding(px(10), px(10), px(10), px(10));
        card.addView(titleView);
        listView = new ListView(mContext);
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) {
                onOperItemClickL.onOperItemClick(parent, view, position, id);
            } else {
                dismiss();
            }
        });
        card.addView(listView);
        root.addView(card);

        TextView cancel = item("取消");
        cancel.setBackground(rounded());
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, px(48));
        cancelParams.topMargin = px(7);
        root.addView(cancel, cancelParams);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        listView.setLayoutAnimation(layoutAnimation);
    }

    private TextView item(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(0xFF303030);
        return view;
    }

    /**
     * Colors, corner radius, item sizes and the cancel text are fixed in this stub, unlike the
     * library's dialog, which offers setters such as cornerRadius, itemTextColor and cancelText.
     */
    private GradientDrawable rounded() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(5 * dp);
        return background;
    }

    private int px(float dips) {
        return (int) (dips * dp + 0.5f);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : item("");
            view.setText(items[position]);
            view.setMinHeight(px(48));
            return view;
        }
    }
}
