/*
 * Looks up each view the presenter needs by resource id, casts it into the matching field on the
 * target, and attaches click handlers that forward to the presenter's handler methods. bind must
 * run before the presenter uses any of the seven fields. unbind clears the same seven fields
 * afterwards, so the presenter stops holding references to the views.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class EditorPresenter$$ViewBinder<T extends EditorPresenter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and the method involved, and it appears in the
        // error raised when the required view is absent from the layout.
        view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNav'");
        target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onPreviousNav once. The same listener type wraps the next, cover, music and help
        // handlers below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousNav();
            }
        });
        // The title and the recycler view get no listener; they are only assigned to their fields.
        view = finder.findRequiredView(source, R.id.toolBar_title, "field 'toolBar_title'");
        target.toolBar_title = finder.castView(view, R.id.toolBar_title, "field 'toolBar_title'");
        view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNavText'");
        target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextNavText();
            }
        });
        view = finder.findRequiredView(source, R.id.main_recyclerview, "field 'main_recyclerView'");
        target.main_recyclerView = finder.castView(view, R.id.main_recyclerview, "field 'main_recyclerView'");
        view = finder.findRequiredView(source, R.id.cover, "field 'coverBtn' and method 'onCoverBtn'");
        target.coverBtn = finder.castView(view, R.id.cover, "field 'coverBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCoverBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.music, "field 'musicBtn' and method 'onMusicBtn'");
        target.musicBtn = finder.castView(view, R.id.music, "field 'musicBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMusicBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.help, "field 'helpBtn' and method 'onHelp'");
        target.helpBtn = finder.castView(view, R.id.help, "field 'helpBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelp();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the listeners set in bind stay attached to
        // the views.
        target.previous_nav_text = null;
        target.toolBar_title = null;
        target.next_nav_text = null;
        target.main_recyclerView = null;
        target.coverBtn = null;
        target.musicBtn = null;
        target.helpBtn = null;
    }
}
