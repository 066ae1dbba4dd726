/*
 * Drives the article editing screen. It binds the toolbar, the bottom buttons and the list of
 * article sections, then turns list callbacks, button clicks and results from child screens into
 * edits of one shared EditArticleModel. The edit mode read from the data source (8001, 8002 or
 * 8003) decides the start-up path, which exit dialog appears and whether a saved draft reuses an
 * existing stored document id. Child screens are started for a result, and onActivityResult
 * applies what they return at the data index derived from clickedPosition, which the launching
 * callback recorded. Drafts are written to the local database off the main thread before the
 * activity finishes.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartatia.imageeditlibrary.editimage.EditImageActivity;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.bean.dataBean.AuthorBean;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbArticleCache;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.DocSection;
import com.gartatia.pianpian.db.DocSectionDao;
import com.gartatia.pianpian.db.Document;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.image.FileUtils;
import com.gartatia.pianpian.ui.editor.MusicEditorActivity;
import com.gartatia.pianpian.ui.editor.PreviewCoverActivity;
import com.gartatia.pianpian.ui.editor.PreviewEditorActivity;
import com.gartatia.pianpian.ui.editor.TextEditorActivity;
import com.gartatia.pianpian.ui.editor.adapter.EditorAdapter;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.EditModel;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;
import com.gartatia.pianpian.ui.editor.photopicker.PhotoRecyclerActivity;
import com.gartatia.pianpian.ui.editor.photopicker.entity.AlbumEntry;
import com.gartatia.pianpian.ui.editor.util.UriUtils;
import com.gartatia.pianpian.ui.setup.WebHostActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * attachView and detach do nothing, so the data source passed to the constructor is the one used
 * for the presenter's whole life.
 */
public class EditorPresenter implements TextEditorContract.TextEditorView {


    @Bind(R.id.main_recyclerview)
    RecyclerView main_recyclerView;

    /**
     * The adapter shows data item i at adapter position 2i+2, with the insert slot before it at
     * 2i+1. Callbacks convert back with (p-2)/2 for items and (p-1)/2 for slots: adapter position
     * 6 is item 2, and slot 5 inserts at index 2.
     */
    private EditorAdapter adapter;
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;

    @Bind(R.id.toolBar_title)
    TextView toolBar_title;

    // bottom layout
    @Bind(R.id.cover)
    TextView coverBtn;
    @Bind(R.id.music)
    TextView musicBtn;
    @Bind(R.id.help)
    TextView helpBtn;

    // 被选择的项目
    private List<Integer> selections;

    Logger logger = Logger.getLogger(getClass().getSimpleName());

    private Activity activity;
    /**
     * Read only in the constructor, for the edit mode and the article model.
     */
    private TextEditorContract.TextEditorDataSource view;
    // 当前同步的数据
    private EditArticleModel article;
    private ArticleClient editHelper;
    /**
     * Read once in the constructor. saveDraft sets the publisher id from it only when it is not
     * null.
     */
    private User user;
    /**
     * Caps the number of images per article. The photo picker is given this cap minus the images
     * already present.
     */
    private final int maxPhotos = 100;
    /**
     * Adapter position of the list row that last launched a child screen; onActivityResult
     * converts it back to a data index. It stays -1 until set, and mode 8001 sets it to 2, so the
     * first picked photos go to index (2-1)/2 = 0.
     */
    private int clickedPosition = -1;

    private int editMode;

