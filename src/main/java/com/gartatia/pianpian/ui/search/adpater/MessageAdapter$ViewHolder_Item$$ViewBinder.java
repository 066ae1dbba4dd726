/*
 * Connects the six @Bind fields of MessageAdapter.ViewHolder_Item to views found by ID under the
 * given source, and clears them again. bind looks up each view with findRequiredView, which fails
 * when the ID is absent, and then castView assigns it to the field's declared type. The quoted
 * field names appear in the error messages those calls report. unbind sets all six fields back to
 * null.
 */
package com.gartatia.pianpian.ui.search.adpater;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MessageAdapter$ViewHolder_Item$$ViewBinder<T extends MessageAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headimage_icon, "field 'headimageIcon'");
        target.headimageIcon = finder.castView(view, R.id.headimage_icon, "field 'headimageIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
        target.msg = finder.castView(view, R.id.msg, "field 'msg'");
        view = finder.findRequiredView(source, R.id.reply, "field 'reply'");
        target.reply = finder.castView(view, R.id.reply, "field 'reply'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.timestamp, "field 'timestamp'");
        target.timestamp = finder.castView(view, R.id.timestamp, "field 'timestamp'");
    }

    @Override
    public void unbind(T target) {
        target.headimageIcon = null;
        target.name = null;
        target.msg = null;
        target.reply = null;
        target.content = null;
        target.timestamp = null;
    }
}
