/*
 * Shows a list of themes as image tiles. onBindViewHolder highlights each tile's background when
 * its ThemeBean reports itself selected, and loads the theme image URI into it. A tap reports the
 * tile's adapter position to an optional OnItemClickListener. Selection state lives in the
 * ThemeBean list, so the caller changes the isSelected flags and refreshes the adapter to move the
 * highlight.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ThemeBean;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;

import java.util.List;

public class ThemeEditorAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ThemeBean> themes;
    private OnItemClickListener listener;

    public ThemeEditorAdapter(Context context, List<ThemeBean> themes){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.themes = themes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View contentView = inflater.inflate(R.layout.item_themeeditor_recycleview_item, parentView, false);
        return new ViewHolder_Item(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder_Item itemHolder = (ViewHolder_Item)holder;
        // Both branches set the background so a recycled holder never keeps an earlier tile's
        // highlight.
        if(themes.get(position).isSelected()){
            itemHolder.themeImage.setBackgroundColor(ContextCompat.getColor(context,R.color.colorDefaultClassic));
        }else {
            itemHolder.themeImage.setBackgroundColor(Color.TRANSPARENT);
        }
        // getImage is parsed as a URI string on every bind, and the image view is handed to
        // ImageLoader.
        ImageLoader.loadUri(itemHolder.themeImage, Uri.parse(themes.get(position).getImage()));
        // The position is captured when the row is bound; the listener receives that index into
        // the themes list.
        itemHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public static class ViewHolder_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.item_layout)
        LinearLayout item_layout;
        @Bind(R.id.themeImage)
        SimpleDraweeView themeImage;

        public ViewHolder_Item(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Without a listener, tile clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

}
