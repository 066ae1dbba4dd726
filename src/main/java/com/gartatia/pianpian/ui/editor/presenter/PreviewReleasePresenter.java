/*
 * Runs an article preview screen. It loads the article page in a WebView, with the current user's
 * uid and sig added to the URL, and offers a horizontal theme list. Picking a theme reloads the
 * page with that theme, and collapsing the panel sends the choice to the server. Construction
 * binds the views, builds the API clients, configures the WebView and requests the themes, in that
 * order. attachView and detach resume and pause the page, and release destroys the WebView and
 * unbinds the views. The flags animating and fabExpanded gate the panel toggle, and
 * selectedThemeId carries the picked theme from the list click to onUpdateFab.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.like.LikeApi;
import com.gartatia.pianpian.music.MusicApi;
import com.gartatia.pianpian.bean.dataBean.ThemeBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetThemeJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.image.DisplayUtil;
import com.gartatia.pianpian.image.ImageCompressor;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.comment.CommentActivity;
import com.gartatia.pianpian.ui.editor.PreviewReleaseActivity;
import com.gartatia.pianpian.ui.editor.ReleasePicShareActivity;
import com.gartatia.pianpian.ui.editor.adapter.ThemeEditorAdapter;
import com.gartatia.pianpian.ui.editor.weight.AlphaInAnimator;
import com.gartatia.pianpian.ui.editor.weight.EditBottomDialog;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;
import com.gartatia.pianpian.ui.profile.LikeListActvity;
import com.gartatia.pianpian.ui.widget.Dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreviewReleasePresenter implements ArticleContract.ArticlePresenter {
    /**
     * Serves as the context for the API clients and dialogs, the launcher of other screens, and
     * the screen closed by the back label.
     */
    private Activity activity;

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.next_nav_text)
    TextView next_nav_text;
    @Bind(R.id.fab_unselected)
    ImageView fab_unselected;
    @Bind(R.id.fab_selected)
    ImageView fab_selected;
    @Bind(R.id.customSnackbar_layout)
    LinearLayout customSnackbar_layout;
    @Bind(R.id.customSnackbarRecyclerView)
    RecyclerView customSnackbarRecyclerView;

    private ThemeEditorAdapter themeAdapter;
    private ArticleContract.ArticleView view;
    /**
     * Set true when a panel animation starts and cleared by animatorListener when it ends; taps
     * arriving while it is true are ignored.
     */
    private boolean animating = false;
    /**
     * True while the theme panel is raised.
     */
    private boolean fabExpanded = false;
    Animator.AnimatorListener animatorListener;
    private List<ThemeBean> themes;
    /**
     * Zero means no theme has been picked yet, and in that case collapsing the panel sends
     * nothing. Otherwise it holds the picked theme's id parsed as a long.
     */
    private long selectedThemeId = 0;
    private MusicApi themeRequest;
    private ArticleClient articleRequest;
    private LikeApi likeRequest;
    /**
     * Read once from the view in the constructor; every page load appends its query parameters to
     * this same base.
     */
    private String baseUrl;
    private String articleUrl;


    @Bind(R.id.tab_vote)
    TextView tvVote;
    @Bind(R.id.iv_vote_indicator)
    ImageView ivVote;
    @Bind(R.id.tab_comment)
    TextView tvComment;
    @Bind(R.id.iv_comment_indicator)
    ImageView ivComment;

    @Bind(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * baseUrl must be set and the views bound before initViews, because initViews loads the page
     * from baseUrl, uses the bound fields and calls themeRequest. The three clients share the
     * application's HTTP client.
     */
    public PreviewReleasePresenter(Activity activity, ArticleContract.ArticleView view) {
        this.activity = activity;
        this.view = view;
        // The article URL from the view is the base of the page URL.
        this.baseUrl = this.view.getArticleUrl();
        ButterKnife.bind(this, activity);
        themeRequest = new MusicApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
        articleRequest = new ArticleClient(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
        likeRequest = new LikeApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
        initViews();
    }

    public void initViews() {
        previous_nav_text.setVisibility(View.VISIBLE);
        next_nav_text.setVisibility(View.VISIBLE);

        // The left nav label reads "back" and the right one "actions"; their clicks finish the
        // screen and open the bottom dialog.
        previous_nav_text.setText("返回");
        next_nav_text.setText("操作");

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        //声明WebSettings子类
        WebSettings webSettings = webView.getSettings();

//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);     //支持缩放
        //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
//默认编码
        webSettings.setDefaultTextEncodingName("utf-8");


        // Mixed-content and autoplay settings exist only from the API levels checked, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page audio may start without a tap; detach stops it through the page's stopsound
            // function.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The bar is shown only here; onProgressChanged hides it at 100, and later theme reloads
        // do not show it again.
        progressBar.setVisibility(View.VISIBLE);
        // An empty tid loads the page with no theme parameter.
        loadArticleUrl("");

        // Both animation sets share this listener. Only onAnimationEnd acts, clearing animating so
        // the next tap is accepted.
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        customSnackbarRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds this same list, so handleThemes can add into it and notify without
        // building a new adapter.
        themes = new ArrayList<>();
        themeAdapter = new ThemeEditorAdapter(activity, themes);
        themeAdapter.setOnItemClickListener(new ThemeEditorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Marks only the tapped theme as selected and clears the rest. For example, a tap
                // at position 2 of 4 themes selects item 2, clears items 0, 1 and 3, and reloads
                // the page with item 2's id as tid.
                for (int i = 0; i < themes.size(); i++) {
                    if (i == pos) {
                        themes.get(i).setSelected(true);
                        // This reload changes only the preview. The server is told of the theme
                        // later, when the panel is collapsed in onUpdateFab.
                        loadArticleUrl(themes.get(i).getId());
                        selectedThemeId = Long.valueOf(themes.get(i).getId());
                    } else {
                        themes.get(i).setSelected(false);
                    }
                }
                themeAdapter.notifyDataSetChanged();
            }
        });

        customSnackbarRecyclerView.setAdapter(themeAdapter);
        // The theme list is fetched once. An error is ignored and leaves the list empty, and
        // results are observed on the main thread because handleThemes updates the adapter.
        themeRequest.getRecoThemes().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleThemes((GetThemeJson) o);
                    }
                });
    }

    /**
     * Builds the page URL and loads it. With uid 7, sig abc and tid 3 it gives baseUrl +
     * "&source=apprevise&uid=7&sig=abc&tid=3"; with tid "" the tid part is left off. tid must not
     * be null because its length is read. The leading '&' expects baseUrl to already carry a query
     * string.
     */
    public void loadArticleUrl(String tid) {
        User user = DbUserCache.getInstance().getCurrentUser();
        articleUrl = baseUrl + "&source=apprevise&uid=" + user.getUid() + "&sig=" + user.getSig();
        if (tid.length() != 0) {
            articleUrl += "&tid=" + tid;
        }
        Log.v("webPath", articleUrl);
        webView.loadUrl(articleUrl);
    }

    /**
     * Field initializers run before the constructor body, so this client and webChromeClient
     * already exist when initViews installs them.
     */
    WebViewClient webViewClient = new WebViewClient() {

        /**
         * 点击页面中的链接的回调
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs containing cmd=user_web act, opening the profile screen for the current
            // cached user. Returning true for every URL keeps the WebView from following any link
            // itself.
            if (url.contains("cmd=user_web")) {
                OtherProfileActivity.start(activity,
                        new UserInfoBean(DbUserCache.getInstance().getCurrentUser()));
            }

            return true;
        }

        /**
         * 页面开始加载时的回调
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 页面加载完成的回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the local error page replaces the failed one.
            webView.loadUrl("file:///android_asset/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        /**
         * 证书校验失败时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer API levels call this overload; passing the URL string to the older overload
            // makes both levels behave the same.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 加载进度变化的回调
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress callbacks can still arrive after release has unbound the views, which sets
            // progressBar to null.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(android.view.View.GONE);
                }
            }
        }

        /**
         * 获取网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 获取 Touch Icon
         */
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * 当 WebView 调用 window.open 时触发
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    };


    /**
     * 分享文章
     */
    @OnClick(R.id.tab_share)
    public void shareArticle() {
        // Used only as a null check that decides whether the social share path runs.
        UMShareAPI shareApi = UMShareAPI.get(activity);
        // The first child of the activity's content view anchors the share dialog.
        View decorView = ((ViewGroup) (activity.findViewById(android.R.id.content))).getChildAt(0);
        // The share result callbacks are empty, so success, failure and cancel all look the same
        // to the user.
        final com.umeng.socialize.UMShareListener shareListener = new com.umeng.socialize.UMShareListener() {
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

        new ShareDialog(activity, decorView, new ShareDialog.ChannelListener() {
            @Override
            public void onChannelSelected(ShareDialog.Channel channel) {
                // Each social channel sets a source tag and a share platform. CHANGTU, COPYLINK
                // and any other channel leave the platform GENERIC, which sends them to the
                // branches below.
                String type = "";
                SHARE_MEDIA platform = SHARE_MEDIA.GENERIC;
                switch (channel) {
                    case WECHAT:
                        type = "wechat";
                        platform = SHARE_MEDIA.WEIXIN;
                        break;
                    case WCIRCLE:
                        type = "wc_moments";
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case QQ:
                        type = "qq";
                        platform = SHARE_MEDIA.QQ;
                        break;
                    case QZONE:
                        type = "qzone";
                        platform = SHARE_MEDIA.QZONE;
                        break;
                    case WEIBO:
                        type = "weibo";
                        platform = SHARE_MEDIA.SINA;
                        break;
                    case CHANGTU:
                        platform = SHARE_MEDIA.GENERIC;
                        break;
                    default:
                        platform = SHARE_MEDIA.GENERIC;
                        break;
                }
                // For example, an article_url of U with the QQ channel gives U + "&source=qq".
                String shareUrl = view.getArticle().getArticle_url() + "&source=" + type;
                if (shareApi != null && platform != SHARE_MEDIA.GENERIC) {
                    final SHARE_MEDIA finalPlatform = platform;

                    // The cover image is loaded on the io scheduler and the share is started on
                    // the main thread. If no image is produced the error is dropped and nothing is
                    // shared.
                    Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            Bitmap image = ImageCompressor.compressFromPathOrUrl(view.getArticle().getCover(), 100.0F);
                            if (null != image) {
                                if (!subscriber.isUnsubscribed())
                                    subscriber.onNext(image);
                            } else {
                                subscriber.onError(new Throwable("图片下载和解码失败"));
                            }
                            subscriber.onCompleted();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Bitmap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    UMImage image = new UMImage(activity, bitmap);
                                    image.setThumb(new UMImage(activity, bitmap));
                                    ShareAction shareAction = new ShareAction(activity);
                                    // When the article has no digest, a fixed Chinese invitation
                                    // line is shared instead.
                                    String digest = TextUtils.isEmpty(view.getArticle().getDigest()) ? "快看看我的翩翩吧～" : view.getArticle().getDigest();
                                    shareAction.setPlatform(finalPlatform)
                                            .withMedia(image)
                                            .withTitle(view.getArticle().getTitle())
                                            .withText(digest)
                                            .withTargetUrl(shareUrl)
                                            .setCallback(shareListener)
                                            .share();
                                }
                            });
                } else if (channel == ShareDialog.Channel.CHANGTU) {
                    Intent intent = new Intent(activity, ReleasePicShareActivity.class);
                    intent.putExtra("articleId", view.getArticle().getAid());
                    activity.startActivity(intent);
                } else if (channel == ShareDialog.Channel.COPYLINK) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(view.getArticle().getArticle_url());
                    Toast.makeText(activity, "已复制到剪切板", Toast.LENGTH_SHORT).show();

                }
            }
        }).show();
    }

    /**
     * Toggles the theme panel. The first tap raises it; the next tap lowers it and, if a theme was
     * picked, sends that theme for the current article. fabExpanded flips at once, but animating
     * blocks further taps until the 300 ms animation ends.
     */
    @OnClick({R.id.fab_selected, R.id.fab_unselected})
    public void onUpdateFab() {
        if (!animating) {
            animating = true;
            if (fabExpanded) {
                // The FABs move 68 dp and the panel 116 dp; these amounts must match those in
                // animateFabsUp so each raise and lower cancel out.
                animateFabsDown(DisplayUtil.dpToPx(68.0F), DisplayUtil.dpToPx(116.0F));
                // selectedThemeId is not reset after sending, so every later collapse sends the
                // last picked theme again.
                if (selectedThemeId != 0)
                    articleRequest.changeTheme(view.getArticleId(), selectedThemeId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    // The server reply arrives on the main thread and is reported
                                    // with a toast.
                                    handleThemeChangeResult((BaseJson) o);
                                }
                            });
            } else
                animateFabsUp(DisplayUtil.dpToPx(68.0F), DisplayUtil.dpToPx(116.0F));
            fabExpanded = !fabExpanded;
        }
    }

    /**
     * Cross-fades the unselected FAB out and the selected one in. It also moves both FABs and the
     * panel up by the given pixel amounts, starting from their current translation, so positions
     * add up across calls and only a matching animateFabsDown returns them.
     */
    public void animateFabsUp(int fabTypeTranslationY, int customSnackbarTranslationY) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(fab_unselected, "alpha", new float[]{1f, 0f}),
                ObjectAnimator.ofFloat(fab_selected, "alpha", new float[]{0f, 1f}),
                ObjectAnimator.ofFloat(fab_unselected, "translationY", new float[]{fab_unselected.getTranslationY(), fab_unselected.getTranslationY() - fabTypeTranslationY}),
                ObjectAnimator.ofFloat(fab_selected, "translationY", new float[]{fab_selected.getTranslationY(), fab_selected.getTranslationY() - fabTypeTranslationY}),
                ObjectAnimator.ofFloat(customSnackbar_layout, "translationY", new float[]{customSnackbar_layout.getTranslationY(), customSnackbar_layout.getTranslationY() - customSnackbarTranslationY})
        );
        animatorSet.addListener(animatorListener);
        animatorSet.setDuration(300).start();
    }

    /**
     * Mirrors animateFabsUp: it fades the unselected FAB back in and moves everything down by the
     * same amounts.
     */
    public void animateFabsDown(int fabTypeTranslationY, int customSnackbarTranslationY) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(fab_unselected, "alpha", new float[]{0f, 1f}),
                ObjectAnimator.ofFloat(fab_selected, "alpha", new float[]{1f, 0f}),
                ObjectAnimator.ofFloat(fab_unselected, "translationY", new float[]{fab_unselected.getTranslationY(), fab_unselected.getTranslationY() + fabTypeTranslationY}),
                ObjectAnimator.ofFloat(fab_selected, "translationY", new float[]{fab_selected.getTranslationY(), fab_selected.getTranslationY() + fabTypeTranslationY}),
                ObjectAnimator.ofFloat(customSnackbar_layout, "translationY", new float[]{customSnackbar_layout.getTranslationY(), customSnackbar_layout.getTranslationY() + customSnackbarTranslationY})
        );
        animatorSet.addListener(animatorListener);
        animatorSet.setDuration(300).start();
    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText() {
        activity.finish();
    }

    private com.flyco.animation.BaseAnimatorSet editBottomHelper;

    @OnClick(R.id.next_nav_text)
    public void onNextNav() {
        editBottomHelper = new AlphaInAnimator();
        // The host activity must be a PreviewReleaseActivity, or this cast fails.
        EditBottomDialog dialog = new EditBottomDialog(activity, null, (PreviewReleaseActivity) activity);
        dialog.innerAnimDuration(300L)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void attachView(ArticleContract.ArticleView view) {
        // Reads from the presenter's own view, not the argument. The comment tab shows
        // getCommentCount and the vote tab shows getLikeCount. The vote indicator is set selected for
        // liked articles and never cleared here.
        tvComment.setText("" + this.view.getCommentCount());
        tvVote.setText("" + this.view.getLikeCount());
        if (this.view.hasLiked()) {
            ivVote.setSelected(true);
        }
        // Resumes the page paused by detach.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void detach() {
        if (webView != null) {
            // Calls the page's stopsound function before pausing, since autoplay is allowed; a
            // page without that function simply ignores the call.
            webView.loadUrl("javascript:stopsound()");
            webView.onPause();
        }
    }

    @OnClick(R.id.vote_container)
    protected void onVoteClick() {
        // The like list screen receives the article id as the "articleId" extra.
        activity.startActivity(new Intent(activity, LikeListActvity.class).putExtra("articleId", view.getArticleId()));
    }

    @OnClick(R.id.comment_container)
    protected void onCommentClick() {
        CommentActivity.start(activity, view.getArticleId());
    }

    /**
     * Appends into the list the adapter holds, then refreshes the list.
     */
    private void handleThemes(GetThemeJson getThemeJson) {
        themes.addAll(getThemeJson.getResult().getTheme_list());
        themeAdapter.notifyDataSetChanged();
    }

    private void handleThemeChangeResult(BaseJson changeJson) {
        // An error value of 0 means the theme change succeeded; any other value shows the server's
        // errmsg.
        if (changeJson.error == 0) {
            Toast.makeText(activity, "主题更换成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, changeJson.errmsg, Toast.LENGTH_LONG).show();
        }
    }
}
