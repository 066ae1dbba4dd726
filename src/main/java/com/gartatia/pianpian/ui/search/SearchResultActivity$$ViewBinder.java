/*
 * Fills SearchResultActivity's eight view fields from a source and clears them again. bind
 * resolves each id as a required view, so a missing one fails with the quoted field name, and
 * casts it to the field's type. Unlike the message screen's binder, it attaches no listeners, so
 * every click handler is set up by the activity itself. unbind nulls all eight fields, and any
 * handler that reads them after that sees null.
 */
package com.gartatia.pianpian.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class SearchResultActivity$$ViewBinder<T extends com.gartatia.pianpian.ui.search.SearchResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_text, "field 'searchText'");
        target.searchText = finder.castView(view, R.id.search_text, "field 'searchText'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tab_indicator, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_indicator, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.search_log_content, "field 'logContainer'");
        target.logContainer = finder.castView(view, R.id.search_log_content, "field 'logContainer'");
        view = finder.findRequiredView(source, R.id.log_recycle, "field 'logRecycler'");
        target.logRecycler = finder.castView(view, R.id.log_recycle, "field 'logRecycler'");
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'");
        target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
        view = finder.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
        target.placeholder = finder.castView(view, R.id.placeholder, "field 'placeholder'");
        // content is the container that the result fragments are added into.
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
    }

    /**
     * Reached from ButterKnife.unbind in the activity's onDestroy, after super.onDestroy.
     */
    @Override public void unbind(T target) {
        target.searchText = null;
        target.tvCancel = null;
        target.tabLayout = null;
        target.logContainer = null;
        target.logRecycler = null;
        target.iv_clear = null;
        target.placeholder = null;
        target.content = null;
    }
}