    /**
     * Order matters: views are bound before setupViews uses them, and selections is created before
     * the mode branches append to it. setupViews runs last because it needs both the article and
     * selections.
     */
    public EditorPresenter(Activity activity, TextEditorContract.TextEditorDataSource view) {
        this.activity = activity;
        this.view = view;

        ButterKnife.bind(this,this.activity);

        initSelections();

        this.editMode = this.view.getEditorType();

        article = this.view.getArticleModel();
        User currentUser = user = DbUserCache.getInstance().getCurrentUser();

        editHelper = new ArticleClient(AppComponents.getInstance(),PianpianApplication.getInstance().getOkHttpClient(),activity);

        // Mode 8001 starts a new article and opens the photo picker right away with
        // mustSelectPhoto set. The picked photos come back through request 10002.
        if (editMode == 8001) {
            clickedPosition = 2;
            // The new id is the current time in seconds, which is nonzero; saveDraft writes
            // nothing for an article whose id is 0.
            article.setId(System.currentTimeMillis() / 1000);
            article.setDraft(true);

            AuthorBean publisher = new AuthorBean();
            // When no user is cached, the nickname falls back to a fixed placeholder.
            publisher.setNickname((currentUser == null) ? "用户名" : currentUser.getName());
            article.setAuthorBean(publisher);
            Intent intent = new Intent(activity, PhotoRecyclerActivity.class);
            intent.putExtra("mustSelectPhoto",true);
            intent.putExtra("limitNumber", maxPhotos);
            intent.putExtra("aid",article.getId());
            activity.startActivityForResult(intent, 10002);

        } else if (editMode == 8002) {
            // Adds one unselected flag per existing section after the one from initSelections, so
            // selections has one more entry than the data list: 3 sections give 4 flags.
            for (int i = 0; i < article.getDataList().size(); i++) {
                selections.add(0);
            }


            article.setDraft(true);

            AuthorBean publisher = new AuthorBean();
            publisher.setNickname((currentUser == null) ? "用户名" : currentUser.getName());
            article.setAuthorBean(publisher);

        } else {
            // In mode 8003, or any other mode, only the flags are added; the article is neither
            // marked as a draft nor given an author here.
            for (int i = 0; i < article.getDataList().size(); i++) {
                selections.add(0);
            }
        }

        // 缓存当前文章id
        DbArticleCache.getInstance().setArticleId(article.getId());
        setupViews();
    }

    /**
     * 初始化未选中的项目数组
     *
     */
    public void initSelections() {
        // A fresh list is created. setupViews hands this same object to the adapter, and later
        // changes are made to it in place.
        selections = new ArrayList<>();
        // 首先添加1个未选中的项目
        selections.add(0);
    }

    @Override
    public void attachView(TextEditorContract.TextEditorDataSource view) {

    }

    @Override
    public void detach() {

    }

