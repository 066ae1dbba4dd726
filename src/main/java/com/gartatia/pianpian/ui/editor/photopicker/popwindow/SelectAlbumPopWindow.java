/*
 * Full-screen popup that lists albums in a vertical RecyclerView and reports the picked position
 * to a listener. The constructor inflates, binds and fills the list at once, so the adapter shows
 * the AlbumListEntry given at construction. Tapping the root layout dismisses the popup, and so
 * does picking an album, but only while a listener is set. dismiss also unbinds, leaving the bound
 * fields null.
 */
package com.gartatia.pianpian.ui.editor.photopicker.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.photopicker.adapter.SelectAlbumAdapter;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumListEntry;

public class SelectAlbumPopWindow extends PopupWindow implements SelectAlbumAdapter.OnAlbumClickListener {
    private Context context;
    private View contentView;
    @Bind(R.id.main_recyclerview)
    RecyclerView mainRecyclerView;
    @Bind(R.id.popwindow_layout)
    LinearLayout popwindowLayout;
    private SelectAlbumAdapter albumAdapter;
    private AlbumListEntry albumListEntry;
    private OnAlbumPickedListener listener;

    public SelectAlbumPopWindow(Context context, AlbumListEntry entry) {
        super(context);
        this.context = context;
        this.albumListEntry = entry;
        initViews();
    }

    public void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_selectalbum, null, false);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // An empty bitmap drawable gives the popup a non-null background, which the platform
        // PopupWindow needs on older versions before outside touches can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        this.update();

        // Must come after the content view is inflated and before mainRecyclerView is used below,
        // or that field is still null.
        ButterKnife.bind(this, contentView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mainRecyclerView.setLayoutManager(manager);
        albumAdapter = new SelectAlbumAdapter(context, albumListEntry);
        albumAdapter.setListener(this);
        mainRecyclerView.setAdapter(albumAdapter);

    }

    @OnClick(R.id.popwindow_layout)
    public void onPopwindowLayout() {
        dismiss();
    }



    @Override
    public void dismiss() {
        // The window is closed first and the bound fields are cleared after.
        super.dismiss();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAlbumClick(int position) {
        // Without a listener the pick is ignored and the popup stays open.
        if (listener != null) {
            listener.onPicked(position);
            dismiss();
        }
    }

    public interface OnAlbumPickedListener {
        void onPicked(int position);
    }

    public void setListener(OnAlbumPickedListener listener) {
        this.listener = listener;
    }
}
