/*
 * Binds ArticlePresenter's eight view fields to views looked up by id in the source, and sends
 * clicks on the share tab, vote container and comment container to the presenter's handlers. bind
 * must run before the presenter touches any of these fields, and unbind sets all eight back to
 * null.
 */
package com.gartatia.pianpian.ui.article;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatia.pianpian.R;

public class ArticlePresenter$$ViewBinder<T extends ArticlePresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the quoted field in its message, and
    // castView casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.article_content, "field 'webView'");
    target.webView = finder.castView(view, R.id.article_content, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tab_vote, "field 'voteText'");
    target.voteText = finder.castView(view, R.id.tab_vote, "field 'voteText'");
    view = finder.findRequiredView(source, R.id.iv_vote_indicator, "field 'voteImageIndicator'");
    target.voteImageIndicator = finder.castView(view, R.id.iv_vote_indicator, "field 'voteImageIndicator'");
    view = finder.findRequiredView(source, R.id.tab_share, "field 'shareText' and method 'onTabShare'");
    target.shareText = finder.castView(view, R.id.tab_share, "field 'shareText'");
    // DebouncingOnClickListener ignores clicks that come too close together, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabShare();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_comment, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.tab_comment, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.vote_container, "field 'voteContainer' and method 'onVoteContainer'");
    // voteContainer and commentContainer are plain View fields, so no cast is needed.
    target.voteContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVoteContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_container, "field 'commentContainer' and method 'onCommentContainer'");
    target.commentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.voteText = null;
    target.voteImageIndicator = null;
    target.shareText = null;
    target.commentText = null;
    target.voteContainer = null;
    target.commentContainer = null;
    target.progressBar = null;
  }
}
