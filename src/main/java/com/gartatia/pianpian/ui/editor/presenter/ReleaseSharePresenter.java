/*
 * Drives a screen that shares one article, identified by the id the view supplies. The constructor
 * starts the article load, binds the views and makes the presenter the click listener of the five
 * share buttons. Once article is set, the privacy button flips isPrivate and asks the server to
 * change access, and the contribute and picture buttons open other screens carrying the article
 * id. Each share button loads the cover in the background and hands it to the Umeng share dialog.
 * When a share succeeds, the listener reports the target platform to the server through
 * shareClient.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.share.ShareClient;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.image.ImageCompressor;
import com.gartatia.pianpian.ui.editor.ReleaseContributeShareActivity;
import com.gartatia.pianpian.ui.editor.ReleasePicShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the release-share screen: loads the article, toggles its private/public state,
 * starts the contribute and picture-share screens, and shares to five platforms. Most handlers
 * read article, which stays null until the load in the constructor delivers a result; until then
 * they do nothing.
 */
public class ReleaseSharePresenter implements DurationContract.DurationPresenter, View.OnClickListener {

    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;

    @Bind(R.id.setPrivateContent)
    TextView setPrivateContent;

    @Bind(R.id.setContribute)
    TextView setContribute;

    @Bind(R.id.picshare_layout)
    LinearLayout picshare_layout;

    @Bind(R.id.share_weixin)
    View shareWexin;
    @Bind(R.id.share_weixin_circle)
    View shareWeixinCircle;
    @Bind(R.id.share_qzone)
    View shareQzone;
    @Bind(R.id.share_qq)
    View shareQQ;
    @Bind(R.id.share_weibo)
    View shareWeibo;

    private Activity activity;
    /**
     * Only read in the constructor to get the article id; attachView and detach leave it
     * unchanged.
     */
    private DurationContract.DurationView view;
    /**
     * articleClient serves the load and the access changes; shareClient is only used to report
     * completed shares.
     */
    private ArticleClient articleClient;
    private ShareClient shareClient;
    /**
     * Mirrors access_status (true when it is 0), except while a toggle request is pending, when it
     * already holds the requested state.
     */
    private boolean isPrivate = false;

    private ArticleBean article;
    /**
     * The requests whose answers touch the views; release unsubscribes them.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ReleaseSharePresenter(Activity activity, DurationContract.DurationView view) {
        this.activity = activity;
        this.view = view;
        final long articleId = this.view.getArticleId();
        DbUserCache.getInstance().getCurrentUser();
        articleClient = new ArticleClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        shareClient = new ShareClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        // Fetches the article once. On error article stays null and the user is told.
        subscriptions.add(articleClient.getArticle(articleId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<GetArticleJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(GetArticleJson getArticleJson) {
                    onArticleLoaded(getArticleJson);
                }

                void onArticleLoaded(GetArticleJson getArticleJson) {
                    // refreshPrivateState reads this article's access_status, so it has to run
                    // after the assignment.
                    article = getArticleJson.getResult();
                    refreshPrivateState();
                }
            }));

        // Binding fills setPrivateContent and the other fields, which refreshPrivateState in the
        // load callback writes to, so the callback relies on this having run first.
        ButterKnife.bind(this, activity);

        // The share buttons have no @OnClick method; they all reach onClick below, which tells
        // them apart by id.
        shareQQ.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        shareWeixinCircle.setOnClickListener(this);
        shareWexin.setOnClickListener(this);
    }

    /**
     * Rederives isPrivate from the stored access_status and updates the label; the toggle
     * callbacks use it to roll back. Example: access_status 1 gives isPrivate false and the label
     * offered for a public article. Needs a non-null article.
     */
    public void refreshPrivateState() {
        // access status 0 means the article is private
        if (article.getAccess_status() == 0) {
            this.isPrivate = true;
        } else {
            this.isPrivate = false;
        }
        updatePrivateText();
    }

    /**
     * Both are empty: the view passed to the constructor is the one used throughout.
     */
    @Override
    public void attachView(DurationContract.DurationView view) {

    }

