/*
 * Runs a cover preview screen for an article being edited. It shows the current cover in two
 * previews along with the user's avatar and name and the article's title and counts, and it lets
 * the user replace the cover. Picking a device image (request 1) leads to a 4:3 uCrop step.
 * Confirm then compresses and stores the image and returns the article with result 10011. Tapping
 * the preview opens CoverEditorActivity, and a 10011 result from it is passed straight back.
 * Cancel and back close the screen with no result. The presenter depends on the host activity
 * passing its onActivityResult calls in.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.image.FileUtils;
import com.gartatia.pianpian.image.ImageCompressor;
import com.gartatia.pianpian.ui.editor.CoverEditorActivity;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.ImageEditModel;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;
import com.gartatia.pianpian.ui.editor.util.UriUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PreviewCoverPresenter implements EditArticleContract.EditArticlePresenter {

    private EditArticleContract.EditArticleView view;

    private Activity activity;
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;

    // 背景预览
    @Bind(R.id.background_icon)
    SimpleDraweeView background_icon;
    @Bind(R.id.weixin_background_icon)
    SimpleDraweeView weixin_background_icon;

    @Bind(R.id.headimage_icon)
    SimpleDraweeView headimage_icon;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.weixin_title)
    TextView weixin_title;
    @Bind(R.id.view_cnt)
    TextView view_cnt;
    @Bind(R.id.comment_cnt)
    TextView comment_cnt;
    @Bind(R.id.changeCover)
    TextView changeCover;

    /**
     * Set as soon as the picker returns a Uri, before cropping completes. It is cleared only after
     * a save succeeds. saveCover uses it to decide between saving and just closing.
     */
    private boolean imageSelected = false;

    /**
     * The model supplied by the view. Its cover model is changed in place and the whole object is
     * sent back in the result intent.
     */
    private EditArticleModel   article;

    /**
     * May be null. refreshViews then shows an empty avatar Uri and a placeholder name.
     */
    User  user;

    public PreviewCoverPresenter(Activity activity, EditArticleContract.EditArticleView view) {
        this.activity = activity;
        this.view = view;
        user = DbUserCache.getInstance().getCurrentUser(); // 获取当前登录用户
        article = this.view.getEditModel();
        // Runs after the article is fetched and before refreshViews, which needs both the article
        // and the bound views.
        ButterKnife.bind(this, this.activity);
        refreshViews();

    }

    public void refreshViews() {
        previous_nav_text.setText("取消");
        previous_nav_text.setVisibility(View.VISIBLE);
        toolBar_title.setText("封面");
        next_nav_text.setVisibility(View.VISIBLE);
        next_nav_text.setText("确定");
        loadCoverImage();
        // 加载用户信息
        ImageLoader.ImageLoaderBuilder.forView(headimage_icon)
                .setUri( user == null ? "" : user.getAvatar())
                .setPlaceholder(ContextCompat.getDrawable(activity, R.drawable.common_icon_placeholder))
                .setWidth(300)
                .setHeight(300)
                .apply();
        username.setText( user == null ? "用户名" : user.getName());
        // An empty title shows placeholder text in both previews. getTitle is called without a
        // null check.
        title.setText(article.getTitle().length() == 0 ? "文章标题" : article.getTitle());
        weixin_title.setText(article.getTitle().length() == 0 ? "文章标题" : article.getTitle());
        // Prefixing "" makes setText receive a String, so the count is shown as text rather than
        // used as a resource id.
        view_cnt.setText(""  + article.getView_cnt()); // 阅读数
        comment_cnt.setText("" + article.getComment_cnt()); // 评论
    }

    public void loadCoverImage() {
        // Both previews show the same cover Uri. This method runs again after a crop, so the
        // previews track the model.
        ImageLoader.loadUri(background_icon, article.getCoverEditModel().getUri());
        ImageLoader.loadUri(weixin_background_icon, article.getCoverEditModel().getUri());
    }

    @OnClick(R.id.next_nav_text)
    public void onNextNavText() {
        saveCover();
    }

    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1 is matched in onActivityResult to start the crop.
        activity.startActivityForResult(intent, 1);
    }

    @OnClick(R.id.changeCover)
    public void onChangeCover() {
        openImagePicker();
    }

    @OnClick(R.id.background_icon)
    public void onBackgroundIcon() {
        // 从文章自己的图片中选择封面
        activity.startActivityForResult(new Intent(activity, CoverEditorActivity.class).putExtra("articleModel", article), 10006);
    }

    @OnClick(R.id.previous_nav_text)
    public void onPrevieusNavText() {
        activity.finish();
    }


    @Override
    public void release() {}

    @Override
    public void attachView(EditArticleContract.EditArticleView view) {}

    @Override
    public void onBackPressed() {
        // Back closes the screen.
        activity.finish();
    }

    @Override
    public void detach() {

    }


    /**
     * With a newly picked image, this compresses it and saves it under a per-article folder with a
     * random name. It stores the file's signature on the model and returns the article with result
     * code 10011. With no new image, it only finishes, with no result. If the image cannot be
     * saved, the dialog closes with a message and the screen stays.
     */
    public void saveCover() {
        // 保存bitmap 到本地 返回回去
        if (imageSelected) {
            // One-button dialog that stays open while the image is processed in the background.
            final NormalDialog dialog = new NormalDialog(activity)
                    .title("提示").style(0).btnNum(1).content("正在导入照片");
            dialog.show();
            // In RxJava the subscribeOn nearest the source decides the thread, so the map below
            // runs on the io scheduler and not on the main thread.
            Observable.just(article.getCoverEditModel()).subscribeOn(Schedulers.io())
                    .map(new Func1<ImageEditModel, ImageEditModel>() {
                        @Override
                        public ImageEditModel call(ImageEditModel imageEditModel) {
                            Bitmap bitmap = ImageCompressor.compressFile(imageEditModel.getUri().getPath(), 750f);
                            // One folder per article id under the picture cache directory. For id
                            // 42 this is <cache>/42/.
                            String targetPath = AppUtils.getPicCacheDir(activity) + "/" + article.getId() + "/";
                            FileUtils.createDirectory(targetPath);
                            // A random temporary name is used because the content signature is
                            // only known after the file has been written.
                            String targetFileName = targetPath + UUID.randomUUID().toString() + ".jpg";
                            FileUtils.saveBitmap(targetFileName, bitmap);
                            // 计算这个文件的签名
                            String signature = "";
                            // An IOException is only printed, and the steps below then run with
                            // the empty signature.
                            try {
                                signature = FileUtils.getFileMd5(targetFileName);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            imageEditModel.setImageSig(signature);
                            // Renames the file to its MD5 within the same folder, which is the
                            // path rebuilt on the next line. For example, <cache>/42/<uuid>.jpg
                            // becomes <cache>/42/<md5>.jpg, so identical images end up under the
                            // same name.
                            FileUtils.renameFile(targetFileName, signature + ".jpg");
                            String signedFilePath = targetPath + signature + ".jpg";
                            Uri fileUri = UriUtils.toFileUri(signedFilePath);
                            imageEditModel.setUri(fileUri, false);
                            return imageEditModel;
                        }
                    }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ImageEditModel>() {
                       @Override
                       public void onCompleted() {
                       }

                       @Override
                       public void onError(Throwable e) {
                           dialog.dismiss();
                           Toast.makeText(activity, R.string.photo_import_error, Toast.LENGTH_LONG).show();
                       }

                       @Override
                       public void onNext(ImageEditModel imageEditModel) {
                           onCoverSaved(imageEditModel);
                       }

                       // Runs on the main thread. It stores the updated cover on the article and
                       // clears the flag before returning the result.
                       public void onCoverSaved(ImageEditModel imageModel) {
                           // 将这个 关闭进度条 返回到前一页面
                           article.setCoverEditModel(imageModel);
                           dialog.dismiss();
                           imageSelected = false;
                           Intent i = new Intent();
                           i.putExtra("articleModel", article);
                           // Uses the same result code as the forwarded CoverEditorActivity
                           // result, so both ways of changing the cover come back identically.
                           activity.setResult(10011, i);
                           activity.finish();
                       }
                   }
            );

        } else {
            activity.finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK comes from the picker or the crop. 10011 is checked separately because the
        // cover editor reports with its own code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data.getData() != null) {
                    imageSelected = true;
                    // The flag is set here, before cropping, so a picked image counts as a change
                    // even before the crop returns.
                    startCrop(data.getData());
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop always writes to the same file, so the cached image for that Uri is
                // evicted. Without this the previews would keep showing the previous crop.
                Uri resultUri = UCrop.getOutput(data);
                article.getCoverEditModel().setUri(resultUri, false);
                ImageLoader.evictFromCache(resultUri);
                loadCoverImage();
            }
        } else if (resultCode == 10011) {
            // The cover chosen among the article's photos goes back to the editor as it is.
            activity.setResult(10011, data);
            activity.finish();
        }
    }

    private void startCrop(Uri uri) {
        // A fixed name in the app cache directory, so each crop overwrites the last one.
        String destinationFileName = "CoverImage" + ".jpg";
        // 跳转界面
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), destinationFileName)));
        uCrop = configureCrop(uCrop);
        // A fixed 4:3 ratio. configureCrop turns off free-style cropping, so the user cannot
        // change it.
        uCrop.withAspectRatio(4.0f, 3.0f).start(activity);
    }

    public UCrop configureCrop(UCrop  uCrop) {
        // Hides the bottom controls, allows only scaling on all three gesture tabs, keeps the
        // ratio fixed, removes the grid lines and sets the toolbar colour.
        UCrop.Options runtimeOptions= new  UCrop.Options();
        runtimeOptions.setHideBottomControls(true);
        runtimeOptions.setAllowedGestures(UCropActivity.SCALE, UCropActivity.SCALE, UCropActivity.SCALE);
        runtimeOptions.setFreeStyleCropEnabled(false);
        runtimeOptions.setCropGridRowCount(0);
        runtimeOptions.setCropGridColumnCount(0);
        runtimeOptions.setToolbarColor(Color.parseColor("#4F4F4F"));
        return uCrop.withOptions(runtimeOptions);
    }

}
