/*
 * Connects a comment row's five views to the matching MyViewHolder fields by id, and disconnects
 * them again. bind looks each view up in source and casts it to the field's type; a view missing
 * from the layout makes findRequiredView fail, and the field's name is given in the message.
 * unbind sets every field back to null so the holder stops holding the views.
 */
package com.gartatia.pianpian.ui.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;

public class CommentAdapter$MyViewHolder$$ViewBinder<T extends CommentAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_face, "field 'mUserFace'");
    target.mUserFace = finder.castView(view, R.id.iv_user_face, "field 'mUserFace'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.tv_comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'mReply'");
    target.mReply = finder.castView(view, R.id.tv_reply, "field 'mReply'");
  }

  @Override
  public void unbind(T target) {
    target.mUserFace = null;
    target.mUserName = null;
    target.mTime = null;
    target.mComment = null;
    target.mReply = null;
  }
}