    @Override
    public void detach() {

    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText() {
        activity.finish();
    }

    @OnClick(R.id.setPrivateContent)
    public void onSetPrivateContent() {
        // Ignored until the article is loaded, since togglePrivate needs its aid.
        if (article == null) {
            return;
        }
        // Flipped before the request so togglePrivate sends the newly wanted state; a second tap
        // while a request is pending flips it again and sends the opposite request.
        isPrivate = !isPrivate;
        togglePrivate();
    }

    public void updatePrivateText() {
        // The label names the action the button will take: a private article offers going public
        // and a public one offers going private.
        if (isPrivate) {
            setPrivateContent.setText("设为公开");
        } else {
            setPrivateContent.setText("设为私密");
        }
    }

    /**
     * The label changes at once, before the server answers. access_status is updated only when
     * the server accepts; a refusal or a failed request restores the label.
     */
    public void togglePrivate() {
        // Example: a public article (access_status 1) tapped once arrives here with isPrivate true
        // and calls setSelfView. On error 0 it stores access_status 0; with any other error the
        // rollback reads 1 again and restores isPrivate false.
        if (isPrivate) {
            setPrivateContent.setText("设为公开");
            subscriptions.add(articleClient.setSelfView(article.getAid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseJson>() {
                    @Override
                    public void call(BaseJson res) {
                        // error 0 means success; only then is the local access_status changed, so
                        // later refreshPrivateState calls keep the new state.
                        if (res.error == 0) {
                            Toast.makeText(activity, "已将文章设为私密", Toast.LENGTH_SHORT).show();
                            article.setAccess_status(0);
                        } else {
                            // Refused: the label and isPrivate go back to the stored state.
                            Toast.makeText(activity, res.errmsg, Toast.LENGTH_SHORT).show();
                            refreshPrivateState();
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                        refreshPrivateState();
                    }
                }));
        } else {
            setPrivateContent.setText("设为私密");
            subscriptions.add(articleClient.setPublish(article.getAid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseJson>() {
                    @Override
                    public void call(BaseJson res) {
                        if (res.error == 0) {
                            Toast.makeText(activity, "已将文章设为公开", Toast.LENGTH_SHORT).show();
                            // 1 marks public, which matches refreshPrivateState, since it treats
                            // every value other than 0 as public.
                            article.setAccess_status(1);
                        } else {
                            // Refused: the label and isPrivate go back to the stored state.
                            Toast.makeText(activity, res.errmsg, Toast.LENGTH_SHORT).show();
                            refreshPrivateState();
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                        refreshPrivateState();
                    }
                }));
        }
    }


    @OnClick(R.id.setContribute)
    public void onSetContribute() {
        if (article == null) {
            return;
        }
        // The private flag comes from the stored access_status rather than isPrivate, so a toggle
        // that is still pending is not passed on. Started for a result with request code 0.
        activity.startActivityForResult(
                new Intent(activity, ReleaseContributeShareActivity.class)
                        .putExtra("articleId", article.getAid())
                        .putExtra("isPrivate", article.getAccess_status() == 0), 0);
    }

    @OnClick(R.id.picshare_layout)
    public void onPicShareLayout() {
        if (article == null) {
            return;
        }
        // Only the article id is passed, and the picture screen is started without asking for a
        // result.
        Intent intent = new Intent(activity, ReleasePicShareActivity.class);
        intent.putExtra("articleId", article.getAid());
        activity.startActivity(intent);
    }

    @Override
    public void showContributed() {
        // Shows the contributed state and disables the button, so onSetContribute can no longer be
        // triggered from it.
        setContribute.setText("已投稿");
        setContribute.setTextColor(ContextCompat.getColor(activity, R.color.color_releaseshare_info));
        setContribute.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.common_info_stroke_1_rudius_5));
        setContribute.setEnabled(false);
    }

    /**
     * Drops the answers still to come and nulls every bound view field; calling view-touching
     * methods after this fails.
     */
    @Override
    public void release() {
        // Only requests added to subscriptions are cancelled here; the cover load and the share
        // reports started in onClick are not tracked by it.
        subscriptions.unsubscribe();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // The article is needed for its URL, cover, title, digest and aid.
        if (article == null) {
            return;
        }

        // Called by the share library after the dialog finishes. Only a successful share reports
        // anything; onError and onCancel do nothing.
        final UMShareListener listener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

                // The report's answer and any error are dropped by this empty subscriber.
                Subscriber subscriber = new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                };
                // Maps the platform's enum name back to the same source tag that onClick put in
                // the URL, e.g. QQ to qq and SINA to weibo; any other platform reports nothing.
                if (platform.toString().equals("QQ")) {
                    shareClient.shareArticle(article.getAid(), "qq")
                            .subscribe(subscriber);
                } else if (platform.toString().equals("QZONE")) {
                    shareClient.shareArticle(article.getAid(), "qzone")
                            .subscribe(subscriber);
                } else if (platform.toString().equals("WEIXIN")) {
                    shareClient.shareArticle(article.getAid(), "wechat")
                            .subscribe(subscriber);

                } else if (platform.toString().equals("WEIXIN_CIRCLE")) {
                    shareClient.shareArticle(article.getAid(), "wc_moments")
                            .subscribe(subscriber);

                } else if (platform.toString().equals("SINA")) {
                    shareClient.shareArticle(article.getAid(), "weibo")
                            .subscribe(subscriber);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }


            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };

