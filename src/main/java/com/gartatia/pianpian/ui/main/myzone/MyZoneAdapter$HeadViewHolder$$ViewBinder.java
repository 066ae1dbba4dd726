/*
 * Fills the three count text views of a MyZoneAdapter.HeadViewHolder: bind looks up each view by
 * id in the source and casts it into its field. unbind sets the same fields back to null.
 */
package com.gartatia.pianpian.ui.main.myzone;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class MyZoneAdapter$HeadViewHolder$$ViewBinder<T extends MyZoneAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout has no view with this id, and the quoted field name
        // is what its error message names.
        view = finder.findRequiredView(source, R.id.tv_collect_number, "field 'mCollectNumber'");
        target.mCollectNumber = finder.castView(view, R.id.tv_collect_number, "field 'mCollectNumber'");
        view = finder.findRequiredView(source, R.id.tv_follow_number, "field 'mFollowNumber'");
        target.mFollowNumber = finder.castView(view, R.id.tv_follow_number, "field 'mFollowNumber'");
        view = finder.findRequiredView(source, R.id.tv_fans_number, "field 'mFansNumber'");
        target.mFansNumber = finder.castView(view, R.id.tv_fans_number, "field 'mFansNumber'");
    }

    @Override public void unbind(T target) {
        target.mCollectNumber = null;
        target.mFollowNumber = null;
        target.mFansNumber = null;
    }
}