    /**
     * Titles the toolbar and attaches the adapter and an item animator to the recycler view.
     */
    protected void setupViews() {

        previous_nav_text.setText("返回");
        previous_nav_text.setVisibility(View.VISIBLE);
        toolBar_title.setText("编辑");
        toolBar_title.setVisibility(View.VISIBLE);

        next_nav_text.setText("预览");
        next_nav_text.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        main_recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the article, the selection flags and the current title. Title edits
        // stay in the adapter until a toolbar handler copies them back with adapter.getTitle().
        adapter = new EditorAdapter(activity, article, selections, new EditorAdapter.EditorListener() {
            @Override
            public void onTitleChanged(String newTitle) {
                article.setTitle(newTitle);
            }

            @Override
            public void onDelete(int position) {
                // While a removal animation is running, animationEnabled is false and further
                // deletes are ignored. enableAnimationTask turns it back on after 500 ms.
                if (animationEnabled) {

                    // For example, adapter position 4 maps to data index 1.
                    int deletedIndex = (position - 2)/2;

                    // An image item is refused when it is the only image left; any non-image item
                    // is deleted.
                    if (article.getDataList().get(deletedIndex).getType() == EditModel.EDITTYPE_IMAGE && countImages() <= 1) {
                        // not allowed to delete cover
                        Toast.makeText(activity, "不能删除封面", Toast.LENGTH_SHORT).show();
                    } else {
                        animationEnabled = false;
                        article.getDataList().remove(deletedIndex);
                        selections.remove(deletedIndex);
                        // Each section takes two rows, the item and the row after it. The higher
                        // position is notified first so that position still names the item row.
                        adapter.notifyItemRemoved(position + 1);
                        adapter.notifyItemRemoved(position);
                        // The 500 ms delay matches the remove duration set on the animator, and
                        // the task then rebinds all rows so the positions are recomputed.
                        handler.postDelayed(enableAnimationTask, 500);
                    }
                }
            }

            @Override
            public void onInsert(int grid_position) {
                // Converts the slot position to a flag index, so slot 3 gives flag 1. Exactly that
                // flag is set to 1 and every other flag is reset to 0.
                int position = (grid_position - 1)/2;
                for(int i=0;i<selections.size();i++){
                    if(position == i){
                        selections.set(i,1);
                    }else{
                        selections.set(i,0);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                clearSelections();
            }

            @Override
            public void onTextClick(int position) {
                // Remembered so that the 10003 result replaces the same section.
                clickedPosition = position;
                // The section's current text model is passed on, so the editor starts from the
                // existing text.
                TextEditModel textEditModel = article.getDataList().get((position - 2) / 2).getTextEditModel();
                Intent intent = new Intent(activity, TextEditorActivity.class);
                intent.putExtra("textEditModel", textEditModel);
                activity.startActivityForResult(intent, 10003);
            }

            @Override
            public void onImageClick(int position) {
                clickedPosition = position;
                String uriStr = article.getDataList().get((position - 2) / 2).getImageEditModel().getUriStr();

                // With an image URI present, the image editor writes to a newly created file and
                // its result arrives through request 10005. Without a URI, only a toast is shown.
                if(!TextUtils.isEmpty(uriStr)){
                    Intent intent = new Intent(activity, EditImageActivity.class);
                    intent.putExtra("uri_path",uriStr);
                    intent.putExtra("extra_output", FileUtils.createImageFile().getAbsolutePath());
                    activity.startActivityForResult(intent,10005);
                }else{
                    Toast.makeText(activity,R.string.no_photo,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFirstDecoClick(int position) {
                clickedPosition = position;
                Intent intent = new Intent(activity, TextEditorActivity.class);

                // No model is passed, so the editor starts empty. Its 10001 result inserts a new
                // text section at (clickedPosition-1)/2.
                activity.startActivityForResult(intent, 10001);


            }

            @Override
            public void onSecondDecoClick(int position) {
                clickedPosition = position;

                // The picker limit is the remaining room: with 30 images already present it allows
                // 100 - 30 = 70.
                Intent intent = new Intent(activity, PhotoRecyclerActivity.class).putExtra("limitNumber",maxPhotos - countImages()).putExtra("aid", article.getId());
                activity.startActivityForResult(intent, 10002);
            }

            @Override
            public void onMoveUp(int grid_position) {
                // Swaps the item with the one above it in the data list; the selection flags are
                // not moved.
                int position = (grid_position - 2)/2;

                EditModel tmp = article.getDataList().get(position);
                EditModel editModel = article.getDataList().get(position-1);
                article.getDataList().set(position-1,tmp);
                article.getDataList().set(position,editModel);

                adapter.notifyDataSetChanged();


            }

            @Override
            public void onMoveDown(int grid_position) {
                // Swaps the item with the one below it in the data list; the selection flags are
                // not moved.
                int position = (grid_position - 2)/2;

                EditModel tmp = article.getDataList().get(position);
                EditModel editModel = article.getDataList().get(position+1);
                article.getDataList().set(position+1,tmp);
                article.getDataList().set(position,editModel);
                adapter.notifyDataSetChanged();
            }


        }, article.getTitle());
        jp.wasabeef.recyclerview.animators.FadeInAnimator fadeInAnimator = new jp.wasabeef.recyclerview.animators.FadeInAnimator();
        // The 500 ms remove duration is the same span the delete guard waits before accepting
        // another delete.
        fadeInAnimator.setRemoveDuration(500);
        main_recyclerView.setItemAnimator(fadeInAnimator);

        main_recyclerView.setAdapter(adapter);
    }


    @OnClick(R.id.previous_nav_text)
    public void onPreviousNav() {
        // The title is copied back first so that a draft saved from the dialog stores the latest
        // title.
        article.setTitle(adapter.getTitle());
        showExitDialog();
    }

    @Override
    public void finishEditing() {
        // Shows the same dialog as the back button but does not copy the title back from the
        // adapter.
        showExitDialog();
    }


    /**
     * The left dialog button runs the first listener and the right button runs the second. Modes
     * other than 8001, 8002 and 8003 show no dialog.
     */
    public void showExitDialog() {
        if (editMode == 8001) {
            final NormalDialog normalDialog = new NormalDialog(activity);
            normalDialog.style(1)
                    .title("提示")
                    .content("是否保存草稿")
                    .btnText("删除草稿", "保存草稿")
                    .setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // For a new article the left button finishes without writing anything
                            // to the database.
                            activity.finish();
                            normalDialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            NormalDialog msgDialog = new NormalDialog(activity).title("提示").style(0).btnNum(1).content("正在保存草稿");
                            // saveDraft finishes the activity only after its write succeeds. The
                            // dialog is dismissed at once, without waiting for the save.
                            saveDraft();
                            normalDialog.dismiss();
                        }
                    });

            normalDialog.show();

        } else if (editMode == 8002) {

            final NormalDialog normalDialog = new NormalDialog(activity);
            normalDialog.style(1)
                    .title("提示")
                    .content("是否保存草稿")
                    .btnText("删除草稿", "保存草稿")
                    .setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // For an existing draft the left button removes the stored document
                            // and finishes the activity.
                            deleteDraft();
                            normalDialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            NormalDialog msgDialog = new NormalDialog(activity).title("提示").style(0).btnNum(1).content("正在保存草稿");
                            saveDraft();
                            normalDialog.dismiss();
                        }
                    });

            normalDialog.show();
        } else if(editMode == 8003) {
            final NormalDialog normalDialog = new NormalDialog(activity);
            normalDialog.style(1)
                    .title("提示")
                    .content("是否撤销修改")
                    .btnText("取消", "撤销修改")
                    .setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // In mode 8003 the left button only closes the dialog and keeps the
                            // editor open.
                            normalDialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The right button discards the changes by finishing the activity
                            // without saving.
                            activity.finish();
                            normalDialog.dismiss();
                        }
                    });

            normalDialog.show();
        }
    }

    @OnClick(R.id.next_nav_text)
    public void onNextNavText() {
        article.setTitle(adapter.getTitle());
        // An empty title blocks the preview and shows a toast instead.
        if(article.getTitle().length() == 0){
            Toast.makeText(activity,"文章标题不能为空",Toast.LENGTH_LONG).show();
        }else {
            Intent intent = new Intent(activity, PreviewEditorActivity.class)
                    .putExtra("articleModel", article);
            activity.startActivityForResult(intent, 10010);
        }
    }

    @OnClick(R.id.cover)
    public void onCoverBtn(){
        article.setTitle(adapter.getTitle());
        // The cover screen gets the whole article, and only the cover it returns is applied under
        // request 10006.
        Intent intent = new Intent(activity,PreviewCoverActivity.class).putExtra("articleModel", article);
        activity.startActivityForResult(intent,10006);
    }

    @OnClick(R.id.music)
    public void onMusicBtn(){
        // null is sent when the article has no background music.
        Intent intent = new Intent(activity,MusicEditorActivity.class).putExtra("musicBean",article.isHasBgMusic()?article.getBgMusicModel():null);
        activity.startActivityForResult(intent,10007);
    }

    @OnClick(R.id.help)
    public void onHelp(){
        WebHostActivity.start(activity,"http://www.editor-help.example/help/edit_help.html");
    }

    /**
     * Counts only image sections in the data list. The separately stored cover model is not part
     * of that list, so it is not counted here.
     */
    public int countImages() {
        int imageCounter = 0;
        for (int index = 0; index < article.getDataList().size(); index ++) {
            if (article.getDataList().get(index).getType() == EditModel.EDITTYPE_IMAGE)
                imageCounter ++;
        }
        return imageCounter;
    }



    /**
     * Resets every flag to 0 and rebinds the whole list. Each result handler calls it, so it also
     * serves as the list refresh.
     */
    public void clearSelections() {
        for (int index = 0; index < selections.size(); index++) {
            selections.set(index, 0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * new Handler() is tied to the looper of the thread that constructs the presenter, and the
     * re-enable task runs on that thread.
     */
    private Handler handler = new Handler();
    private boolean animationEnabled = true;
    Runnable enableAnimationTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            animationEnabled = true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10011 carries data from the child screens for requests 10001 to 10007, and
        // 10013 closes the editor. The image editor's result (10005) is handled only in the last
        // branch, which is reached when the result code is neither of these.
        if(resultCode == 10011){
            if(requestCode == 10001){
                // Inserts a new text section at the slot's index, and a flag at the same index, so
                // the two lists keep the same length. For example, clickedPosition 5 inserts at
                // index 2.
                int position = (clickedPosition - 1)/2;
                TextEditModel textEditModel = (TextEditModel) data.getExtras().get("textEditModel");
                EditModel editModel = new EditModel();
                editModel.setTextEditModel(textEditModel);
                article.getDataList().add(position,editModel);
                selections.add(position,0);

                clearSelections();
            }else if(requestCode == 10002){

                AlbumEntry albumEntry = (AlbumEntry) data.getExtras().get("albumEntry");
                // Photos are inserted one after another from the slot index: with position 1 and
                // three photos they land at indexes 1, 2 and 3. Their flags are appended at the
                // end, which is fine because every flag is reset right after.
                int position = (clickedPosition - 1)/2;

                for(int i=0;i<albumEntry.getPhotos().size();i++){
                    EditModel editModel = new EditModel();

                    String path = albumEntry.getPhotos().get(i).getPath();

                    ImageEditModel imageEditModel = new ImageEditModel(UriUtils.toFileUri(path).toString());

                    // 设置文件hash
                    imageEditModel.setImageSig(albumEntry.getPhotos().get(i).getFileSig());
                    logger.debug("file path:"+imageEditModel.getUri().toString()  + ", file hash:" + imageEditModel.getImageSig());

                    // Only the first photo added to an empty article becomes the cover, since the
                    // list is no longer empty after that first add.
                    if (article.getDataList().size() == 0) {
                        article.setCoverEditModel(imageEditModel);
                   }
                    editModel.setImageEditModel(imageEditModel);
                    article.getDataList().add(position + i, editModel);
                    selections.add(0);

                }
                clearSelections();
            }else if(requestCode == 10003){
                // Replaces the section in place, so the length of the flag list stays the same.
                int position = (clickedPosition - 1)/2;
                TextEditModel textEditModel = (TextEditModel) data.getExtras().get("textEditModel");
                EditModel editModel = new EditModel();
                editModel.setTextEditModel(textEditModel);
                article.getDataList().set(position,editModel);

                clearSelections();
            }else if(requestCode == 10006){
                EditArticleModel editArticleModel = (EditArticleModel) data.getExtras().get("articleModel");
                // Only the cover is taken from the returned model; any other field of the returned
                // article is not applied.
                article.setCoverEditModel(editArticleModel.getCoverEditModel());
            }else if(requestCode == 10007){
                MusicBean musicModel = (MusicBean) data.getExtras().get("musicBean");

                // An empty URL means the music was removed, so the flag is cleared and the model
                // is set to null.
                if(musicModel.getUrl().length() == 0){
                    article.setHasBgMusic(false);
                    article.setBgMusicModel(null);
                }else{
                    article.setHasBgMusic(true);
                    article.setBgMusicModel(musicModel);
                }
                adapter.notifyDataSetChanged();
            }
        }else if(resultCode == 10013){
            activity.finish();
        }else if(requestCode == 10005){
            // When the editor returns no data, the section is left unchanged.
            if (data == null) {
                return;
            }
            // save file output absolute file path
            final String outputFile = data.getStringExtra("save_file_path");

            // Only an edited image is rehashed and repointed; an unchanged image keeps its old URI
            // and signature.
            boolean editFlag = data.getBooleanExtra("image_is_edit", false);
            // 是否是修改了图片
            if (editFlag) {
                NormalDialog normalDialog = new NormalDialog(activity);
                normalDialog.title("提示")
                        .style(0)
                        .btnNum(1)
                        .btnText("取消")
                        .content("正在导入照片");
                // The dialog's cancel button only closes it; the hash work already started keeps
                // running.
                normalDialog.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                    }
                }});
                normalDialog.show();

                // The MD5 of the output file is computed on a background scheduler, and the result
                // is delivered on the main thread, where the model and the adapter are updated.
                Observable.just(outputFile).subscribeOn(Schedulers.io()).map(new Func1<String, String>() {
                    @Override
                    public String call(String path) {
                        String fileHash = "";
                        try {
                            logger.debug("compute file hash:" + path);
                            fileHash = FileUtils.getFileMd5(path);
                            logger.debug("file hash:" + fileHash);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return fileHash;
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String fileHash) {

                        // Uses the clickedPosition recorded by onImageClick, mapped to a data
                        // index with (p-2)/2.
                        ImageEditModel imageEditModel = article.getDataList().get((clickedPosition - 2) / 2).getImageEditModel();

                        // The signatures are compared before the new one is written. If this image
                        // was the cover, the cover is pointed at this same model, so the new URI
                        // and signature also show on the cover. After setImageSig the old
                        // signature would no longer match.
                        if (imageEditModel.getImageSig().equals(article.getCoverEditModel().getImageSig())) {
                            article.setCoverEditModel(imageEditModel);
                            adapter.notifyItemChanged(0);
                        }

                        imageEditModel.setUri(UriUtils.toFileUri(outputFile), false);
                        imageEditModel.setImageSig(fileHash);
                        adapter.notifyItemChanged(clickedPosition);
                        normalDialog.dismiss();
                    }

                });
            }

        }
    }


    /**
     * Converts the article into a Document with one DocSection per section and writes it to the
     * local database on the io scheduler. The activity is finished on the main thread once the
     * write succeeds.
     */
    public void saveDraft() {

        Observable.create(new Observable.OnSubscribe<EditArticleModel>() {
            @Override
            public void call(Subscriber<? super EditArticleModel> subscriber) {
                // For a null article or an id of 0, the stream completes without a value: nothing
                // is written, no toast appears and the activity stays open.
                if (article != null && article.getId() != 0) {
                    subscriber.onNext(article);
                } else {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Func1<EditArticleModel, Boolean>() {
            @Override
            public Boolean call(EditArticleModel articleModel) {
                Document document = new Document();

                // Mode 8002 reuses the stored document's id, so the existing draft record is the
                // one saved. In other modes no id is set here.
                if (editMode == 8002)
                    document.setId(articleModel.getDocumentId());


                document.setTitle(articleModel.getTitle());
                document.setCover(articleModel.getCoverEditModel().getUriStr());
                document.setCover_sig(articleModel.getCoverEditModel().getImageSig());
                document.setLastTimestamp(System.currentTimeMillis());

                if (user != null)
                    document.setPublisherId(user.getUid());

                document.setPublishId(articleModel.getId());
                document.setTemplateId(articleModel.getThemeId());
                document.setBg_music_on(articleModel.isHasBgMusic());
                // The music name and URL are stored as null when the article has no background
                // music.
                document.setBg_music_name(articleModel.isHasBgMusic() ? articleModel.getBgMusicModel().getName() : null);
                document.setBg_music_url(articleModel.isHasBgMusic() ? articleModel.getBgMusicModel().getUrl() : null);
                document.setTitle(articleModel.getTitle());
                // This second assignment, in seconds, replaces the milliseconds value set above,
                // so the stored timestamp is in seconds.
                document.setLastTimestamp(System.currentTimeMillis() / 1000);

                List<DocSection> docSections = new ArrayList<>();

                // Each section is stored with its list position as its index, so the third section
                // gets index 2.
                if (articleModel.getDataList() != null && articleModel.getDataList().size() > 0) {

                    for (int index = 0; index < articleModel.getDataList().size(); index++) {

                        EditModel section = articleModel.getDataList().get(index);
                        // 保存到数据库表中
                        docSections.add(new DocSection(index, articleModel.getId(), section));
                    }
                }
                document.setDocSections(docSections);

                logger.debug("covert document model:"  + document.toString());


                // The document is attached to the DAO session so that saveDocSections can reach
                // its DAO.
                document.__setDaoSession(PianpianApplication.getInstance().getDaoSession(true));
                // The document is saved before the section query, because that query filters on
                // the document's id.
                PianpianApplication.getInstance().getDaoSession(true).getDocumentDao().save(document);
                DocSectionDao dao = PianpianApplication.getInstance().getDaoSession(true).getDocSectionDao();
                // This document's DocSection rows are deleted before its sections are written
                // again.
                for(DocSection section: dao.queryBuilder().where(DocSectionDao.Properties.DocId.eq(document.getId())).list()){
                    dao.deleteByKey(section.getId());
                }
                logger.debug("document section size:" + document.getDocSections().size());
                // Writes the section list assigned to the document above.
                document.saveDocSections();



                // The value is always true; onNext only signals that the write finished.
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed save leaves the editor open with the article as it was.
                Toast.makeText(activity,"保存草稿失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The toast appears and the activity finishes only on this success path.
                onSaved(aBoolean);
            }

            public void onSaved(Boolean state){
                Toast.makeText(activity,"已保存草稿",Toast.LENGTH_LONG).show();
                activity.finish();
            }
        });
    }

    public void deleteDraft() {
        // Only mode 8002 has a stored document to delete.
        if(editMode == 8002){

            // The delete runs asynchronously, and the finish call below does not wait for it.
            PianpianApplication.getInstance().getDaoSession(true).getDocumentDao().rx().deleteByKey(article.getDocumentId()).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Void aVoid) {
                    onDeleted(aVoid);
                }


                public void onDeleted(Void aVoid){

                }
            });

        }
        activity.finish();

    }

    @Override
    public void release() {
        // ButterKnife.unbind sets every bound view field to null, so no handler that touches those
        // fields should run after release.
        ButterKnife.unbind(this);
    }
}
