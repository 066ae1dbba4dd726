/*
 * Drives an article screen: it binds the activity's views, loads the article page into a nested
 * WebView, and handles favorite, like, report, share and comment actions. Favorite and like
 * changes show on screen as soon as their request is sent and are put back if the request fails,
 * and each of the two has a busy flag that drops taps while its request is pending. Replies that
 * change state are observed on the main thread, so the shared fields they touch are read and
 * written there. The constructor runs before attachView and refresh, and onDestroy ends the
 * pending refresh, destroys the WebView and clears every bound view.
 */
package com.gartatia.pianpian.ui.article;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.api.collection.CollectionClient;
import com.gartatia.pianpian.like.LikeApi;
import com.gartatia.pianpian.share.ShareClient;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.eventbus.UserEvent;
import com.gartatia.pianpian.image.ImageCompressor;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.comment.CommentActivity;
import com.gartatia.pianpian.ui.editor.ReleasePicShareActivity;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;
import com.gartatia.pianpian.ui.widget.Dialog.ShareDialog;
import com.gartatia.pianpian.ui.widget.NestedWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticlePresenter implements ArticleContract.Presenter{
    /**
     * Filled by ButterKnife.bind in the constructor and set to null by ButterKnife.unbind in
     * onDestroy; the OnClick handlers below are wired to three of these ids.
     */
    @Bind(R.id.tab_vote) TextView voteText;
    @Bind(R.id.iv_vote_indicator) ImageView voteImageIndicator;
    @Bind(R.id.tab_share) ImageView shareText;
    @Bind(R.id.tab_comment) TextView commentText;
    @Bind(R.id.vote_container) View voteContainer;
    @Bind(R.id.comment_container) View commentContainer;
    @Bind(R.id.article_content) NestedWebView webView;
    @Bind(R.id.progressbar) ProgressBar progressBar;

    Logger logger = Logger.getLogger(getClass().getSimpleName());
    private Activity activity;
    /**
     * The view given at construction. attachView does not replace it, so the scroll callbacks and
     * the refresh reply always report here.
     */
    private ArticleContract.View view;
    /**
     * The article on screen. Its collected flag holds the favorite state, and refresh replaces the
     * whole object with the server's copy.
     */
    private ArticleBean article;
    private ArticleClient articleApi;


    private CollectionClient favoriteApi;

    private ShareClient shareRecordApi;


    private LikeApi likeApi;
    /**
     * Set while a like or unlike request is pending. Every reply and every error clears it.
     */
    private boolean voteBusy = false;
    /**
     * Plays the same role as voteBusy, for the favorite request.
     */
    private boolean favoriteBusy;
    /**
     * Like state and count as loaded from the article. Taps never change them, so each displayed
     * count is computed from these base values and not from the last value shown.
     */
    private boolean hasLiked;
    private int likeCount;
    /**
     * The signed-in user, or null. It is read again from the cache before each favorite or like,
     * and UserEvent posts replace it.
     */
    private User currentUser;
    private UMShareAPI umShareApi;
    /** The article load under way, ended at destroy so its answer finds no released views. */
    private Subscription refreshSubscription;

    /**
     * Binding must come first, because showCounts and initWebView write to bound views.
     * currentUser is read before initWebView because the page URL depends on it.
     */
    public ArticlePresenter(Activity activity, ArticleContract.View view, ArticleBean article) {
        this.activity = activity;
        this.view = view;
        this.article = article;
        ButterKnife.bind(this, activity);
        umShareApi = UMShareAPI.get(activity);
        currentUser = DbUserCache.getInstance().getCurrentUser();

        // Each API client is built from the same app components, the shared OkHttp client and the
        // activity.
        this.likeApi = new LikeApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(),activity);

        articleApi=new ArticleClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(),activity);

        favoriteApi=new CollectionClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(),activity);

        shareRecordApi=new ShareClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(),activity);

        showCounts();
        initWebView();
    }

    /**
     * The isRegistered check keeps a second attach from registering again, which EventBus would
     * reject with an exception. The view argument is not stored.
     */
    @Override
    public void attachView(ArticleContract.View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (webView!=null){
            webView.onResume();
        }
    }
    /**
     * Runs the page's stopsound() script through a javascript: URL before pausing the WebView. The
     * EventBus check matches attachView, so a detach with no prior attach does nothing.
     */
    @Override
    public void detach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (webView!=null){
            webView.loadUrl("javascript:stopsound()");
            webView.onPause();
        }
    }
    /**
     * Delivered on the main thread. The new user affects the source tag that refresh adds to the
     * URL, while the favorite and like toggles read the user from the cache themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoaded(UserEvent userLoaded) {
        logger.debug("receive userloaded event:" + userLoaded.getUser());
        currentUser=userLoaded.getUser();
    }

    @Override
    public String getFavoriteLabel() {
        // Reads the local flag. toggleFavorite flips it as soon as the request is sent, so the
        // label changes without waiting for the server; a failed request flips it back.
        return article.isHas_collected()?"取消收藏":"收藏";
    }

    /**
     * An item id not listed here falls through and nothing happens.
     */
    @Override
    public void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_profile:
                openAuthorProfile(article.getAuthor().getUserInfoBean());
                break;
            case R.id.action_favorite:
                toggleFavorite(article.getAid());
                break;

            case R.id.action_report:
                showReportDialog(article.getAid());
                break;
        }
    }

    public void openAuthorProfile(UserInfoBean author) {
        OtherProfileActivity.start(activity, author);
    }

    /**
     * With no signed-in user it opens the login screen, and only when the activity is a
     * BaseActivity. Otherwise it removes the favorite if the article is marked collected and adds
     * it if not. A tap that arrives while favoriteBusy is set is dropped.
     */
    public void toggleFavorite(final long aid) {

        currentUser = DbUserCache.getInstance().getCurrentUser();
        if (currentUser == null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).openLoginScreen();
            }
        } else {
            if (favoriteBusy){
                return;
            }else{
                favoriteBusy=true;
                // Replies are posted to the main thread, so the flag flip after subscribe runs
                // before any reply when this is called there, and the restore in onError is not
                // overwritten.
                if (article.isHas_collected()) {
                    favoriteApi.removeCollection(aid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every reply and every error clears favoriteBusy, so later taps are
                            // accepted again. A failed request puts the flag back.
                            favoriteBusy=false;
                            article.setHas_collected(true);
                            // Rebuilds the options menu so the item reads getFavoriteLabel again.
                            activity.invalidateOptionsMenu();
                            Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((BaseJson) o);

                        }

                        public void handleResponse(BaseJson baseJson){
                            // Error code 0 means success. A non-zero code only shows errmsg and
                            // leaves the flipped flag in place; only a transport error restores
                            // it.
                            if (baseJson.error==0){
                                Toast.makeText(activity,"取消收藏成功", Toast.LENGTH_SHORT).show();
                                favoriteBusy=false;
                            }else{
                                Toast.makeText(activity,baseJson.errmsg, Toast.LENGTH_SHORT).show();
                                favoriteBusy=false;
                            }
                        }
                    });
                    // Flipped without waiting for the reply, so getFavoriteLabel reads the new
                    // state at once.
                    article.setHas_collected(false);
                }else{
                    favoriteApi.addCollection(aid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            favoriteBusy=false;
                            // Restores the not-collected state from before the tap.
                            article.setHas_collected(false);
                            activity.invalidateOptionsMenu();
                            Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((BaseJson) o);

                        }

                        public void handleResponse(BaseJson baseJson){
                            if (baseJson.error==0){
                                Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                                favoriteBusy=false;

                            }else{
                                Toast.makeText(activity, baseJson.errmsg, Toast.LENGTH_SHORT).show();
                                favoriteBusy=false;
                            }
                        }
                    });
                    article.setHas_collected(true);
                }
            }
        }
    }
    /**
     * Lists the report_article_reason strings in an action sheet, and each pick sends one report.
     * The dialog closes only when the server answers with error 0; network errors are ignored and
     * leave it open.
     */
    public void showReportDialog(final long aid) {
        final String[] reasons = activity.getResources().getStringArray(R.array.report_article_reason);
        final ActionSheetDialog dialog=new ActionSheetDialog(activity, reasons,null);
        dialog.title("举报理由").titleTextSize_SP(14.0F);
        dialog.setOnOperItemClickL(new OnOperItemClickL(){
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Other positions map to 1-based codes. With four reasons, taps at positions 0, 1
                // and 2 send 1, 2 and 3, and position 3 sends 100.
                int reason=0;
                // the last reason in the list is reported with code 100
                if(i==reasons.length-1){
                    reason=100;
                }else{
                    reason=i+1;
                }
                articleApi.reportArticle(aid,reason).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseJson) o);

                    }
                    public void handleResponse(BaseJson baseJson){
                        if (baseJson.error==0){
                            Toast.makeText(activity,"举报成功", Toast.LENGTH_SHORT).show();

                            dialog.dismiss();
                        }else{
                            Toast.makeText(activity,baseJson.errmsg, Toast.LENGTH_SHORT).show();

                        }


                    }
                });
            }
        });
        dialog.show();

    }


    /**
     * Copies the article's like state into hasLiked and likeCount, the base for later counts, then
     * shows it together with the comment count. It runs at construction and after each refresh.
     */
    private void showCounts() {
        likeCount=article.getLike_cnt();
        hasLiked=article.isHas_liked();
        updateVoteState(hasLiked, likeCount);
        commentText.setText(""+article.getComment_cnt());
    }

    private void initWebView() {

        progressBar.setProgress(0);
        String url=article.getArticle_url();
        // The author viewing their own article gets source=apprevise, while any other user or no
        // user gets appview. The tag is joined with '&', so article_url is expected to carry a
        // query string already; for example ...?aid=7 becomes ...?aid=7&source=appview.
        if(currentUser!=null&&article.getAuthor().getUid()==currentUser.getUid()){
            url=url+"&source=apprevise";
        }else{
            url=url+"&source=appview";
        }

        logger.debug("load url:" + url);
        final WebSettings webSettings = webView.getSettings();

        // JavaScript is on because detach calls the page's stopsound() script through a
        // javascript: URL.
        webSettings.setJavaScriptEnabled(true);
         webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The mixed-content mode exists from Lollipop and the gesture setting from Jelly Bean MR1,
        // hence the version checks. The second setting lets media play without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
        // Scrolling up shows the bottom bar and scrolling down hides it.
        webView.setOnScrollListener(new NestedWebView.OnScrollListener(){
            @Override
            public void onScrollUp() {
                view.setBottomBarVisible(true);
            }

            @Override
            public void onScrollDown() {
                view.setBottomBarVisible(false);
            }
        });

    }

    /**
     * Returning true cancels every navigation the page starts, so no link loads in this WebView.
     * Profile links open a profile screen, article links open a new detail screen, and any other
     * link does nothing.
     */
    WebViewClient webViewClient=new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (url.contains("cmd=user_web")){
                // Opens this article's author; no user parameter is read from the link.
                OtherProfileActivity.start(activity,article.getAuthor().getUserInfoBean());
            }else if(url.contains("cmd=view")){
                // Example: for ...?cmd=view&aid=42&src=x, startIndex points at "aid=", endIndex at
                // the '&' after 42, and the +4 skips "aid=", so the substring is "42".
                int startIndex=url.indexOf("aid=");
                int endIndex=url.indexOf("&",startIndex);
                if (endIndex == -1) {
                    // aid is the last parameter
                    endIndex = url.length();
                }

                String aid=url.substring(startIndex+4,endIndex);
                ArticleDetailActivity.start(activity,Long.valueOf(aid).longValue());
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the failed page with the bundled error.html asset.
            webView.loadUrl("file:///android_asset/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any certificate error instead of proceeding.
            handler.cancel();
        }
    };

    /**
     * The null check covers progress that is reported after onDestroy has unbound the bar. The bar
     * is hidden once progress reaches 100.
     */
    WebChromeClient webChromeClient=new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

    };


    @OnClick(R.id.vote_container)
    public void onVoteContainer() {
        // The indicator's selected state is the like state on screen, so it decides whether this
        // tap likes or unlikes.
        toggleVote(article.getAid(),voteImageIndicator.isSelected());

    }
    /**
     * Follows the same login check and busy guard as toggleFavorite. The displayed state and count
     * change as soon as the request is sent, and change back if it fails.
     */
    public void toggleVote(final long aid,boolean selected) {

        currentUser = DbUserCache.getInstance().getCurrentUser();
        if (currentUser == null) {
            // if user hasn't logged in, send them to the login screen
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).openLoginScreen();
            }
        } else {
            if (voteBusy){
                return;


            }

            else{
                voteBusy=true;
                // Example: for an article loaded liked with 10, unliking shows 9 and a failure
                // shows 10 again. For one loaded unliked with 10, liking shows 11 and a later
                // unlike shows 10.
                if (selected) {

                    likeApi.removeLike(aid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request shows the vote as it was before the tap.
                            voteBusy=false;
                            updateVoteState(true,likeCount+(hasLiked==false?1:0));
                            Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {

                            handleResponse((BaseJson) o);
                        }

                        public void handleResponse(BaseJson baseJson){
                            // A non-zero code is only shown. voteBusy is cleared either way and
                            // the state on screen stays as it is.
                            if (baseJson.error!=0){
                                Toast.makeText(activity,baseJson.errmsg, Toast.LENGTH_SHORT).show();

                            }
                            voteBusy=false;

                        }
                    });

                    updateVoteState(false,likeCount-(hasLiked==false?0:1));


                }else{

                    likeApi.addLike(aid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            voteBusy=false;
                            updateVoteState(false,likeCount-(hasLiked==false?0:1));
                            Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {

                            handleResponse((BaseJson) o);
                        }

                        public void handleResponse(BaseJson baseJson){
                            if (baseJson.error!=0){
                                Toast.makeText(activity,baseJson.errmsg, Toast.LENGTH_SHORT).show();

                            }
                            voteBusy=false;

                        }
                    });
                    updateVoteState(true,likeCount+(hasLiked==false?1:0));

                }

            }



        }

    }
    /**
     * Sets the indicator's selected state and fills vote_describe with the count. Both branches
     * write the same text, so only the indicator differs.
     */
    public void updateVoteState(boolean selected,int like) {


        if (selected) {
            voteImageIndicator.setSelected(true);
            voteText.setText(activity.getString(R.string.vote_describe, like));
        } else {
            voteImageIndicator.setSelected(false);
            voteText.setText(activity.getString(R.string.vote_describe, like));

        }
    }

    @OnClick(R.id.tab_share)
    public void onTabShare() {
        showShareDialog(article);
    }
    /**
     * Opens a ShareDialog over the first child of the activity's content view. Platform channels
     * load the cover bitmap on an io thread, then share the title, digest, cover and a
     * source-tagged URL through ShareAction. CHANGTU opens the picture share screen, and COPYLINK
     * copies the article URL.
     */
    public void showShareDialog(final ArticleBean article){
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        // Called after a share completes. It maps the platform name to the same source tag the
        // dialog uses, for example WEIXIN to wechat, and posts a share record whose result is
        // ignored. Other platforms record nothing.
        final UMShareListener listener=new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Subscriber<Object> subscriber=new Subscriber<Object>() {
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
                if(share_media.toString().equals("QQ")){
                    shareRecordApi.shareArticle(article.getAid(),"qq").subscribe(subscriber);
                }else if(share_media.toString().equals("QZONE")){
                    shareRecordApi.shareArticle(article.getAid(),"qzone").subscribe(subscriber);
                }else if(share_media.toString().equals("WEIXIN")){
                    shareRecordApi.shareArticle(article.getAid(),"wechat").subscribe(subscriber);
                }else if(share_media.toString().equals("WEIXIN_CIRCLE")){
                    shareRecordApi.shareArticle(article.getAid(),"wc_moments").subscribe(subscriber);
                }else if(share_media.toString().equals("SINA")){
                    shareRecordApi.shareArticle(article.getAid(),"weibo").subscribe(subscriber);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };
        ShareDialog dialog = new ShareDialog(activity, rootView, new ShareDialog.ChannelListener() {
            @Override
            public void onChannelSelected(ShareDialog.Channel channel) {
                // GENERIC stays for channels that have no share platform, such as CHANGTU and
                // COPYLINK. These go to the else branch below with an empty source.
                SHARE_MEDIA mMedia=SHARE_MEDIA.GENERIC;
                String source="";
                switch (channel) {
                    case QZONE:
                        source="qzone";
                        mMedia=SHARE_MEDIA.QZONE;
                        break;
                    case QQ:
                        mMedia=SHARE_MEDIA.QQ;
                        source="qq";
                        break;
                    case WECHAT:
                        mMedia=SHARE_MEDIA.WEIXIN;
                        source="wechat";
                        break;
                    case WCIRCLE:
                        mMedia=SHARE_MEDIA.WEIXIN_CIRCLE;
                        source="wc_moments";
                        break;
                    case WEIBO:
                        mMedia=SHARE_MEDIA.SINA;
                        source="weibo";
                        break;



                }
                // Joined with '&' like the page URL; for example WECHAT gives
                // article_url&source=wechat.
                final String shareUrl=article.getArticle_url()+"&source="+source;
                logger.debug("share url:" + shareUrl);

                if (umShareApi != null&&mMedia!=SHARE_MEDIA.GENERIC) {
                    logger.debug("start download and decode bitmap");
                    final SHARE_MEDIA shareMedia=mMedia;
                    // Compresses the cover off the main thread and delivers the bitmap on the main
                    // thread, where the share is built.
                    Observable.create(new Observable.OnSubscribe() {
                        @Override
                        public void call(Object o) {
                            subscribeBitmap((Subscriber<? super Bitmap>) o);


                        }
                        public void subscribeBitmap(Subscriber<? super Bitmap> subscriber){
                            Bitmap bitmap=ImageCompressor.compressFromPathOrUrl(article.getCover(),100.0F);
                            // A null bitmap becomes an error, which the subscriber below ignores,
                            // so no share starts.
                            if (bitmap!=null) {
                                // Skips the emit if the subscriber has already unsubscribed.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(bitmap);
                                }
                            }else{
                                subscriber.onError(new Throwable("图片下载和解码失败"));

                            }
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            shareWithBitmap((Bitmap) o);

                        }
                        public void shareWithBitmap(Bitmap bitmap){
                            logger.debug("finish decode bitmap");
                            logger.debug("share url:" + shareUrl+", share title:"+article.getTitle());

                            UMImage umImage = new UMImage(activity, bitmap);
                            // The same bitmap is used for both the image and its thumbnail.
                            UMImage thumb = new UMImage(activity, bitmap);
                            umImage.setThumb(thumb);
                            ShareAction action = new ShareAction(activity);


                            String digest=article.getDigest();
                            // A null or empty digest is replaced by a fixed default text.
                            if (TextUtils.isEmpty(digest)){
                                digest="快看看我的翩翩吧～";

                            }
                            action.setPlatform(shareMedia).withMedia(umImage).withTitle(article.getTitle()).withText(digest).withTargetUrl(shareUrl).setCallback(listener).share();
                        }
                    });
                } else {
                    // Passes only the article id to ReleasePicShareActivity, with a scene
                    // transition on Lollipop and later.
                    if(channel== ShareDialog.Channel.CHANGTU){
                        Intent intent = new Intent(activity, ReleasePicShareActivity.class);
                        intent.putExtra("articleId", article.getAid());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.startActivity(intent,
                                    ActivityOptions
                                            .makeSceneTransitionAnimation(activity).toBundle());
                        } else {
                            activity.startActivity(intent);
                        }


                    }if(channel== ShareDialog.Channel.COPYLINK){
                        // Copies the article URL with no source tag.
                        ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(article.getArticle_url());
                        Toast.makeText(activity, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                    }



                }
            }
        });
        dialog.show();
    }



    @OnClick(R.id.comment_container)
    public void onCommentContainer() {
        openComments(article.getAid());
    }
    public void openComments(long aid) {
        CommentActivity.start(activity, aid);
    }

    /**
     * The WebView is removed from its parent before it is destroyed, and the field is then set to
     * null so later attachView or detach calls skip it. ButterKnife.unbind runs last and sets
     * every bound field to null, progressBar included.
     */
    @Override
    public void onDestroy() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        if(webView!=null){
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroyDrawingCache();
            webView.destroy();
            webView=null;
        }

        ButterKnife.unbind(this);
    }

    /**
     * Fetches the article on an io thread and handles the reply on the main thread. The reply
     * replaces the article and reloads the page with the same source rule as initWebView. It then
     * notifies the view and redraws the counts, which also resets the like base. Errors are
     * ignored.
     */
    @Override
    public void refresh() {
        refreshSubscription = articleApi.getArticle(article.getAid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleArticle((GetArticleJson) o);

            }
            public void handleArticle(GetArticleJson getArticleJson){
                article=getArticleJson.getResult();
                String url=article.getArticle_url();
                if(currentUser!=null&&article.getAuthor().getUid()==currentUser.getUid()){
                    url=url+"&source=apprevise";
                }else{
                    url=url+"&source=appview";
                }
                webView.loadUrl(url);
                view.onArticleLoaded();
                showCounts();

            }
        });
    }
}
