package com.gartatia.pianpian.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its listener which way the page scrolls.
 */
public class NestedWebView extends WebView {

    public interface OnScrollListener {
        /** The page moved back towards its top. */
        void onScrollUp();

        /** The page moved on towards its end. */
        void onScrollDown();
    }

    private OnScrollListener onScrollListener;

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        if (t > oldt) {
            onScrollListener.onScrollDown();
        } else if (t < oldt) {
            onScrollListener.onScrollUp();
        }
    }
}
