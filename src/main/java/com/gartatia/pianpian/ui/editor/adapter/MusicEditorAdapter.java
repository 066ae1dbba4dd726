/*
 * Lists background music choices: the current track at position 0, then an optional recently-used
 * header with its tracks, then a recommended header with its tracks. getItemViewType maps
 * positions to types 0, 1, 2, 4 and 5, onCreateViewHolder picks a layout from the type, and
 * toRecentIndex and toRecommendIndex turn a position back into a list index. Rows only display
 * BgMusicModel state and forward taps to an optional MusicListener set through setListener. Both
 * lists and currentMusic are held by reference.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.entity.BgMusicModel;

import java.util.List;

public class MusicEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Dereferenced on every bind of position 0, so it must not be null.
     */
    private BgMusicModel currentMusic;
    /**
     * An empty recent list removes its header and rows entirely, which moves the recommended
     * section up.
     */
    private List<BgMusicModel> recentList;
    private List<BgMusicModel> recommendList;
    private Context context;
    private LayoutInflater inflater;

    private MusicListener listener;

    public MusicEditorAdapter(final Context context, BgMusicModel music, List<BgMusicModel> recentList, List<BgMusicModel> recommendList) {
        this.context = context;
        currentMusic = music;
        this.recentList = recentList;
        this.recommendList = recommendList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 4 share the header layout and types 2 and 5 share the track row; only the
        // title text and the list read differ.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_musiceditor_recycleview_default_item, parent, false);
            holder = new ViewHolder_Default_Item(view);
        } else if (viewType == 4 || viewType == 1) {
            View view = inflater.inflate(R.layout.item_musiceditor_recycleview_head, parent, false);
            holder = new ViewHolder_Head(view);
        } else if (viewType == 5 || viewType == 2) {
            View view = inflater.inflate(R.layout.item_musiceditor_recycleview_item, parent, false);
            holder = new ViewHolder_Item(view);
        } else {
            // Any other type falls back to the header layout.
            View view = inflater.inflate(R.layout.item_musiceditor_recycleview_head, parent, false);
            holder = new ViewHolder_Head(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, final int position) {
        if (_holder.getItemViewType() == 0) {
            final ViewHolder_Default_Item holder = (ViewHolder_Default_Item) _holder;
            holder.musicName.setText(currentMusic.getMusic().getName());
            // removeBtn follows isPlaying and the play icon follows isChecked. The play click
            // below also branches on isChecked, so the icon and the action agree.
            if (currentMusic.isPlaying()) {
                holder.removeBtn.setVisibility(View.VISIBLE);
            } else {
                holder.removeBtn.setVisibility(View.INVISIBLE);
            }
            if (currentMusic.isChecked()) {
                holder.playBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.musiceditor_icon_stop));
            } else {
                holder.playBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.musiceditor_icon_play));
            }

            holder.playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until setListener has been called.
                    if (listener != null) {
                        if (currentMusic.isChecked()) {
                            listener.onStop();
                        } else {
                            listener.onPlay();
                        }
                    }
                }
            });
            holder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStop();
                        listener.onRemove();
                    }
                }
            });
        } else if (_holder.getItemViewType() == 1) {//最近使用标题
            final ViewHolder_Head holder = (ViewHolder_Head) _holder;
            holder.title.setText("最近使用");
        } else if (_holder.getItemViewType() == 2) {//最近使用
            final ViewHolder_Item holder = (ViewHolder_Item) _holder;
            // Recent tracks start at position 2, so position 3 is recentList index 1.
            final int index = toRecentIndex(position);
            holder.musicName.setText(recentList.get(index).getMusic().getName());
            if (recentList.get(index).isPlaying()) {
                holder.selectIndex.setVisibility(View.VISIBLE);
            } else {
                holder.selectIndex.setVisibility(View.INVISIBLE);
            }
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The index is reported before onPlay, so the selection has been passed on
                        // by the time playback is requested.
                        listener.onRecentClick(index);
                        listener.onPlay();
                    }
                }
            });
        } else if (_holder.getItemViewType() == 4) {//推荐音乐标题
            final ViewHolder_Head holder = (ViewHolder_Head) _holder;
            holder.title.setText("推荐音乐");
        } else if (_holder.getItemViewType() == 5) {//推荐音乐
            final ViewHolder_Item holder = (ViewHolder_Item) _holder;
            // With three recent tracks the recommended header sits at 5, so position 6 maps to 6 -
            // 2 - 3 - 1 = 0.
            final int index = toRecommendIndex(position);
            holder.musicName.setText(recommendList.get(index).getMusic().getName());
            if (recommendList.get(index).isPlaying()) {
                holder.selectIndex.setVisibility(View.VISIBLE);
            } else {
                holder.selectIndex.setVisibility(View.INVISIBLE);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecommendClick(index);
                        listener.onPlay();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The current row, the recent header plus tracks only when any exist, and the recommended
        // header always: three recent and two recommended give 1 + 4 + 3 = 8.
        return 1 + (recentList.size() == 0 ? 0 : recentList.size() + 1) + (recommendList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (recentList.size() != 0) {
            if (position == 1) {
                return 1;
            }
            // With r recent tracks, positions 2 to r + 1 are recent rows, r + 2 is the recommended
            // header and later positions are recommended rows; r = 3 puts the header at 5.
            return position < recentList.size() + 2 ? 2 : position == recentList.size() + 2 ? 4 : 5;
        } else {
            // Without recent tracks, the recommended header moves up to position 1 and every later
            // position is a recommended row.
            if (position == 1) {
                return 4;
            }
            return 5;
        }
    }

    /**
     * Implemented by the hosting screen. The two click callbacks take list indexes, not adapter
     * positions.
     */
    public interface MusicListener {

        void onPlay();

        void onStop();

        void onRecentClick(int index);

        void onRecommendClick(int index);

        void onRemove();
    }

    public void setListener(MusicListener listener) {
        this.listener = listener;
    }

    public int toRecentIndex(int itemPosition) {
        // Skips the current row and the recent header; the result is valid only for type-2
        // positions.
        return itemPosition - 1 - 1;
    }

    public int toRecommendIndex(int itemPosition) {
        // Skips the current row and the recommended header, plus the recent header and tracks when
        // there are any.
        return recentList.size() == 0 ? itemPosition - 2 : itemPosition - 2 - recentList.size() - 1;
    }

    public static class ViewHolder_Default_Item extends RecyclerView.ViewHolder {

        @Bind(R.id.item_layout)
        LinearLayout item_layout;

        @Bind(R.id.musicName)
        TextView musicName;

        @Bind(R.id.playBtn)
        ImageView playBtn;

        @Bind(R.id.removeBtn)
        TextView removeBtn;

        public ViewHolder_Default_Item(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolder_Head extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView title;

        public ViewHolder_Head(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolder_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.musicName)
        TextView musicName;

        @Bind(R.id.selectIndex)
        ImageView selectIndex;

        @Bind(R.id.item_layout)
        LinearLayout item_layout;

        public ViewHolder_Item(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
