/*
 * Fills MessageActivity's four view fields from a source and clears them again. bind looks up each
 * id as a required view, so a layout that lacks one fails there with the quoted field name. It
 * then casts the view to the field's type. unbind sets all four fields back to null.
 */
package com.gartatia.pianpian.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MessageActivity$$ViewBinder<T extends com.gartatia.pianpian.ui.search.MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previousNavText' and method 'onPreviousNavText'");
        target.previousNavText = finder.castView(view, R.id.previous_nav_text, "field 'previousNavText'");
        // Clicks on the back text reach onPreviousNavText through a debouncing listener, which
        // drops rapid repeat clicks.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPreviousNavText();
            }
        });
        view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toobBarTitle'");
        target.toobBarTitle = finder.castView(view, R.id.toolBar_title, "field 'toobBarTitle'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'main_recyclerview'");
        target.main_recyclerview = finder.castView(view, R.id.main_recyclerview, "field 'main_recyclerview'");
    }

    @Override public void unbind(T target) {
        target.previousNavText = null;
        target.toobBarTitle = null;
        target.swipeRefreshLayout = null;
        target.main_recyclerview = null;
    }
}
