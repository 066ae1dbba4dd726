/*
 * Shows notification messages in a RecyclerView. Each row has the author's avatar and name, a
 * system text with one tappable highlighted range, and a timestamp. Messages of type "comment"
 * also get a reply button and the comment content with its own highlighted range. Tapping the
 * avatar or name opens the author's profile, tapping a highlight opens the article unless the
 * message is a reply, and tapping reply hands the article and comment IDs to the reply listener.
 * The list passed to the constructor is read at every bind and every tap.
 */
package com.gartatia.pianpian.ui.search.adpater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.MessageBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.image.DateFormatter;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Holds the caller's list; changes the caller makes appear only after the adapter is notified.
     */
    private List<MessageBean> messages;

    /**
     * Null until setOnReplyClickListener is called; reply taps call it without a check.
     */
    private OnReplyClickListener replyListener;


    public MessageAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局并填充控件
        View view = inflater.inflate(R.layout.item_message_recycleview_item,
                parent, false);
        // The holder's constructor has ButterKnife fill its six view fields, so they are ready
        // before binding.
        final ViewHolder_Item listItemViewHolder = new ViewHolder_Item(view);
        return listItemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder_Item viewHolder = (ViewHolder_Item) holder;

        // One listener is shared by the avatar and the name, and it looks up the message by the
        // position captured at this bind.
        View.OnClickListener toUserProfile = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen receives a UserInfoBean built from the message's author.
                OtherProfileActivity.start(context,new UserInfoBean(messages.get(position).getAuthor()) );
            }
        };

        //set avatar
        ImageLoader.ImageLoaderBuilder.forView(viewHolder.headimageIcon)
                .setPlaceholder(ContextCompat.getDrawable(context, R.drawable.common_icon_placeholder))
                .setUri(messages.get(position).getAuthor().getAvatar())
                .apply();
        viewHolder.headimageIcon.setOnClickListener(toUserProfile);

        //set display name
        viewHolder.name.setText(messages.get(position).getAuthor().getNickname());
        viewHolder.name.setOnClickListener(toUserProfile);

        //set System msg with click event.

        SpannableString msg = new SpannableString(messages.get(position).getMsg());

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                openArticle(messages.get(position).isReply(), messages.get(position).getAid());
            }

            @Override
            public void updateDrawState(TextPaint textpaint) {
                textpaint.setColor(ContextCompat.getColor(context, R.color.colorDefaultClassic));
            }
        };
        // The highlight list holds a start and a length, and the span runs from start up to start
        // plus length, end excluded. For example, [4, 6] links characters 4 through 9. The range
        // must fit inside the text or setSpan throws.
        msg.setSpan(clickableSpan, messages.get(position).getMsg_highlight().get(0), messages.get(position).getMsg_highlight().get(0) + messages.get(position).getMsg_highlight().get(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.msg.setText(msg);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the
        // highlight would not respond.
        viewHolder.msg.setMovementMethod(LinkMovementMethod.getInstance());


        //set timestamp
        viewHolder.timestamp.setText(DateFormatter.formatTimestamp(messages.get(position).getTimestamp()));

        //set reply button
        if (messages.get(position).getType().equals("comment")) {
            // getType() must be non-null because equals is called on it. The button appears only
            // for comments, since only they carry an ID to reply to.
            viewHolder.reply.setVisibility(View.VISIBLE);
            viewHolder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyListener.onReply(messages.get(position).getAid(), messages.get(position).getCid());
                }
            });
        } else {
            // Set explicitly so that a recycled holder does not keep a reply button from a comment
            // row.
            viewHolder.reply.setVisibility(View.GONE);
        }

        //set content
        if (messages.get(position).getType().equals("comment")) {

            SpannableString content = new SpannableString(messages.get(position).getContent());

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    openArticle(messages.get(position).isReply(), messages.get(position).getAid());
                }

                @Override
                public void updateDrawState(TextPaint textpaint) {
                    textpaint.setColor(ContextCompat.getColor(context, R.color.colorDefaultClassic));
                }
            };
            // Uses the same start-and-length rule as the message highlight, read from the
            // content's own highlight list.
            content.setSpan(clickableSpan2, messages.get(position).getContent_highlight().get(0), messages.get(position).getContent_highlight().get(0) + messages.get(position).getContent_highlight().get(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.content.setText(content);
            viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.content.setVisibility(View.VISIBLE);


        } else {
            // Hidden explicitly so that a recycled holder does not show content left from a
            // comment row.
            viewHolder.content.setVisibility(View.GONE);
        }


    }

    /**
     * Taps on reply messages do nothing; only other messages open the article detail screen for
     * aid.
     */
    public void openArticle(boolean isReply, long aid) {
        if (!isReply) {
            ArticleDetailActivity.start(context, aid);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the constructor must receive a non-null list.
        return messages.size();
    }


    //消息
    public static class ViewHolder_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.headimage_icon)
        SimpleDraweeView headimageIcon;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.msg)
        TextView msg;
        @Bind(R.id.reply)
        TextView reply;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.timestamp)
        TextView timestamp;

        public ViewHolder_Item(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.replyListener = listener;
    }

    /**
     * Receives the article ID and the comment ID of the tapped comment message.
     */
    public interface OnReplyClickListener {
        void onReply(long aid, long cid);
    }
}
