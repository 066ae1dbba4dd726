/*
 * Fills the seven views of a MyZoneAdapter.MyViewHolder from the source view. These are the title,
 * time, access-type label, view and comment counts, cover image and draft marker. Each one goes
 * through the same two steps: findRequiredView looks up the id, then castView converts the view to
 * the field's declared type. unbind nulls exactly the fields that bind set, so the holder stops
 * referencing the views.
 */
package com.gartatia.pianpian.ui.main.myzone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;

public class MyZoneAdapter$MyViewHolder$$ViewBinder<T extends MyZoneAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_article_title, "field 'mArticleTitle'");
        target.mArticleTitle = finder.castView(view, R.id.tv_article_title, "field 'mArticleTitle'");
        view = finder.findRequiredView(source, R.id.tv_article_time, "field 'mArticleTime'");
        target.mArticleTime = finder.castView(view, R.id.tv_article_time, "field 'mArticleTime'");
        view = finder.findRequiredView(source, R.id.tv_article_type, "field 'mArticleType'");
        target.mArticleType = finder.castView(view, R.id.tv_article_type, "field 'mArticleType'");
        view = finder.findRequiredView(source, R.id.tv_article_look_number, "field 'mArticleLookNumber'");
        target.mArticleLookNumber = finder.castView(view, R.id.tv_article_look_number, "field 'mArticleLookNumber'");
        view = finder.findRequiredView(source, R.id.tv_article_comment_number, "field 'mArticleCommentNumber'");
        target.mArticleCommentNumber = finder.castView(view, R.id.tv_article_comment_number, "field 'mArticleCommentNumber'");
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.iv_cover, "field 'mCover'");
        // The draft marker's id does not follow the tv_ or iv_ naming of the other views, so a
        // change to the item layout has to keep the tip_draft id for this lookup to succeed.
        view = finder.findRequiredView(source, R.id.tip_draft, "field 'draftTipImage'");
        target.draftTipImage = finder.castView(view, R.id.tip_draft, "field 'draftTipImage'");
    }

    /**
     * Fields are cleared in the same order bind assigned them, and unbind does nothing else.
     */
    @Override public void unbind(T target) {
        target.mArticleTitle = null;
        target.mArticleTime = null;
        target.mArticleType = null;
        target.mArticleLookNumber = null;
        target.mArticleCommentNumber = null;
        target.mCover = null;
        target.draftTipImage = null;
    }
}
