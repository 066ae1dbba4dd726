/*
 * Shows a list of LikeBean entries in a RecyclerView, one row per like, with the liking user's
 * nickname, avatar and publish time. onCreateViewHolder inflates a single row layout and wraps it
 * in ViewHolder_Item, whose constructor fills its view fields through ButterKnife.
 * onBindViewHolder then reads the entry at that position into those fields. Tapping the avatar
 * opens OtherProfileActivity for that entry's user.
 */
package com.gartatia.pianpian.ui.profile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.LikeBean;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import java.util.List;

public class LikeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LikeBean> likes;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list reference rather than a copy, so getItemCount and binding see later
     * changes once the adapter is notified. The context is also used for the placeholder drawable
     * and for starting the profile screen.
     */
    public LikeListAdapter(Context context, List<LikeBean> likes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.likes = likes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_likelist_recycleview_item, parent, false);
        return new ViewHolder_Item(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder_Item, whatever
        // viewType is.
        ViewHolder_Item item = (ViewHolder_Item) holder;

        item.name.setText(likes.get(position).getUser().getNickname());
        ImageLoader.ImageLoaderBuilder
                .forView(item.simpleDraweeView)
                .setUri(likes.get(position).getUser().getAvatar()).setPlaceholder(ContextCompat.getDrawable(context, R.drawable.common_icon_placeholder))
                .apply();
        // The listener keeps the position from this bind, so after likes changes the rows must be
        // rebound for a tap to open the right user.
        item.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherProfileActivity.start(context,  likes.get(position).getUser());

            }
        });
        item.pubtime.setText(likes.get(position).getPubtime());

    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    static public class ViewHolder_Item extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;

        @Bind(R.id.pubtime)
        TextView pubtime;


        public ViewHolder_Item(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
