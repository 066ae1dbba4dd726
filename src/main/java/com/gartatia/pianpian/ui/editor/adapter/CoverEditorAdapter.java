/*
 * Lists an article's images as candidates for its cover, followed by a single footer row. Each
 * image row loads its uri and shows a checked icon when its image signature equals that of the
 * article model's current cover, and an unchecked icon otherwise. A tap on an image row reports
 * its position to the click listener. The footer is inflated but gets no data or listener here.
 */
package com.gartatia.pianpian.ui.editor.adapter;

import android.content.Context;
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
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;

import java.util.List;

public class CoverEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ImageEditModel> images;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener itemClickListener;
    private EditArticleModel editModel;

    /**
     * Holder for the footer row, which has no bound views.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {


        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static class ViewHolder_Item extends RecyclerView.ViewHolder {
        @Bind(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;
        @Bind(R.id.selectIndex)
        ImageView selectIndex;
        @Bind(R.id.item_layout)
        RelativeLayout item_layout;

        public ViewHolder_Item(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    public CoverEditorAdapter(Context context, List<ImageEditModel> images,EditArticleModel articleModel){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.images = images;
        this.editModel = articleModel;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 inflates an image row. Every other type, which getItemViewType only produces as
        // 2, inflates the footer.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1){
            View view = inflater.inflate(R.layout.item_covereditor_recycleview_item,parent,false);
            holder = new ViewHolder_Item(view);
        }
        else {
            View view = inflater.inflate(R.layout.item_covereditor_recycleview_foot,parent,false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only image rows are bound; the footer position passes through with nothing to set.
        if (holder.getItemViewType()==1){
            ViewHolder_Item holder_item = (ViewHolder_Item) holder;
            // An image without a signature is always shown unchecked. The cover's signature is
            // read for every image that has one, so editModel must hold a cover model before any
            // such row is bound.
            if (images.get(position).getImageSig()!=null
                    && images.get(position).getImageSig().equals(editModel.getCoverEditModel().getImageSig())){
                holder_item.selectIndex.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.covereditor_icon_photo_checked));
            }else holder_item.selectIndex.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.photorecycler_icon_unchecked));

            ImageLoader.loadUri(holder_item.simpleDraweeView, images.get(position).getUri());
            // The click reports the position captured during this bind, and itemClickListener must
            // be set before any image row is tapped.
            holder_item.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemClickListener.onItemClick(position);

                }
            });
        }

    }

    // The last position holds the footer (type 2), all others are images (type 1)
    @Override
    public int getItemViewType(int position) {
        return position==images.size() ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer. With 3 images the count is 4: positions 0 to 2 are images
        // and position 3 is the footer. With no images, only the footer shows.
        return images.size() + 1;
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
