/*
 * Shows a snapshot image of an article and lets the user share it to one of five social platforms.
 * onCreate reads the article id and asks ArticleClient for a snapshot. It then downloads the
 * returned image into the app's image cache on an IO thread and shows the file in the large image
 * view on the main thread. The snapshot's remote url is kept in a field that onClick later passes
 * to the share action for the tapped platform. The download subscription lives until onDestroy,
 * which also unbinds the views.
 */
package com.gartatia.pianpian.ui.editor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.AppUtils;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.bean.jsonBean.ArticleSnapshotJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.components.okhttp.FileDownloader;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.image.FileUtils;
import com.gartatia.pianpian.ui.BaseActivity;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.UUID;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReleasePicShareActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.share_pic)
    LargeImageView picImageView;
    /**
     * Remote url of the snapshot image. It is set on the IO thread once the snapshot arrives and
     * is null before that.
     */
    private String imageUrl;
    @Bind(R.id.share_weixin)
    View weixinShare;
    @Bind(R.id.share_qq)
    View qqShare;
    @Bind(R.id.share_qzone)
    View qzoneShare;
    @Bind(R.id.share_weibo)
    View weiboShare;
    @Bind(R.id.share_weixin_circle)
    View weixinCircleShare;

    @Bind(R.id.close)
    ImageView close;
    private ArticleClient articleClient;

    /**
     * Id taken from the 'articleId' extra, or 0 when that extra is absent.
     */
    long articleId = 0;
    /**
     * The snapshot download, unsubscribed in onDestroy; null when no request was made.
     */
    private Subscription snapshotSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasepicshare);


        articleId = getIntent().getLongExtra("articleId", 0);
        DbUserCache.getInstance().getCurrentUser();
        articleClient = new ArticleClient(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), this);

        // Only a positive id starts the request; with 0 or a negative id nothing is downloaded and
        // the progress view is never hidden.
        if (articleId > 0) {
            // Download the snapshot image off the main thread, then show it
            snapshotSubscription = articleClient.createSnapshot(articleId)
                    .map(new Func1<ArticleSnapshotJson, File>() {
                        @Override
                        public File call(ArticleSnapshotJson snapshotJson) {
                            imageUrl = snapshotJson.result.image_url;
                            FileDownloader fileDownloader = new FileDownloader(PianpianApplication.getInstance().getOkHttpClient());
                            // Each call builds a new random file name under the image cache path,
                            // so snapshots from separate openings do not share a file.
                            String path = AppUtils.getImageCachePath(ReleasePicShareActivity.this) + UUID.randomUUID().toString() + ".jpg";
                            File file = new File(path);
                            FileUtils.createFile(file);
                            // A failed download is only printed. The file created above is still
                            // returned and handed to the image view.
                            try {
                                fileDownloader.downloadFile(imageUrl, file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return file;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<File>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(File s) {
                            showImage(s);
                        }

                        // This runs on the main thread because of observeOn. The result is posted
                        // after onCreate returns, so ButterKnife.bind has already filled
                        // picImageView by then.
                        protected void showImage(File s) {
                            findViewById(R.id.progress).setVisibility(View.GONE);
                            picImageView.setImage(new FileBitmapDecoderFactory(s));

                        }
                    });
        }


        // Binding comes after the request is started. The share views are only usable from here
        // on, which is why their click listeners are set right after.
        ButterKnife.bind(this);
        weixinShare.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        qzoneShare.setOnClickListener(this);
        weiboShare.setOnClickListener(this);
        weixinCircleShare.setOnClickListener(this);
    }

    @OnClick(R.id.close)
    public void onClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a pending download result from reaching views that are unbound
        // below. The null check covers the case where articleId was not positive and no request
        // was made.
        if (snapshotSubscription != null) {
            snapshotSubscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };

        // Maps the tapped view's id to a platform, and any id outside the five share views keeps
        // GENERIC. For example, a tap on share_weibo selects SINA.
        SHARE_MEDIA media = SHARE_MEDIA.GENERIC;
        switch (v.getId()) {
            case R.id.share_weixin:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_weixin_circle:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.share_qq:
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.share_weibo:
                media = SHARE_MEDIA.SINA;
                break;
            case R.id.share_qzone:
                media = SHARE_MEDIA.QZONE;
                break;
        }
        // Shares the snapshot's remote image url, not the downloaded local file.
        UMImage imageContent = new UMImage(this, imageUrl);
        new ShareAction(this).setPlatform(media).withMedia(imageContent).setCallback(umShareListener).share();
    }
}
