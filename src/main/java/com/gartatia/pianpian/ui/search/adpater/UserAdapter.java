/*
 * Shows user search results with avatar, nickname, signature, and a follow or followed button
 * chosen from each user's isfollowed flag. The signed-in user is read once from DbUserCache at
 * construction and is used to hide both buttons on that user's own row. Either button reports the
 * user and its bound position to the listener, and tapping the row opens the user's profile.
 * setUsers supplies the list as a replacement and addUsers as an append.
 */
package com.gartatia.pianpian.ui.search.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<UserInfoBean> users;
    private Context context;

    /**
     * Read once in the constructor and not refreshed. When it is null, no row hides its buttons.
     */
    User currentUser;

    private OnUserActionListener listener;


    /**
     * On the first call the adapter keeps the caller's list itself. Later calls clear and refill
     * that same list, so the caller sees the changes; a call with that list itself only redraws.
     */
    public void setUsers(List<UserInfoBean> users) {
        if (this.users == null) {
            this.users = users;
        } else if (this.users != users) {
            this.users.clear();
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * The first call adopts the caller's list. Later calls append to the held list, which is the
     * first list passed in. For example, setting 20 users and then adding 20 gives 40 rows, and
     * that first list holds 40 too.
     */
    public void addUsers(List<UserInfoBean> users) {
        if (this.users == null) {
            this.users = users;
        } else {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    public UserAdapter(Context context, OnUserActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        currentUser = DbUserCache.getInstance().getCurrentUser();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserHolder) holder, position);
    }

    public UserHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_author, parent, false);
        return new UserHolder(view);
    }

    public void bindHolder(final UserHolder holder, final int position) {
        // An out-of-range position returns early, leaving the holder's last contents in place.
        if (position < 0 || position >= users.size()) {
            return;
        }
        final UserInfoBean user = users.get(position);

        holder.avatarImage.setImageURI(user.avatar);
        // Both branches set both buttons, so a recycled holder never shows the previous user's
        // follow state.
        if (user.isfollowed) {
            holder.followButton.setVisibility(View.GONE);
            holder.followedButton.setVisibility(View.VISIBLE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followedButton.setVisibility(View.GONE);
        }
        //user can not follow himself
        if (currentUser != null && user.getUid() == currentUser.getUid()) {
            holder.followButton.setVisibility(View.GONE);
            holder.followedButton.setVisibility(View.GONE);
        }

        holder.nameText.setText(user.nickname);
        holder.infoText.setText(user.signature);

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the same method, so the listener gets no sign of which one was
                // tapped; user.isfollowed holds the state at bind time.
                listener.onUserAction(user, position);
            }
        });

        holder.followedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserAction(user, position);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read from the list at tap time, using the position captured at bind.
                OtherProfileActivity.start(context, users.get(position));

            }
        });
    }


    @Override
    public int getItemCount() {
        // Reports 0 until a list has been set or added.
        return users == null ? 0 : users.size();
    }


    /**
     * The six child views are looked up once per holder and reused on every bind.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView infoText;
        Button followButton;
        Button followedButton;

        public UserHolder(View view) {
            super(view);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            this.avatarImage = (SimpleDraweeView) view.findViewById(R.id.iv_user_head);
            this.followButton = (Button) view.findViewById(R.id.btn_follow);
            this.followedButton = (Button) view.findViewById(R.id.btn_followed);
            this.nameText = (TextView) view.findViewById(R.id.tv_user_name);
            this.infoText = (TextView) view.findViewById(R.id.tv_user_info);
        }
    }

    /**
     * Called for both follow and unfollow taps, with the row position the holder was last bound
     * to.
     */
    public interface OnUserActionListener {
        void onUserAction(UserInfoBean user, int position);
    }
}
