/*
 * ButterKnife binder for ReleaseContributeShareActivity: bind finds five views by id in source,
 * casts them into the activity's fields and attaches debounced click listeners that call
 * onPreviousNavText and onContributeLayout; unbind nulls the fields. findRequiredView fails when
 * an id is missing, so bind must run after the layout is set. The field and method names used here
 * have to match those in the activity.
 */
package com.gartatia.pianpian.ui.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class ReleaseContributeShareActivity$$ViewBinder<T extends ReleaseContributeShareActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		//  Required field and method.
		View view;
		view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
		target.previous_nav_text =
      finder.<TextView>castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
		// DebouncingOnClickListener drops a click that arrives right after another, so a quick
		// double tap calls onContributeLayout only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPreviousNavText();
			}
		});
		//  Object field.
		target.mainRecyclerView =
      finder.<RecyclerView>castView(finder.findRequiredView(source, R.id.main_recyclerview, "field 'mainRecyclerView'"), R.id.main_recyclerview, "field 'mainRecyclerView'");
		//  Required field and method.
		view = finder.findRequiredView(source, R.id.contribute_layout, "field 'contribute_layout' and method 'onContributeLayout'");
		target.contribute_layout =
      finder.<TextView>castView(view, R.id.contribute_layout, "field 'contribute_layout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onContributeLayout();
			}
		});
		//  Object field.
		target.max_num =
      finder.<TextView>castView(finder.findRequiredView(source, R.id.max_num, "field 'max_num'"), R.id.max_num, "field 'max_num'");
		//  Object field.
		target.remain_num =
      finder.<TextView>castView(finder.findRequiredView(source, R.id.remain_num, "field 'remain_num'"), R.id.remain_num, "field 'remain_num'");
	}

	/**
	 * Reached through ButterKnife.unbind in the activity's onDestroy; it clears only the field
	 * references and leaves the click listeners on the views.
	 */
	@Override public void unbind(T target) {
		target.previous_nav_text = null;
		target.mainRecyclerView = null;
		target.contribute_layout = null;
		target.max_num = null;
		target.remain_num = null;
	}
}
