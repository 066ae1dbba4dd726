/*
 * Drives the screen where the user picks an article's cover image. A three-column grid shows
 * candidates: the article's cover image list, then every image block in its data list, with no
 * duplicates. Tapping a cell makes that image the cover. The add button opens
 * PhotoRecyclerActivity for one photo, which is put at the front of the cover list. Going back or
 * finishing returns the article under "articleModel" with result code 10011.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.editor.adapter.CoverEditorAdapter;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.EditModel;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.gartatia.pianpian.ui.editor.photopicker.PhotoRecyclerActivity;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumEntry;
import com.gartatia.pianpian.ui.editor.photopicker.entity.PhotoEntry;
import com.gartatia.pianpian.ui.editor.util.UriUtils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CoverEditorPresenter implements ArticleEditorContract.ArticleEditorView {
    /**
     * Only read once, in the constructor, to get the article model.
     */
    private ArticleEditorContract.ArticleEditorDataSource view;
    private CoverEditorAdapter coverAdapter;
    private EditArticleModel article;
    private Activity activity;
    private List<ImageEditModel> displayList;
    private int selectedCount = 0;
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.main_recyclerview)
    RecyclerView main_recyclerView;

    public CoverEditorPresenter(Activity activity,ArticleEditorContract.ArticleEditorDataSource view){
        this.activity = activity;
        this.view = view;
        // Must run before setupViews, which uses all four bound views; they are looked up in the
        // activity, so its layout must already be set.
        ButterKnife.bind(this,activity);
        displayList = new ArrayList<>();
        article = view.getArticleModel();
        setupViews();
    }

    public void setupViews(){
        //导航栏显示
        previous_nav_text.setVisibility(View.VISIBLE);
        toolBar_title.setVisibility(View.VISIBLE);
        next_nav_text.setVisibility(View.VISIBLE);
        previous_nav_text.setText("返回");
        toolBar_title.setText("选择背景图片");
        next_nav_text.setText("添加");
        //列表控件
        final GridLayoutManager layoutManager = new GridLayoutManager(activity,3);
        //设定具体行宽
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // The last adapter position spans all three columns: with 7 items, positions 0 to
                // 5 fill two rows and position 6 takes a full row.
                if(position==layoutManager.getItemCount()-1){
                    return 3;
                }
                return 1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        main_recyclerView.setLayoutManager(layoutManager);
        coverAdapter = new CoverEditorAdapter(activity,displayList,article);
        coverAdapter.setOnItemClickListener(new CoverEditorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {//选择列表
                //更新封面对象
                article.setCoverEditModel(displayList.get(position));
                coverAdapter.notifyDataSetChanged();
            }
        });
        main_recyclerView.setAdapter(coverAdapter);
        refreshDisplayList();
    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText(){
        Intent intent = new Intent();
        intent.putExtra("articleModel",article);
        // 10011 is also the code onActivityResult accepts from the picker.
        activity.setResult(10011,intent);
        activity.finish();
    }

    @OnClick(R.id.next_nav_text)
    public void onNextNavText(){//添加封面
        Intent intent = new Intent(activity,PhotoRecyclerActivity.class)
                .putExtra("limitNumber",1)
                .putExtra("aid",article.getId());
        // Request code 0 is not checked when the result comes back.
        activity.startActivityForResult(intent,0);
    }

    @Override
    public void attachView(ArticleEditorContract.ArticleEditorDataSource view) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with code 10011 must carry an AlbumEntry under "albumEntry", or the cast or
        // getPhotos fails.
        if(resultCode==10011){
            AlbumEntry entry = (AlbumEntry) data.getExtras().get("albumEntry");
            selectedCount = entry.getPhotos().size();
            for (int index = 0; index < entry.getPhotos().size(); index++) {
                String path = entry.getPhotos().get(index).getPath();
                //单图
                try {
                    ImageEditModel model = new ImageEditModel(UriUtils.toFileUri(path).toString());
                    model.setImageSig(entry.getPhotos().get(index).getFileSig());
                    // Each photo goes to index 0, so photos A then B leave the list starting B, A;
                    // a path that fails to convert is logged and skipped, and the rest are still
                    // added.
                    article.getCoverImageList().add(0,model);
                    refreshDisplayList();
                } catch (Exception e) {
                    Log.v("file", "transformFailed-------" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void finishEditing() {
        Intent intent = new Intent();
        // Same result as the back button, so both exits hand the edited article back.
        intent.putExtra("articleModel",article);
        activity.setResult(10011,intent);
        activity.finish();
    }

    @Override
    public void release() {
        // After this the bound views are null, so setupViews and the click handlers must not run
        // again.
        ButterKnife.unbind(this);
    }

    public void refreshDisplayList(){
        // Rebuilt from scratch each time. contains uses equals, so covers [A, B] with data images
        // [B, C] give [A, B, C].
        displayList.clear();
        for(ImageEditModel model :article.getCoverImageList()){
            if(!displayList.contains(model))
                displayList.add(model);
        }
        for(EditModel model: article.getDataList()){
            if(model.getType()== EditModel.EDITTYPE_IMAGE){
                if(!displayList.contains(model.getImageEditModel()))
                    displayList.add(model.getImageEditModel());
            }
        }
        coverAdapter.notifyDataSetChanged();
    }
}
