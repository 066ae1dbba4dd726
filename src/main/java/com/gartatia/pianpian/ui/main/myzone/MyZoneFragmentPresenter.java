/*
 * Drives a personal zone screen: a header with avatar, name, level and signature, a list of local
 * drafts and the user's own articles, and a share dialog. start registers for EventBus user
 * events, reads the cached user, binds the header and loads drafts, then either builds the API
 * clients and loads articles or clears the server part of the list. A user info response updates
 * the shared currentUser in place, pushes counts to the adapter, rebinds the header and saves the
 * user to the cache off the main thread. First load, refresh and scroll-triggered load more share
 * pageIndex and pageSize, and each article response posts an EventBusTag. The constructor must run
 * before start, and stop undoes both the view binding and the EventBus registration.
 */
package com.gartatia.pianpian.ui.main.myzone;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.reco.RecoArticleApi;
import com.gartatia.pianpian.user.UserClient;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;
import com.gartatia.pianpian.bean.jsonBean.UserInfoJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DBUtils;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.Document;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.eventbus.EventBusTag;
import com.gartatia.pianpian.eventbus.UserEvent;
import com.gartatia.pianpian.image.ImageCompressor;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.EditorActivity;
import com.gartatia.pianpian.ui.editor.PreviewReleaseActivity;
import com.gartatia.pianpian.ui.editor.util.ImageLoader.ImageLoaderBuilder;
import com.gartatia.pianpian.ui.profile.ProfileActivity;
import com.gartatia.pianpian.ui.setup.SetupActivity;
import com.gartatia.pianpian.ui.widget.BigImageActivity;
import com.gartatia.pianpian.ui.widget.Dialog.ShareDialog;
import com.gartatia.pianpian.ui.widget.SpaceItemDecoration;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyZoneFragmentPresenter {
    Logger log = Logger.getLogger(this.getClass().getSimpleName());
    private Activity activity;
    private MyZoneContract.View contractView;
    private View rootView;
    private RecoArticleApi articleModel;
    private UserClient userModel;
    /**
     * Created once in initRecycler and used by every load path; it receives drafts, server
     * articles, user info and counts.
     */
    private MyZoneAdapter adapter;

    /**
     * Page size sent with every request for the user's own articles.
     */
    int pageSize = 20;
    /**
     * Page requested by the next article call: set to 0 by first load and refresh, advanced by the
     * scroll listener, and moved back when a page comes back empty.
     */
    int pageIndex = 0;

    /**
     * Filled by ButterKnife.bind in the constructor and cleared in stop; initRecycler needs it
     * already bound.
     */
    @Bind(R.id.self_recycler)
    RecyclerView mRecyclerView;
    /**
     * Logged-in user from the cache, or null. A null value selects the logged-out branch
     * everywhere, and loadUserInfo changes this same object in place.
     */
    private User currentUser;
    private TextView placeholderView;
    private List<Document> drafts;
    /**
     * Base of the share link, set only from a successful user info response.
     */
    private String homepage;
    /**
     * Kept as a field so the scroll listener can ask it for the last visible position.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The root view must contain both the placeholder and self_recycler views; binding has to
     * happen before initRecycler, which configures mRecyclerView.
     */
    public MyZoneFragmentPresenter(MyZoneContract.View v,Activity activity,View rootView){
        this.activity = activity;
        this.contractView = v;
        this.rootView = rootView;
        this.placeholderView = (TextView) rootView.findViewById(R.id.placeholder);
        ButterKnife.bind(this, rootView);
        initRecycler();
    }


    /**
     * Can run more than once, because onUserLoaded calls it again. The isRegistered check matters
     * because EventBus throws if the same subscriber registers twice.
     */
    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.currentUser = DbUserCache.getInstance().getCurrentUser();
        // Runs even with a null user, so the logged-out header state is shown.
        this.bindHeader(currentUser);
        if(currentUser != null){
            adapter.setUserInfo(new UserInfoBean(currentUser));
        }
        // Drafts go into the adapter first; article responses arrive later through the adapter's
        // replace and append methods.
        loadDrafts();
        // The API clients are built only for a logged-in user; every call that uses them sits on a
        // logged-in branch.
        if(currentUser != null){
            initModels();
        }else{
            loadArticles();
        }

    }

    /**
     * Clears the bound recycler field and unregisters from EventBus, undoing the constructor's
     * bind and start's registration.
     */
    public void stop(){
        ButterKnife.unbind(this);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Delivered on the main thread. When no user was known, a full start runs, and start re-reads
     * the user from the cache rather than taking evt's user. Otherwise only the reference is
     * swapped, and the header and lists are not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoaded(UserEvent evt){
        log.debug("receive userloaded event:"+evt.getUser());
        if(currentUser == null){
            start();
        }else{
            currentUser = evt.getUser();
        }
    }

    /**
     * Anchors the dialog to the first child of the activity's content view. The chosen channel
     * decides both the share platform and the source tag added to the link.
     */
    public void showShareDialog() {
        ViewGroup rootViewGroup = (ViewGroup) (activity.findViewById(android.R.id.content));
        View rootView = rootViewGroup.getChildAt(0);

        ShareDialog.ChannelListener channelListener = new ShareDialog.ChannelListener() {
            @Override
            public void onChannelSelected(final ShareDialog.Channel channel) {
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

                SHARE_MEDIA platform;
                // statistics tag appended to the shared link
                String stats = "";
                // Channels not listed, such as COPYLINK, fall to GENERIC with an empty tag, so a
                // copied link ends in "&source=".
                switch (channel) {

                    case WECHAT:
                        platform = SHARE_MEDIA.WEIXIN;
                        stats = "wechat";
                        break;
                    case WCIRCLE:
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        stats = "wc_moments";
                        break;
                    case QQ:
                        platform = SHARE_MEDIA.QQ;
                        stats = "qq";
                        break;
                    case QZONE:
                        platform = SHARE_MEDIA.QZONE;
                        stats = "qzone";
                        break;
                    case WEIBO:
                        platform = SHARE_MEDIA.SINA;
                        stats = "weibo";
                        break;
                    default:
                        platform = SHARE_MEDIA.GENERIC;
                        break;
                }
                final UMShareAPI shareAPI = UMShareAPI.get(activity);
                // For example, a homepage of "h" with the WEIBO channel gives "h&source=weibo".
                final String shareUrl = homepage+"&source="+stats;
                // GENERIC skips the platform share; of the unmapped channels, only COPYLINK then
                // does anything.
                if(shareAPI !=null && platform !=SHARE_MEDIA.GENERIC){
                    log.debug("start download and decode bitmap");
                    final SHARE_MEDIA finalPlatform = platform;
                    // the avatar is downloaded and decoded off the main thread, then shared on it
                    Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            // Runs on an io thread, with 100.0f passed to the compressor as given.
                            // A null bitmap becomes an error, which the empty onError below
                            // ignores, so no share starts.
                            Bitmap bm = ImageCompressor.compressFromPathOrUrl(currentUser.getAvatar(),100.0f);
                            if(bm != null){
                                // onNext is skipped once the subscriber has unsubscribed.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(bm);
                                }
                            }else{
                                subscriber.onError(new Throwable("图片下载和解码失败"));
                            }
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            log.debug("finish decode bitmap");
                            log.debug("share url:"+shareUrl+", share title:"+currentUser.getName());
                            // The same bitmap is used both as the shared image and as its
                            // thumbnail.
                            final UMImage image = new UMImage(activity,bitmap);
                            image.setThumb(new UMImage(activity, bitmap));

                            ShareAction action = new ShareAction(activity);
                            // Uses a fixed invitation text when the user has no signature.
                            String sig = TextUtils.isEmpty(currentUser.getSignature())?"快来看看我的专栏吧～":currentUser.getSignature();
                            action
                                    .setPlatform(finalPlatform)
                                    .withMedia(image)
                                    .withTitle(currentUser.getName()+"的专栏")
                                    .withText(sig)
                                    .withTargetUrl(shareUrl)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    });
                }else if(channel == ShareDialog.Channel.COPYLINK){
                    // Copies the built share link to the clipboard and confirms with a short
                    // toast.
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                    cmb.setText(shareUrl);
                    Toast.makeText(activity,"已复制到剪切板",Toast.LENGTH_SHORT).show();
                }

            }
        };
        ShareDialog dialog = new ShareDialog(activity, rootView, channelListener, false);
        dialog.show();
    }

    /**
     * Both clients share the application's OkHttp client. The first article load follows, and this
     * runs again on every start that finds a user.
     */
    private void initModels() {
        articleModel = new RecoArticleApi(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(),activity);
        userModel = new UserClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        loadArticles();
    }

    /**
     * Sets up a vertical list with spacing decoration, the adapter and the item and scroll
     * listeners. The adapter is created only here and reused across starts.
     */
    private void initRecycler() {
        layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(activity.getResources(), R.color.transparent,R.dimen.category_item_space, OrientationHelper.VERTICAL));
        adapter = new MyZoneAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyZoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArticleBean article = adapter.getArticle(position);
                // An access_status of -1 opens the editor; any other value opens the release
                // preview.
                if(article.getAccess_status() == -1){
                    EditorActivity.startWithArticle(activity,article);
                }else{
                    PreviewReleaseActivity.startWithArticle(activity,article);
                }
            }
        });

        // loads the next page once scrolling stops at the end of the list
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll by onScrolled and read when scrolling settles.
            int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped and the last visible position equals
                // the article count; with 20 articles, position 20 must be visible. pageIndex is
                // advanced before the request is made.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getArticles().size()){
                    pageIndex++;
                    loadMoreArticles();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /**
     * Reads drafts from the local DB and keeps only those whose ArticleBean has a non-empty cover.
     * The adapter list is replaced only if at least one draft passes, so drafts that all lack
     * covers leave the adapter unchanged. A null or empty draft list gives the adapter an empty
     * list.
     */
    private void loadDrafts(){
        drafts = DBUtils.getDraftList();
        if(drafts != null  && drafts.size()>0){
            List<ArticleBean> draftArticles = new ArrayList<>();
            for (Document d:drafts) {
                ArticleBean article = new ArticleBean(d);
                if(!TextUtils.isEmpty(article.getCover())){
                    draftArticles.add(article);
                }
            }
            if(draftArticles.size() >0){
                adapter.setArticles(draftArticles);
            }
        }else{
            adapter.setArticles(new ArrayList<ArticleBean>());
        }
    }

    /**
     * Fills the header from the given user, or shows the logged-out state for null, and wires the
     * header's click listeners. updateCounts calls it again after each user info load, so the
     * listeners are reattached every time.
     */
    private void bindHeader(final User user){
        final SimpleDraweeView faceView = (SimpleDraweeView) activity.findViewById(R.id.iv_title_face);
        final TextView nickNameView = (TextView) activity.findViewById(R.id.tv_title_name);
        final SimpleDraweeView levelView = (SimpleDraweeView)activity.findViewById(R.id.iv_level);
        final TextView signatureView = (TextView) activity.findViewById(R.id.tv_sig);
        activity.findViewById(R.id.btn_follow).setVisibility(View.GONE);
        // The back slot is relabelled as a settings button that opens SetupActivity.
        TextView navSetBtn = (TextView) activity.findViewById(R.id.menu_back);
        navSetBtn.setText("设置");
        navSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,SetupActivity.class));
            }
        });

        if(user !=null){
            Uri uri = Uri.parse(user.getAvatar());
            ImageLoaderBuilder.forView(faceView).setUri(uri).setPlaceholder(ContextCompat.getDrawable(activity, R.drawable.common_icon_placeholder)).apply();
            faceView.setImageURI(uri);
            nickNameView.setText(user.getName());
            levelView.setImageURI(user.getTitle());
            signatureView.setText(user.getSignature());

        }else{
            faceView.setImageURI(Uri.parse("res://"+activity.getPackageName()+"/"+R.drawable.default_avatar));
            nickNameView.setText("未登录");
            signatureView.setText("");
            levelView.setImageURI("");
        }

        // Reads currentUser at click time, so a login after binding changes the branch taken; the
        // profile uid comes from the user passed to this call.
        activity.findViewById(R.id.profile_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentUser == null){
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openLoginScreen();
                    }
                }else{
                    Intent intent = new Intent(activity, ProfileActivity.class)
                            .putExtra("userId", user.getUid());
                    activity.startActivity(intent);
                }
            }
        });
        // Unlike the profile listener, this one branches on the captured user rather than
        // currentUser.
        activity.findViewById(R.id.iv_title_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user != null){
                    Intent intent = new Intent(activity, BigImageActivity.class)
                            .putExtra("url", user.getAvatar());
                    activity.startActivity(intent);
                }else{
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openLoginScreen();
                    }
                }
            }
        });
        activity.findViewById(R.id.menu_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // The toolbar only opens the login screen when there is no user or the uid is not
        // positive. Otherwise it keeps whatever listener it already had, which after a login
        // checks currentUser.
        if(user == null || user.getUid() <=0){
            activity.findViewById(R.id.toolbar_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentUser == null && activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openLoginScreen();
                    }
                }
            });
        }

    }

    /**
     * Fetches the server profile for the cached uid and copies it onto currentUser. It also hands
     * the result to the adapter, records homepage, refreshes counts and header, and then saves
     * currentUser to the cache.
     */
    private void loadUserInfo(){
        if(currentUser != null){
            userModel.getUserInfo(String.valueOf(currentUser.getUid()))
                    .observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<UserInfoJson, Observable<User>>() {
                @Override
                public Observable<User> call(UserInfoJson userInfoJson) {
                    log.debug("getUinfo:" + userInfoJson.result.toString());
                    // Stays empty for a null or error response, so nothing reaches the cache save
                    // in those cases.
                    Observable<User> r = Observable.empty();

                    if (userInfoJson != null) {
                        if (userInfoJson.error == 0) {
                            currentUser.setAvatar(userInfoJson.result.avatar);
                            currentUser.setUid(userInfoJson.result.uid);
                            currentUser.setName(userInfoJson.result.nickname);
                            currentUser.setSignature(userInfoJson.result.signature);
                            currentUser.setGender(userInfoJson.result.gender);
                            currentUser.setTitle(userInfoJson.result.title);
                            currentUser.setSignature(userInfoJson.result.signature);
                            currentUser.setRegdate(userInfoJson.result.regdate);
                            currentUser.setCollect_cnt(userInfoJson.result.collect_cnt);
                            currentUser.setFollow_cnt(userInfoJson.result.follow_cnt);
                            currentUser.setFans_cnt(userInfoJson.result.fans_cnt);
                            currentUser.setIsfollowed(userInfoJson.result.isfollowed);
                            currentUser.setArticle_cnt(userInfoJson.result.article_cnt);

                            // The adapter receives the raw result bean, not the updated User.
                            adapter.setUserInfo(userInfoJson.getResult());
                            homepage = userInfoJson.result.homepage;
                            // updateCounts also rebinds the header with the newly copied fields.
                            updateCounts(currentUser);
                            r = Observable.just(currentUser);

                        } else {
                            Toast.makeText(activity, userInfoJson.errmsg, Toast.LENGTH_SHORT).show();

                        }
                    }
                    return r;
                }
            }).observeOn(Schedulers.io()).subscribe(new Action1<User>() {
                @Override
                public void call(User user) {
                    DbUserCache.getInstance().saveUserCache(currentUser);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }

    }


    /**
     * Passes collect, fans and follow counts to the adapter, notifies item 0 of the change, and
     * rebinds the header.
     */
    private void updateCounts(User user){
        if(user!= null){
            adapter.setCounts(user.getCollect_cnt(),user.getFans_cnt(),user.getFollow_cnt());
            adapter.notifyItemChanged(0);
            bindHeader(user);
        }
    }


    /**
     * Logged out: asks the adapter to clear its non-draft articles and zeroes the counts. Logged
     * in: starts the user info request and the page-0 article request independently, so their
     * results can arrive in either order.
     */
    private void loadArticles(){
        if(currentUser == null){
            adapter.clearNonDraftArticles();
            adapter.setCounts(0,0,0);
            adapter.notifyItemChanged(0);
        }else {
            loadUserInfo();
            // Resets paging, so the first scroll-triggered load asks for page 1.
            pageIndex = 0;
            articleModel.getSelfArticles(pageIndex, pageSize)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecoArticleJson>() {
                @Override
                public void call(RecoArticleJson recoArticleJson) {
                    onArticlesLoaded(recoArticleJson);
                }

                private void onArticlesLoaded(RecoArticleJson recoArticleJson) {
                    log.debug("get_self_article:" + recoArticleJson.toString());
                    // Posted before the response is inspected, for success and error codes alike;
                    // a thrown failure goes to the error action and skips it.
                    EventBus.getDefault().post(new EventBusTag());
                    if (recoArticleJson != null) {
                        if (recoArticleJson.error == 0) {
                            // Page 0 replaces the adapter's articles rather than appending to
                            // them.
                            adapter.replaceArticles(recoArticleJson.getResult().getArticleList());
                        } else {
                            Toast.makeText(activity, recoArticleJson.errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Logged out: only posts EventBusTag, the same signal sent after each article response. Logged
     * in: like loadArticles, but it also reloads the drafts first.
     */
    public void refresh(){
        if(currentUser==null){
            EventBus.getDefault().post(new EventBusTag());
        }else{
            pageIndex = 0;
            loadDrafts();
            loadUserInfo();
            articleModel.getSelfArticles(pageIndex, pageSize)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecoArticleJson>() {
                @Override
                public void call(RecoArticleJson recoArticleJson) {
                    onArticlesLoaded(recoArticleJson);
                }

                private void onArticlesLoaded(RecoArticleJson recoArticleJson) {
                    EventBus.getDefault().post(new EventBusTag());
                    log.debug("get_self_article:"+recoArticleJson.toString());
                    if(recoArticleJson != null){
                        if(recoArticleJson.error ==0 ){
                            adapter.replaceArticles(recoArticleJson.getResult().getArticleList());
                        }else{
                            Toast.makeText(activity, recoArticleJson.errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            },new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    );
        }
    }

    /**
     * Requests the page the scroll listener has already advanced to, and appends the result to the
     * adapter.
     */
    private void loadMoreArticles(){
        if(currentUser != null){
            articleModel.getSelfArticles(pageIndex, pageSize)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecoArticleJson>() {
                @Override
                public void call(RecoArticleJson recoArticleJson) {
                    onMoreArticlesLoaded(recoArticleJson);
                }

                public void onMoreArticlesLoaded(RecoArticleJson recoArticleJson) {
                    EventBus.getDefault().post(new EventBusTag());
                    log.debug("get_self_article:"+recoArticleJson.toString());

                    if(recoArticleJson != null){
                        if(recoArticleJson.error ==0 ){
                            // A null or empty list undoes the advance: for example, pageIndex 3
                            // with no results goes back to 2, so the next bottom-of-list scroll
                            // asks for page 3 again.
                            if(recoArticleJson.getResult().getArticleList() != null && recoArticleJson.getResult().getArticleList().size() != 0){
                                adapter.appendArticles(recoArticleJson.getResult().getArticleList());
                            }else{
                                // nothing more to load, stay on the current page
                                pageIndex -- ;
                            }
                        }else{
                            Toast.makeText(activity, recoArticleJson.errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }


}
