/*
 * Drives the other-user profile screen by finding and updating views on the host activity
 * directly. The constructor wires the article list and refresh layout. Each attachView binds the
 * header from the given UserInfoBean, builds the API clients, and starts loading fresh user info
 * and the first page of articles. A successful user-info load replaces the userInfo field and sets
 * up the follow button, the stats row and the share link, which share() needs before it will do
 * anything. Scrolling to the last row loads the next page using the shared page counter, while
 * refresh resets it to 0 and replaces the list.
 */
package com.gartatia.pianpian.ui.otherProfile;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.follow.FriendApi;
import com.gartatia.pianpian.reco.RecoArticleApi;
import com.gartatia.pianpian.user.UserClient;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;
import com.gartatia.pianpian.bean.jsonBean.UserInfoJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.image.ImageCompressor;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.main.myzone.MyZoneAdapter;
import com.gartatia.pianpian.ui.profile.ProfileActivity;
import com.gartatia.pianpian.ui.widget.BigImageActivity;
import com.gartatia.pianpian.ui.widget.Dialog.ShareDialog;
import com.gartatia.pianpian.ui.widget.SpaceItemDecoration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.apache.log4j.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OtherProfilePresenter implements OtherProfileContract.OtherProfileView {
    /**
     * Host activity; every view here is found through it, so its content view must already be set.
     */
    private Activity activity;
    private UserInfoBean userInfo;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private MyZoneAdapter zoneAdapter;
    private RecoArticleApi articleApi;
    private UserClient userApi;
    /**
     * Null until loadUserInfo succeeds; share() shows an error toast instead of sharing while it
     * is null.
     */
    private String shareUrl;
    private FriendApi followApi;
    private Button followButton;
    private Logger logger = Logger.getLogger(getClass().getSimpleName());
    /**
     * Zero-based page index of the article list. refresh and loadArticles reset it to 0, the
     * scroll listener raises it before loadMore, and loadMore lowers it again when nothing is
     * added.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Looks up views at once, so it must be built after the activity's setContentView.
     */
    public OtherProfilePresenter(Activity activity,UserInfoBean userInfo){
        this.activity = activity;
        this.userInfo = userInfo;
        initRecycler();
        swipeRefresh = (SwipeRefreshLayout)activity.findViewById(R.id.swipe_container);
        swipeRefresh.setEnabled(true);
    }
    @Override
    public void attachView(OtherProfileContract.OtherProfileHost view) {
        bindHeader(userInfo);
        initApis();
    }

    @Override
    public void detach() {

    }
    @Override
    public void share(){
        // The link comes with the user info, so nothing is shared until that has loaded.
        if (shareUrl == null) {
            Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The first child of the content frame is the inflated layout root, and it is handed to
        // ShareDialog along with the channel listener.
        final View decorView = activity.findViewById(android.R.id.content);
        View contentView = ((ViewGroup) decorView).getChildAt(0);
        ShareDialog.ChannelListener channelListener = new ShareDialog.ChannelListener() {
            @Override
            public void onChannelSelected(ShareDialog.Channel channel) {
                // All three callbacks are empty, so a share's outcome is neither shown nor logged.
                final UMShareListener umShareListener = new UMShareListener() {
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
                // Each named channel sets a source tag and the matching SDK platform. Any other
                // channel, COPYLINK included, keeps GENERIC and an empty tag.
                String utmSource = "";
                SHARE_MEDIA share_media = SHARE_MEDIA.GENERIC;
                switch (channel) {
                    case WECHAT:
                        utmSource = "wechat";
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case WCIRCLE:
                        utmSource = "wc_moments";
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case WEIBO:
                        utmSource = "weibo";
                        share_media = SHARE_MEDIA.SINA;
                        break;
                    case QZONE:
                        utmSource = "qzone";
                        share_media = SHARE_MEDIA.QZONE;
                        break;
                    case QQ:
                        utmSource = "qq";
                        share_media = SHARE_MEDIA.QQ;
                        break;
                }
                final UMShareAPI shareAPI = UMShareAPI.get(activity);
                // The tag is added with "&" as an extra query parameter, so a WEIBO share sends
                // the home page link ending in "&source=weibo".
                final String url = shareUrl+ "&source=" + utmSource;
                // With no SDK instance or an unmapped channel, only COPYLINK does anything; it
                // copies the link, which then ends in "&source=" with an empty tag. Other unmapped
                // channels return silently.
                if(shareAPI == null || share_media == SHARE_MEDIA.GENERIC) {
                    if (channel == ShareDialog.Channel.COPYLINK) {
                        ClipboardManager cmb = (ClipboardManager) activity
                                .getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                        cmb.setText(url);
                        Toast.makeText(activity,
                                "已复制到剪切板",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // A final copy, because the subscriber below can only capture final locals.
                final SHARE_MEDIA shareMedia = share_media;
                logger.debug("start download and decode bitmap");
                // The avatar is fetched and decoded on the io scheduler and delivered to the main
                // thread, where the share action is built.
                Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        Bitmap bitmap = ImageCompressor.compressFromPathOrUrl(userInfo.getAvatar(), 100.0F);
                        if (bitmap != null){
                            // Skips delivery if the subscriber has already gone away.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(bitmap);
                            }
                        }else{
                            // A null bitmap ends in the subscriber's empty onError, so nothing is
                            // shared and no message appears.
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
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                logger.debug("finish decode bitmap");
                                logger.debug("share url:"+url+", share title:"+userInfo.getNickname());
                                UMImage image = new UMImage(activity, bitmap);
                                // The same bitmap serves as both the shared image and its
                                // thumbnail.
                                image.setThumb(new UMImage(activity, bitmap));
                                ShareAction action = new ShareAction(activity);
                                // An empty or null signature falls back to a fixed invitation
                                // text.
                                String shareText = TextUtils.isEmpty(userInfo.getSignature())?"快来看看我的专栏吧～":userInfo.getSignature();
                                action.setPlatform(shareMedia)
                                        .withMedia(image)
                                        .withTitle(userInfo.getNickname() + "的专栏")
                                        .withText(shareText)
                                        .withTargetUrl(url)
                                        .setCallback(umShareListener)
                                        .share();
                            }
                        });

            }
        };
        final ShareDialog shareDialog = new ShareDialog(activity, contentView, channelListener, false);
        shareDialog.show();
    }
    /**
     * Makes the profile toolbar visible even when info is null. Otherwise it fills the avatar,
     * name, signature and level image (from getTitle) and sets three click listeners. It runs from
     * attachView with the bean from the intent and again from bindStats with freshly loaded info.
     * Each call replaces the listeners, which capture the info from that call.
     */
    private void bindHeader(final UserInfoBean info) {
        activity.findViewById(R.id.toolbar_profile).setVisibility(View.VISIBLE);
        if (info != null) {
            SimpleDraweeView faceView = (SimpleDraweeView)activity.findViewById(R.id.iv_title_face);
            TextView nameView = (TextView)activity.findViewById(R.id.tv_title_name);
            SimpleDraweeView levelView = (SimpleDraweeView)activity.findViewById(R.id.iv_level);
            TextView signatureView = (TextView)activity.findViewById(R.id.tv_sig);
            faceView.setImageURI(Uri.parse(info.getAvatar()));
            nameView.setText(info.getNickname());
            signatureView.setText(info.getSignature());
            levelView.setImageURI(info.getTitle());
            // Opens the full profile screen, passing the uid under "userId".
            activity.findViewById(R.id.profile_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity,ProfileActivity.class);
                    intent.putExtra("userId",info.getUid());
                    activity.startActivity(intent);
                }
            });
            activity.findViewById(R.id.iv_title_face).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, BigImageActivity.class).putExtra("url", info.getAvatar());
                    activity.startActivity(intent);
                }
            });
            // The header's share icon takes the same path as the options-menu share item.
            activity.findViewById(R.id.menu_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   share();
                }
            });
        }
    }
    /**
     * Builds a vertical list with transparent spacing between items. Tapping an item opens the
     * article detail screen using the aid of the article at that adapter position.
     */
    private void initRecycler() {
        recyclerView = (RecyclerView)activity.findViewById(R.id.content_other_profile);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(activity.getResources(), R.color.transparent, R.dimen.category_item_space, LinearLayoutManager.VERTICAL));
        zoneAdapter = new MyZoneAdapter(activity);
        zoneAdapter.setOnItemClickListener(new MyZoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArticleDetailActivity.start(activity, zoneAdapter.getArticle(position).getAid());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, refreshed on every scroll step so that
            // onScrollStateChanged sees where scrolling stopped.
            public int lastPosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is driven by the position stored in onScrolled. When scrolling stops
                // there, the last row loads the next page, and a value of 0
                // reloads the first page.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && lastPosition ==zoneAdapter.getItemCount() - 1){
                    // The page index is advanced before the request. loadMore undoes the increment
                    // if the page comes back empty or fails.
                    page += 1;
                    loadMore();
                }else if(newState==RecyclerView.SCROLL_STATE_IDLE && lastPosition ==0){
                   // refresh also sets page back to 0, so later scrolls page forward from the
                   // start again.
                   refresh();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setAdapter(zoneAdapter);
    }
    private void initFollowButton(){
        // Runs after every successful user-info load. The selected state is the inverse of the
        // followed flag: selected means not yet following.
        followButton = (Button) activity.findViewById(R.id.btn_follow);
        followButton.setSelected(!userInfo.isfollowed);
        followButton.setVisibility(View.VISIBLE);
        if(userInfo.isfollowed){
            followButton.setText("已关注");
        }else{
            followButton.setText("+关注");
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cached user with uid > 0 counts as signed in. A missing user or a uid of 0 or
                // less opens the login screen when the host is a BaseActivity.
                User me = DbUserCache.getInstance().getCurrentUser();
                // Hosts other than BaseActivity cannot show the login screen, so the request goes out anyway
                if ((me != null && me.getUid() > 0) || !(activity instanceof BaseActivity)){
                    // Branches on the current flag. Only a response with error == 0 flips the
                    // button and the flag, and transport errors end in an empty onError, so a
                    // failed follow or unfollow leaves the button unchanged.
                    if(!userInfo.isfollowed()) {
                        followApi.addFollow(userInfo.getUid())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onFollowResult((BaseJson) o);
                                    }

                                    public void onFollowResult(BaseJson json){
                                        if (json.error == 0) {
                                            followButton.setSelected(false);
                                            followButton.setText("已关注");
                                            userInfo.setIsfollowed(true);
                                        }
                                    }
                                });
                    }else{
                        followApi.removeFollow(userInfo.getUid())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        onUnfollowResult((BaseJson) o);
                                    }

                                    public void onUnfollowResult(BaseJson json){
                                        if (json.error == 0) {
                                            followButton.setSelected(true);
                                            followButton.setText("+关注");
                                            userInfo.setIsfollowed(false);
                                        }
                                    }
                                });
                    }
                }else{
                    ((BaseActivity) activity).openLoginScreen();
                }
            }
        });
    }
    /**
     * Skips null. Otherwise it pushes the collect, fans and follow counts into the adapter,
     * redraws position 0, and rebinds the header with the new info.
     */
    private void bindStats(UserInfoBean userInfo){
        if(userInfo != null) {
            zoneAdapter.setCounts(userInfo.getCollect_cnt(),userInfo.getFans_cnt(),userInfo.getFollow_cnt());
            zoneAdapter.notifyItemChanged(0);
            bindHeader(userInfo);
        }
    }
    /**
     * All three clients share the application's OkHttpClient and AppComponents instance. Once they
     * exist, loadArticles starts the first requests.
     */
    private void initApis() {
        DbUserCache.getInstance().getCurrentUser();
        articleApi = new RecoArticleApi(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        userApi = new UserClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        followApi = new FriendApi(AppComponents.getInstance(),PianpianApplication.getInstance().getOkHttpClient(),activity);
        loadArticles();
    }
    /**
     * Fetches the profile by uid, sent as a string. On error == 0 it replaces userInfo, so later
     * follow, share and paging requests use the returned bean. It then sets up the follow button,
     * hands the info to the adapter, takes the share link from result.homepage and binds the
     * stats. Other error codes show errmsg, and transport errors end in the empty onError.
     */
    private void loadUserInfo(){
        userApi.getUserInfo(String.valueOf(userInfo.getUid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onUserInfo((UserInfoJson) o);
                    }

                    public void onUserInfo(UserInfoJson json){
                        logger.debug("getUinfo:" + json.toString());
                        if(json != null) {
                            if (json.error == 0) {
                                userInfo = json.getResult();
                                initFollowButton();
                                zoneAdapter.setUserInfo(userInfo);
                                shareUrl = json.result.homepage;
                                bindStats(userInfo);
                            } else {
                                Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * First load: it starts the user-info request and, alongside it, fetches page 0 and sets it as
     * the adapter's list. Any parsed response stops the refresh spinner. A transport error only
     * prints the stack trace.
     */
    private void loadArticles(){
        loadUserInfo();
        page=0;
                articleApi.getUserArticles(userInfo.getUid(), page, pageSize)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onArticles((RecoArticleJson) o);
                            }

                            public void onArticles(RecoArticleJson json){
                                logger.debug("get_self_article:" + json.toString());
                                swipeRefresh.setRefreshing(false);
                                if(json != null) {
                                    if (json.error == 0) {
                                        zoneAdapter.setArticles(json.getResult().getArticleList());
                                    } else {
                                        Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        },new Action1() {
                            @Override
                            public void call(Object o) {
                                onLoadError((Throwable) o);
                            }

                            public void onLoadError(Throwable e){
                                e.printStackTrace();
                            }
                        });

    }
    @Override
    public void refresh(){
        page = 0;
        articleApi.getUserArticles(userInfo.getUid(), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onArticles((RecoArticleJson) o);
                    }

                    public void onArticles(RecoArticleJson json){
                                    swipeRefresh.setRefreshing(false);
                                    logger.debug("get_self_article:" + json.toString());
                                    if(json != null) {
                                        if (json.error == 0) {
                                            zoneAdapter.replaceArticles(json.getResult().getArticleList());
                                        } else {
                                            Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                },new Action1() {
                    @Override
                    public void call(Object o) {
                        onLoadError((Throwable) o);
                    }

                    public void onLoadError(Throwable e){
                        e.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                    }
                });

    }
    private void loadMore(){
        // Each next-page request also reloads the user info, so the follow button and stats are
        // rebuilt every time.
        loadUserInfo();
                    // Requests the page the scroll listener has already moved to, using the same
                    // page size as the first load.
                    articleApi.getUserArticles(userInfo.getUid(), page, pageSize)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    onArticles((RecoArticleJson) o);
                                }

                                public void onArticles(RecoArticleJson json){
                                    swipeRefresh.setRefreshing(false);
                                    logger.debug("get_self_article:" + json.toString());
                                    if(json != null) {
                                        if (json.error == 0) {
                                            // A null or empty list means there is no further page.
                                            // For example, if page 2 comes back empty, page drops
                                            // back to 1, so the next stop at the bottom asks for
                                            // page 2 again.
                                            if(json.getResult().getArticleList() == null || json.getResult().getArticleList().size()==0){
                                                page -=1;
                                            }else{
                                                zoneAdapter.appendArticles(json.getResult().getArticleList());
                                            }
                                        } else {
                                            // A refused page is asked for again by the next scroll.
                                            page -= 1;
                                            Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            },new Action1() {
                                @Override
                                public void call(Object o) {
                                    onLoadError((Throwable) o);
                                }

                                public void onLoadError(Throwable e){
                                    e.printStackTrace();
                                    // A failed page is asked for again by the next scroll.
                                    page -= 1;
                                    Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                                }
                            });

    }
}
