/*
 * Drives one RecyclerView that shows either the search history or the search results, never both.
 * Whenever musicList is non-empty, every row is a result. Otherwise the list shows a header row
 * followed by one row per saved search key, or a single placeholder row when no keys exist. Clicks
 * on results, history rows and their delete buttons are reported through an optional
 * OnSearchActionListener as indexes into the matching list. The two lists are held by reference,
 * so the caller mutates them and then notifies the adapter.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.content.Context;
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
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.db.SreachMusicRecord;

import java.util.List;

public class MusicSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<SreachMusicRecord> searchKeys;
    private List<MusicBean> musicList;//result
    /**
     * Optional; every click handler checks it for null, so clicks are ignored until
     * setOnSearchActionListener is called.
     */
    private OnSearchActionListener listener;

    public MusicSearchAdapter(Context context, List<SreachMusicRecord> searchKeys, List<MusicBean> musicList){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.searchKeys = searchKeys;
        this.musicList = musicList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        RecyclerView.ViewHolder returnHodler;
        // The viewType codes come from getItemViewType: 0 is the empty-history placeholder, 1 the
        // history header, 2 a history row, and anything else a result row.
        if(viewType == 0){
            View contentView = inflater.inflate(R.layout.item_musicsearch_recycleview_searchkey_none, parentView, false);
            returnHodler = new PlaceholderViewHolder(contentView);
        }else if(viewType == 1){
            View contentView = inflater.inflate(R.layout.item_musicsearch_recycleview_searchkey_head, parentView, false);
            returnHodler = new PlaceholderViewHolder(contentView);
        }else if(viewType == 2){
            View contentView = inflater.inflate(R.layout.item_musicsearch_recycleview_searchkey_item, parentView, false);
            returnHodler = new ViewHolder_SearchKey_Item(contentView);
        }else {
            View contentView = inflater.inflate(R.layout.item_musicsearch_recycleview_searchresult_item, parentView, false);
            returnHodler = new ViewHolder_SearchResult_Item(contentView);
        }
        return returnHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only types 3 and 2 need data. Placeholder rows of types 0 and 1 are static layouts and
        // are left untouched.
        if(holder.getItemViewType() == 3){//搜索结果列表View
            ViewHolder_SearchResult_Item itemHolder = (ViewHolder_SearchResult_Item)holder;
            itemHolder.title.setText(musicList.get(position).getName());
            itemHolder.artist.setText(musicList.get(position).getArtist());
            // The listener captures the position at bind time, which indexes musicList directly
            // because result rows have no header.
            itemHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onResultClick(position);
                    }
                }
            });
        }else if(holder.getItemViewType() == 2){//搜索历史列表View
            // Row 0 is the header, so adapter position 1 maps to key index 0. With three keys,
            // positions 1, 2 and 3 report indexes 0, 1 and 2 to the listener.
            final int keyPosition = position - 1;
            ViewHolder_SearchKey_Item itemHolder = (ViewHolder_SearchKey_Item)holder;
            itemHolder.title.setText(searchKeys.get(position - 1).getSreachKey());

            itemHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onKeyDelete(keyPosition);
                    }
                }
            });

            itemHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onKeyClick(keyPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Results take over the whole list. With 5 results the count is 5. With no results and 3
        // keys it is 4, the header plus the keys. With neither it is 1, the placeholder.
        if(musicList.size() != 0){
            return musicList.size();
        }
        return searchKeys.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount. Results win whenever present; otherwise position 0 is the
        // header or placeholder, and every later position is a history row.
        if(musicList.size() != 0){
            return 3;//显示查询结果View
        }else if(position == 0){//显示搜索历史View
            // With no saved keys, position 0 is the only row, and it becomes the empty-history
            // placeholder instead of the header.
            if(searchKeys.size() == 0){
                return 0;
            }
            return 1;
        }
        return 2;
    }

    /**
     * Holder for the static header and placeholder layouts, which bind no fields.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View v) {
            super(v);
        }
    }



    //查询结果View
    public static class ViewHolder_SearchResult_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.item_layout)
        LinearLayout item_layout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.artist)
        TextView artist;

        public ViewHolder_SearchResult_Item(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //搜索历史View
    public static class ViewHolder_SearchKey_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.item_layout)
        LinearLayout item_layout;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.deleteBtn)
        ImageView deleteBtn;

        public ViewHolder_SearchKey_Item(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public interface OnSearchActionListener {
        void onResultClick(int position);//点击查询结果
        void onKeyDelete(int position);//点击搜索历史中删除按钮事件
        void onKeyClick(int position);//点击搜索历史
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }
}