        // platform picks the share target, and source is the tag appended to the article link.
        // Example: tapping share_qq gives QQ and qq, so the link becomes article_url followed by
        // &source=qq.
        SHARE_MEDIA platform = SHARE_MEDIA.GENERIC;
        String source = "";
        switch (view.getId()) {
            case R.id.share_weixin:
                platform = SHARE_MEDIA.WEIXIN;
                source = "wechat";
                break;
            case R.id.share_weixin_circle:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                source = "wc_moments";
                break;
            case R.id.share_qq:
                platform = SHARE_MEDIA.QQ;
                source = "qq";
                break;
            case R.id.share_qzone:
                platform = SHARE_MEDIA.QZONE;
                source = "qzone";
                break;
            case R.id.share_weibo:
                platform = SHARE_MEDIA.SINA;
                source = "weibo";
                break;

            default:
        }

       final SHARE_MEDIA shareMedia = platform;
        // When UMShareAPI.get returns null, nothing is loaded or shared and the click has no
        // effect.
        UMShareAPI shareApi = UMShareAPI.get(activity);
        final String articleUrl = article.getArticle_url() + "&source=" + source;
        if (shareApi != null) {
            // load the cover off the main thread, then share it
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> sub) {
                    loadBitmap(sub);
                }

                void loadBitmap(Subscriber<? super Bitmap> sub) {
                    
                    // Runs on the io scheduler; the cover may be a local path or a URL, and it is
                    // decoded and compressed before sharing.
                    Bitmap bitmap = ImageCompressor.compressFromPathOrUrl(article.getCover(), 100.0F);

                    if (bitmap != null) {
                        // Skips delivery if the subscription was dropped while the cover was being
                        // decoded.
                        if (!sub.isUnsubscribed()) {
                            sub.onNext(bitmap);
                        }
                    } else {
                        // A missing bitmap ends in the empty onError below, so no share dialog
                        // opens and the user is shown nothing.
                        sub.onError(new Throwable("图片下载和解码失败"));
                    }

                    sub.onCompleted();

                }


            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            onBitmapLoaded(bitmap);
                        }

                        void onBitmapLoaded(Bitmap bitmap) {

                            // The same bitmap serves both as the shared image and as its
                            // thumbnail.
                            UMImage thubImage = new UMImage(activity, bitmap);         //分享消息中的图标
                            thubImage.setThumb(new UMImage(activity, bitmap));

                            ShareAction shareAction = new ShareAction(activity);

                            // A null or empty digest falls back to a fixed default text.
                            String shareText = TextUtils.isEmpty(article.getDigest()) ?
                                    "快看看我的翩翩吧" : article.getDigest();

                            // The callback is listener, whose onResult reports the share using the
                            // platform that the library passes back.
                            shareAction.setPlatform(shareMedia)
                                .withMedia(thubImage)
                                .withTitle(article.getTitle())
                                .withText(shareText)
                                .withTargetUrl(articleUrl)
                                .setCallback(listener).share();

                        }
                    });

        }
    }


}
