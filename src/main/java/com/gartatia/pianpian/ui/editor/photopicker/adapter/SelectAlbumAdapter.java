/*
 * Lists photo albums, one row per album, and reports which row was tapped. It reads every row from
 * the AlbumListEntry it was given, such as the one AlbumLoader posts. Each row shows the album's
 * cover photo and a label with the album name and its photo count.
 */
package com.gartatia.pianpian.ui.editor.photopicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumListEntry;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;
import com.umeng.socialize.utils.Log;

/**
 * 相册列表adapter
 */
public class SelectAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The single source of rows. getItemCount and onBindViewHolder both index its album list, so
     * replacing or changing that list needs a notify call before the next bind.
     */
    private AlbumListEntry albumList;
    private OnAlbumClickListener listener;

    public SelectAlbumAdapter(Context context, AlbumListEntry albumList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.albumList = albumList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_photorecyclerview_album, parent, false);
        ViewHolder_Item viewHolder_item = new ViewHolder_Item(itemView);
        return viewHolder_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder_Item viewHolder_item = (ViewHolder_Item) holder;
        ImageLoader.loadUri(viewHolder_item.simpleDraweeView, Uri.parse("file://" + albumList.getAlbumEntryList().get(position).getCoverPhoto().getPath()));
        // Logs the cover path at verbose level each time a row is bound.
        Log.v("file", "success:::" + albumList.getAlbumEntryList().get(position).getCoverPhoto().getPath());
        // Label format is the name followed by the count in full-width brackets, so an album
        // "Camera" holding 12 photos reads "Camera（12）".
        viewHolder_item.textView.setText(albumList.getAlbumEntryList().get(position).getBucketName() + "（" + albumList.getAlbumEntryList().get(position).getPhotos().size() + "）");

        // The whole row is the tap target. The position comes from bind time, and the listener is
        // read when the tap happens.
        viewHolder_item.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.getAlbumEntryList().size();
    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(int albumPosition);
    }

    public static class ViewHolder_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @Bind(R.id.textview)
        TextView textView;
        @Bind(R.id.item_layout)
        LinearLayout item_layout;

        public ViewHolder_Item(View view) {
            super(view);
            // Fills the three annotated fields through the generated ViewBinder, so the layout
            // must contain all three ids.
            ButterKnife.bind(this, view);
        }
    }
}
