/*
 * Shows a list of categories in a RecyclerView, one row per CategoryBean, with each row's image
 * loaded from the bean's image uri. A selected category gets a coloured background and a visible
 * right view; an unselected one gets a transparent background with right hidden. Taps on a row
 * pass the row position to an optional OnItemClickListener. The adapter keeps the caller's list
 * itself, so selection changes made in that list show once the rows are bound again.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.CategoryBean;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;

import java.util.List;

public class ContributeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CategoryBean> categories;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener itemClickListener;


    public ContributeCategoryAdapter(Context context, List<CategoryBean> categories){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    /**
     * Holds one row's views, which ButterKnife fills from the inflated item layout.
     */
    public static class ViewHolder_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @Bind(R.id.item_layout)
        RelativeLayout item_layout;
        @Bind(R.id.right)
        ImageView right;

        public ViewHolder_Item(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_releasecontribute_recycleview_item,parent,false);
        return new ViewHolder_Item(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder_Item holder_item = (ViewHolder_Item) holder;
        // Both branches set the background and the visibility because recycled holders keep
        // whatever an earlier row set on them.
        if (categories.get(position).isSelected()){
            holder_item.simpleDraweeView.setBackgroundColor(ContextCompat.
                    getColor(context, R.color.colorDefaultClassic));
            holder_item.right.setVisibility(View.VISIBLE);
        }else {
            holder_item.simpleDraweeView.setBackgroundColor(Color.TRANSPARENT);
            holder_item.right.setVisibility(View.GONE);
        }

        ImageLoader.loadUri(holder_item.simpleDraweeView, Uri.parse(categories.get(position).getImage()));
        // The listener reports the position captured in this bind, and it does nothing while no
        // item click listener is set.
        holder_item.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null)
                    itemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Every category is one row, so an empty list shows no rows.
        return categories.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.itemClickListener=onItemClickListener;
    }
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }
}
