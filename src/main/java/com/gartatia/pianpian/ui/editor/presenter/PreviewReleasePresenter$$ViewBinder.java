/*
 * Connects the presenter's view fields and click handlers to views looked up by resource id in a
 * given source. bind finds each required view, casts it into the matching field on the target, and
 * for clickable views attaches a debouncing listener that calls a target method. unbind nulls the
 * same twelve fields. The presenter's fields are usable only between bind and unbind, and code
 * that may run after unbind must check them for null.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.pianpian.R;

public class PreviewReleasePresenter$$ViewBinder<T extends PreviewReleasePresenter> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in a fixed order, so a missing id stops binding partway and leaves later
   * fields unset. Each description string names the field and method that depend on that id, for
   * use in the error report.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails, rather than returning null, when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    // castView converts the found view to the declared field type, so a layout view of another
    // type fails here.
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.previous_nav_text, "field 'previous_nav_text' and method 'onPreviousNavText'");
    target.previous_nav_text = finder.castView(view, R.id.previous_nav_text, "field 'previous_nav_text'");
    // The debouncing listener drops repeat clicks that arrive before the current click has been
    // dispatched, so one tap gives one call.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onPreviousNavText();
      }
    });
    view = finder.findRequiredView(source, R.id.next_nav_text, "field 'next_nav_text' and method 'onNextNav'");
    target.next_nav_text = finder.castView(view, R.id.next_nav_text, "field 'next_nav_text'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onNextNav();
      }
    });
    // Both FAB views forward to onUpdateFab, so a tap on either toggles the theme panel the same
    // way.
    view = finder.findRequiredView(source, R.id.fab_unselected, "field 'fab_unselected' and method 'onUpdateFab'");
    target.fab_unselected = finder.castView(view, R.id.fab_unselected, "field 'fab_unselected'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onUpdateFab();
      }
    });
    // Binding fab_selected also overwrites view, so it must be bound after fab_unselected's
    // listener is attached.
    view = finder.findRequiredView(source, R.id.fab_selected, "field 'fab_selected' and method 'onUpdateFab'");
    target.fab_selected = finder.castView(view, R.id.fab_selected, "field 'fab_selected'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onUpdateFab();
      }
    });
    // The panel layout and its list get fields only, with no listener; the presenter animates and
    // fills them itself.
    view = finder.findRequiredView(source, R.id.customSnackbar_layout, "field 'customSnackbar_layout'");
    target.customSnackbar_layout = finder.castView(view, R.id.customSnackbar_layout, "field 'customSnackbar_layout'");
    view = finder.findRequiredView(source, R.id.customSnackbarRecyclerView, "field 'customSnackbarRecyclerView'");
    target.customSnackbarRecyclerView = finder.castView(view, R.id.customSnackbarRecyclerView, "field 'customSnackbarRecyclerView'");
    // The field names differ from the ids here, for example tab_vote fills tvVote, so match on the
    // id when changing the layout.
    view = finder.findRequiredView(source, R.id.tab_vote, "field 'tvVote'");
    target.tvVote = finder.castView(view, R.id.tab_vote, "field 'tvVote'");
    view = finder.findRequiredView(source, R.id.iv_vote_indicator, "field 'ivVote'");
    target.ivVote = finder.castView(view, R.id.iv_vote_indicator, "field 'ivVote'");
    view = finder.findRequiredView(source, R.id.tab_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tab_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.iv_comment_indicator, "field 'ivComment'");
    target.ivComment = finder.castView(view, R.id.iv_comment_indicator, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    // The share tab, vote container and comment container are found for their click handlers only,
    // with no field kept, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tab_share, "method 'shareArticle'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.shareArticle();
      }
    });
    view = finder.findRequiredView(source, R.id.vote_container, "method 'onVoteClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onVoteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_container, "method 'onCommentClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onCommentClick();
      }
    });
  }

  /**
   * unbind only nulls fields; click listeners already set stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.previous_nav_text = null;
    target.next_nav_text = null;
    target.fab_unselected = null;
    target.fab_selected = null;
    target.customSnackbar_layout = null;
    target.customSnackbarRecyclerView = null;
    target.tvVote = null;
    target.ivVote = null;
    target.tvComment = null;
    target.ivComment = null;
    target.progressBar = null;
  }
}
