/*
 * Feeds comments into a RecyclerView: each row shows the publisher's avatar, name, time and
 * content, plus the answered comment for a reply. Taps on a row's views go to one
 * OnCommentClickListener together with the comment's index in the list. An optional header view
 * takes adapter position 0 and pushes every comment down one place, and getItemViewType,
 * getItemCount and toDataPosition all account for it. The presenter replaces the list with
 * setComments, appends to it with addComments and removes from it with removeComment.
 */
package com.gartatia.pianpian.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    /**
     * When set, occupies adapter position 0; null means no header.
     */
    private View headerView;
    private List<CommentBean> comments = new ArrayList<>();
    private Context context;
    private OnCommentClickListener listener;

    public CommentAdapter(Activity activity) {
        this.context = activity;
    }

    /**
     * A copy of the given list becomes the backing list, so later adds and removes leave the
     * caller's list as it is, and the list from getComments can be passed back in.
     */
    public void setComments(List<CommentBean> comments) {
        this.comments = new ArrayList<>(comments);
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current list and redraws every row.
     */
    public void addComments(List<CommentBean> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * position is an index into comments; e.g. with 5 comments, removing index 1 leaves 4 and
     * rebinds the 3 rows from index 1 on.
     */
    public void removeComment(int position) {
        this.comments.remove(position);
        notifyItemRemoved(position);
        // the rows below move up one: rebind them
        notifyItemRangeChanged(position, comments.size() - position);
    }

    /**
     * Returns the live backing list, not a copy; the presenter reads rows and sizes from it.
     */
    public List<CommentBean> getComments() {
        return this.comments;
    }

    /**
     * Turns a holder's adapter position into an index in comments: with a header, adapter position
     * 3 is comment 2.
     */
    public int toDataPosition(MyViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        if (this.headerView != null) {
            return adapterPosition - 1;
        }
        return adapterPosition;
    }

    // view type 0 is the header, 1 a comment
    @Override
    public int getItemViewType(int position) {
        if (this.headerView != null && position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public MyViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Only the header type with a header set reuses headerView; every other case inflates a
        // comment row.
        if (this.headerView == null || viewType != 0) {
            return new MyViewHolder(LayoutInflater.from(this.context)
                    .inflate(R.layout.item_comment, parent, false));
        } else {
            return new MyViewHolder(this.headerView);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindComment(holder, position);
    }

    public void bindComment(final MyViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (getItemViewType(position) != 0) {
            // Click listeners read the row's index when tapped, so a row moved by a removal
            // reports its new one; a row on its way out reports nothing.
            final int dataPosition = toDataPosition(holder);
            CommentBean commentBean = comments.get(dataPosition);
            Uri avatar = Uri.parse(TextUtils.isEmpty(commentBean.getPublisher().getAvatar()) ? "res:///" + R.drawable.default_avatar : commentBean.getPublisher().getAvatar());
            holder.mUserFace.setImageURI(avatar);
            holder.mUserName.setText(commentBean.getPublisher().getNickname());
            holder.mTime.setText(commentBean.getPubtime());
            holder.mComment.setText(commentBean.getContent());
            // Holders are reused, so the reply line must be hidden whenever this comment answers
            // nobody.
            if (commentBean.getReplyTo() != null) {
                holder.mReply.setVisibility(View.VISIBLE);
                holder.mReply.setText("回复" + commentBean.getReplyTo().getPublisher().getNickname() + ":" + commentBean.getReplyTo().getContent());
            } else {
                holder.mReply.setVisibility(View.GONE);
            }
            // Without a listener no click handlers are attached; with one, new handlers are made
            // on each bind.
            if (listener != null) {
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A holder on its way out has no adapter position, so taps on it are
                        // ignored.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onCommentClick(holder.mComment, toDataPosition(holder));
                        }
                    }
                });
                holder.mUserFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onAvatarClick(holder.mUserFace, toDataPosition(holder));
                        }
                    }
                });
                holder.mUserFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onUserClick(holder.mUserFace, toDataPosition(holder));
                        }
                    }
                });
                holder.mUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onUserClick(holder.mUserName, toDataPosition(holder));
                        }
                    }
                });


            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header when there is one.
        if (headerView == null) {
            return comments.size();
        }
        return comments.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_user_face)
        SimpleDraweeView mUserFace;
        @Bind(R.id.tv_user_name)
        TextView mUserName;
        @Bind(R.id.tv_time)
        TextView mTime;
        @Bind(R.id.tv_comment)
        TextView mComment;
        @Bind(R.id.tv_reply)
        TextView mReply;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The header view has none of a comment row's views, so it is not bound.
            if (itemView != headerView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(View view, int position);

        void onUserClick(View view, int position);
        void onAvatarClick(View view, int position);
    }


    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike getComments().get, an index outside the list gives null instead of throwing.
     */
    public CommentBean getComment(int position) {
        if (position >= 0 && position < comments.size()) {
            return comments.get(position);
        } else {
            return null;
        }

    }
}
