/*
 * Shows photos as a grid of RecyclerView cells, each with a selection badge, and reports clicks to
 * one listener. The caller passes in the photo list and a shared list of selected positions; the
 * order of that list sets the number each selected cell shows. The adapter only reads the
 * selection list. Its owner changes it in the onSelectToggle callback and rebinds, and only then
 * do the badges change.
 */
package com.gartatia.pianpian.ui.editor.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.image.DisplayUtil;
import com.gartatia.pianpian.ui.editor.photopicker.entity.PhotoEntry;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;

import java.util.List;

/**
 * 照片adapter
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once from the constructor's context and reused for every cell inflated in
     * onCreateViewHolder.
     */
    private LayoutInflater inflater;
    private List<PhotoEntry> photos;
    private Context context;
    /**
     * Adapter positions in the order they were picked. Contains and indexOf autobox the int, so
     * they search by value, not by list index.
     */
    private List<Integer> selectedPositions;
    /**
     * Null until setListener is called. Each click handler checks it when the click happens, so a
     * listener set after binding still receives clicks.
     */
    private OnPhotoActionListener listener;

    public PhotoAdapter(Context context, List<PhotoEntry> photos, List<Integer> selectedPositions) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.photos = photos;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_photorecyclerview_photorecycler, parent, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(itemView);
        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        PhotoEntry photo = photos.get(position);
        // Requests the image at 300 by 300 instead of the photo's full size, keyed by the photo's
        // image id.
        ImageLoader.ImageLoaderBuilder.forView(photoViewHolder.image).setUri(
                DisplayUtil.getImageUri(photo.getImageId())).setWidth(300).setHeight(
                300).apply();

        // A selected cell hides the empty icon and shows its 1-based pick order. With
        // selectedPositions [5, 2], the cell at position 2 shows "2".
        if (selectedPositions.contains(position)) {
            photoViewHolder.unselectIcon.setVisibility(View.GONE);
            photoViewHolder.indexText.setVisibility(View.VISIBLE);
            photoViewHolder.indexText.setText(
                    "" + (selectedPositions.indexOf(position) + 1));
        } else {
            photoViewHolder.indexText.setVisibility(View.GONE);
            photoViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            // The text is cleared as well as hidden, because a recycled holder can still carry a
            // number from an earlier binding.
            photoViewHolder.indexText.setText("");
        }

        // Each handler captures the position from bind time. Later inserts or removals need a
        // rebind, or clicks report old positions.
        photoViewHolder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });

        // The number badge and the empty icon both toggle selection, so a tap anywhere on the
        // badge area works in either state.
        photoViewHolder.indexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectToggle(position);
                }
            }
        });

        photoViewHolder.unselectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectToggle(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoActionListener {
        void onPhotoClick(int photoPosition);

        void onSelectToggle(int photoPosition);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView indexText;
        private ImageView unselectIcon;

        public PhotoViewHolder(View view) {
            super(view);
            unselectIcon = (ImageView) view.findViewById(R.id.unselect);
            indexText = (TextView) view.findViewById(R.id.selectIndex);
            image = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
        }
    }
}
