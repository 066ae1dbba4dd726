/*
 * Fills one swipe-to-refresh list on a profile screen with either the shown user's favourite
 * articles or one of two user lists, fetched page by page through CollectionClient and FriendApi.
 * The constructor binds the views and picks the adapter, and attachView then creates the clients
 * and loads the first page, so attachView has to run before any load or scroll-triggered paging.
 * onRefresh resets page to 0 and loadNextPage advances it; both go to the same type-specific
 * loader, whose main-thread handler replaces the list on page 0, appends otherwise, and steps page
 * back when a request fails. Taps and long presses on rows start follow, unfollow or unfavourite
 * requests, and showEmptyHint swaps the list for a hint text when the adapter ends up empty.
 */
package com.gartatia.pianpian.ui.profile;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.collection.CollectionClient;
import com.gartatia.pianpian.follow.FriendApi;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.FavorArticleJson;
import com.gartatia.pianpian.bean.jsonBean.UserListJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.image.CountdownObservable;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.search.adpater.ArticleAdapter;
import com.gartatia.pianpian.ui.search.adpater.UserAdapter;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds one RecyclerView to one list chosen by type: 0 shows favourite articles, 1 loads through
 * loadFollowers, any other value loads through loadFollowing. page and pageSize drive paging, and
 * page 0 always replaces the list.
 */
public class Presenter implements SwipeRefreshLayout.OnRefreshListener, ProfileContract.Presenter{

    private Activity activity;
    /**
     * Fixed in the constructor; the adapter choice, the scroll listener's item count and both
     * onRefresh and loadNextPage branch on it.
     */
    private int type = 0;
    private RecyclerView recyclerView;//列表
    private TextView hintView;//提示frame
    private SwipeRefreshLayout refreshLayout; //刷新控件
    /**
     * Zero-based index of the page last requested. It is bumped before a next-page request and
     * stepped back when that request fails, or, for the user lists, when it comes back empty.
     */
    private int page = 0;
    /**
     * Rows asked for per request; every loader passes it unchanged next to page, e.g. page 2 with
     * size 20.
     */
    private int pageSize = 20;

    /**
     * Null until attachView creates it; both the favourites load and the unfavourite action call
     * into it.
     */
    private CollectionClient favorApi;//获取/取消收藏
    private FriendApi friendApi;//获取/取消关注列表
    private UserInfoBean user;//用户信息，根据这个id来获取该用户的收藏列表或者关注列表

    @Override
    public void attachView(ProfileContract.View view) {
        DbUserCache.getInstance().getCurrentUser();
        // Both clients are rebuilt on every attach, each with the application's OkHttpClient and
        // this presenter's activity.
        favorApi = new CollectionClient(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);

        friendApi = new FriendApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
        // Each attach starts again from a fresh first page of the chosen list.
        onRefresh();
    }

    @Override
    public void detach() {

    }

    public Presenter(Activity activity, int type, UserInfoBean user) {
        this.activity = activity;
        this.type = type;
        // The views are looked up in the activity's own layout, so that layout must contain
        // content_my, hint_layout and swipe_container.
        recyclerView = (RecyclerView) activity.findViewById(R.id.content_my);
        hintView = (TextView) activity.findViewById(R.id.hint_layout);
        refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // articleListener and userListener are instance-field initializers, which run before this
        // constructor body, so they are already set here even though they are declared further
        // down. Only the adapter for this type is created; the other one stays null.
        if (type == 0) {
            articleAdapter = new ArticleAdapter(activity, articleListener);
            recyclerView.setAdapter(articleAdapter);
        }else {
            userAdapter = new UserAdapter(activity, userListener);
            recyclerView.setAdapter(userAdapter);
        }
        this.user = user;
        // A pull gesture calls onRefresh on this presenter.
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll event and read once scrolling
            // stops.
            public int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int count;
                if (type == 0) {
                    count = articleAdapter.getItemCount();
                } else {
                    count = userAdapter.getItemCount();
                }
                // Fetches the next page only when scrolling has stopped with the final row on
                // screen; --count turns the item count into the last index, e.g. 20 rows give 19.
                // count is a local copy, so the decrement does not touch the adapter.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == --count) {
                    loadNextPage();
                    // The spinner is turned off again in each load's response and error handlers.
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the same layout manager that was set on the list above, so positions match
                // adapter positions.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    //refresh 进行刷新
    @Override
    public void onRefresh() {
        // Resetting page before dispatch makes the loader's handler replace the list instead of
        // appending to it.
        page = 0;
        if (type == 0) {
            loadFavorites();
        }else if (type == 1){
            loadFollowers();
        }else {
            loadFollowing();
        }
    }

    //load 下一页
    private void loadNextPage() {
        // Advanced before the request so the loader sends the new index; a failure, or an empty
        // user-list page, takes it back.
        page += 1;
        if (type == 0) {
            loadFavorites();
        }else if (type == 1) {
            loadFollowers();
        }else {
            loadFollowing();
        }
    }

    /**
     * A failed list request stops the spinner, takes back a page advanced for it and says so.
     */
    private void onPageFailed() {
        refreshLayout.setRefreshing(false);
        // Only a next-page attempt moves page back, e.g. a failed request for page 3 leaves page
        // at 2, so the next scroll to the bottom asks for 3 again; a failed refresh stays at 0.
        if (page > 0) {
            page -= 1;
        }
        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
    }

    //加载文章列表
    private void loadFavorites() {
        // Results are delivered on the main thread, since handleFavorites touches views and the
        // adapter.
        favorApi.getCollection(user.getUid(), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FavorArticleJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onPageFailed();
                    }

                    @Override
                    public void onNext(FavorArticleJson json) {
                        handleFavorites(json);
                    }

                    // 收藏文章列表成功回调, 画面更新操作
                    public void handleFavorites(FavorArticleJson json){
                        refreshLayout.setRefreshing(false);

                        // A non-zero error shows the server's errmsg and leaves the list, page and
                        // hint as they were.
                        if (json.error != 0) {
                            // fail
                            Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
                        } else {

                            // A null article list becomes an empty one so the adapter always gets
                            // a list; on page 0 that clears the list, while on a later page
                            // nothing is appended and page keeps its advanced value.
                            if (json.result.article_list == null) {
                                json.result.article_list = new ArrayList<ArticleBean>();
                            }

                            // loadFavorites runs only for type 0, for which the constructor always
                            // set articleAdapter.
                            if (articleAdapter != null) {
                                if (page == 0) {
                                    articleAdapter.setArticles(json.result.article_list);
                                }else {
                                    articleAdapter.addArticles(json.result.article_list);
                                }
                            }

                            // Runs after the adapter update so the empty check sees the new row
                            // count.
                            showEmptyHint(articleAdapter, "您还没有收藏过文章，快去发掘吧！~");
                        }
                    }
                });
    }

    //文章列表适配器
    private ArticleAdapter articleAdapter;
    /**
     * Set by the constructor only for types other than 0, the same split that decides which loader
     * runs.
     */
    private UserAdapter userAdapter;

    //对文章的上的长按，点击事件监听器
    private ArticleAdapter.OnArticleClickListener articleListener
            = new ArticleAdapter.OnArticleClickListener() {
        @Override
        public void onArticleClick(ArticleBean article) {
            // article_access picks the reaction: 1 opens the article by its aid, 0 shows a
            // private-article notice, and any other value shows a no-longer-exists notice.
            if (article.getArticle_access() == 1) {
                ArticleDetailActivity.start(activity, article.getAid());
            } else if (article.getArticle_access() == 0) {
                // One-button notice whose only button closes it.
                final NormalDialog dialog = new NormalDialog(activity);
                dialog.style(1);
                dialog.content("该文章已被设为私密")
                        .btnNum(1)
                        .btnText(new String[]{"确认"})
                        .setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }});
                dialog.show();
            } else {
                final NormalDialog dialog = new NormalDialog(activity);
                dialog.style(1);
                dialog.content("该文章已不存在")
                        .btnNum(1)
                        .btnText(new String[]{"确认"})
                        .setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }});
                dialog.show();
            }
        }

        @Override
        public void onArticleLongClick(final ArticleBean article) {
            final NormalDialog dialog = new NormalDialog(activity);
            dialog.style(1);
            // Two-button confirm: the first button only closes the dialog, the second sends the
            // unfavourite request for this article's aid.
            dialog.content("是否取消收藏？")
                    .btnText("取消", "确认")
                    .setOnBtnClickL(new OnBtnClickL() {
                           @Override
                           public void onBtnClick() {
                               dialog.dismiss();
                           }
                       }, new OnBtnClickL() {
                           @Override
                           public void onBtnClick() {
                               //取消收藏
                               favorApi.removeCollection(article.getAid())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new Subscriber<BaseJson>() {
                                           @Override
                                           public void onCompleted() {
                                           }

                                           @Override
                                           public void onError(Throwable e) {
                                           }

                                           @Override
                                           public void onNext(BaseJson json) {
                                               handleResponse(json);
                                           }
                                           public void handleResponse(BaseJson json){
                                               // On success the whole list is reloaded from page 0
                                               // through onRefresh, so pages loaded earlier are
                                               // dropped and the removed article disappears.
                                               if (json.error == 0) {
                                                   //succeed
                                                   Toast.makeText(activity, "取消收藏成功"
                                                           , Toast.LENGTH_SHORT).show();
                                                   onRefresh();
                                               } else {
                                                   // fail
                                                   Toast.makeText(activity, json.errmsg
                                                           , Toast.LENGTH_SHORT).show();
                                               }
                                           }
                                       });
                               // The dialog closes as soon as the request is subscribed, without
                               // waiting for its result; the toast and the reload come later from
                               // the response.
                               dialog.dismiss();
                           }
                       }
            );
            dialog.show();
        }
    };



    //对于关注列表的点击事件
    private UserAdapter.OnUserActionListener userListener
            = new UserAdapter.OnUserActionListener() {
        @Override
        public void onUserAction(final UserInfoBean userInfo, int position) {
            // The action toggles on the row's current isfollowed flag: followed users get
            // removeFollow, others get addFollow.
            if (userInfo.isfollowed()) {
               // The request is subscribed on the io scheduler and its result delivered on the
               // main thread, where the adapter is redrawn.
               friendApi.removeFollow(userInfo.getUid())
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Subscriber<BaseJson>() {
                           @Override
                           public void onCompleted() {
                           }

                           @Override
                           public void onError(Throwable e) {

                           }

                           @Override
                           public void onNext(BaseJson json) {
                               handleResponse(json);
                           }

                           public void handleResponse(BaseJson json){
                               // Sets the row's flag to the state just requested and redraws all
                               // rows with notifyDataSetChanged, so the row shows its new follow
                               // state.
                               userInfo.setIsfollowed(false);
                               userAdapter.notifyDataSetChanged();
                           }
                       });
            }else {
                friendApi.addFollow(userInfo.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseJson>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BaseJson json) {
                                handleResponse(json);
                            }

                            public void handleResponse(BaseJson json){
                                // Same redraw as the unfollow branch, with the flag now set to
                                // followed.
                                userInfo.setIsfollowed(true);
                                userAdapter.notifyDataSetChanged();
                            }
                        });
            }

        }

    };

    private void loadFollowers() {
        // Fans of the shown user; as with favourites, results arrive on the main thread.
        friendApi.getFansList(user.getUid(), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserListJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onPageFailed();
                    }

                    @Override
                    public void onNext(UserListJson json) {
                        handleUsers(json);
                    }
                    public void handleUsers(UserListJson json){
                        // The spinner stops before the result is checked, for a server error as
                        // well as for success.
                        refreshLayout.setRefreshing(false);
                        if (json.error != 0) {
                            // fail
                            Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
                        } else {

                            // An empty page at page > 0 steps page back. For example, an empty
                            // page 3 returns page to 2, so the next scroll to the bottom requests
                            // page 3 again. An empty page 0 empties the list.
                            if (json.result.user_list == null ||
                                    json.result.user_list.size() == 0) {
                                if (page > 0) {
                                    page -= 1;
                                } else if (userAdapter != null) {
                                    userAdapter.setUsers(new ArrayList<UserInfoBean>());
                                }
                                // After an empty later page the rows already shown stay, so the
                                // hint appears only when the adapter has no rows at all.
                                showEmptyHint(userAdapter, "您还没有粉丝，多多发布文章吧！~");
                            }else {
                                if (userAdapter != null) {
                                    if (page == 0) {
                                        userAdapter.setUsers(json.result.user_list);
                                    } else {
                                        userAdapter.addUsers(json.result.user_list);
                                    }
                                }
                                // Also called here so that a list that was showing the hint
                                // becomes visible once users arrive.
                                showEmptyHint(userAdapter, "您还没有粉丝，多多发布文章吧！~");
                            }
                        }
                    }

                });
    }

    private void loadFollowing() {
        // Users the shown user follows; the handler below matches loadFollowers except for the
        // hint text.
        friendApi.getFollowList(user.getUid(), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserListJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onPageFailed();
                    }

                    @Override
                    public void onNext(UserListJson json) {
                        handleUsers(json);
                    }

                    public void handleUsers(UserListJson json){
                        refreshLayout.setRefreshing(false);
                        if (json.error != 0) {
                            // fail
                            Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
                        } else {
                            // Same rollback as in loadFollowers: an empty later page keeps page at
                            // the last page that had users, and an empty page 0 empties the list.
                            if (json.result.user_list == null ||
                                    json.result.user_list.size() == 0) {
                                if (page > 0) {
                                    page -= 1;
                                } else if (userAdapter != null) {
                                    userAdapter.setUsers(new ArrayList<UserInfoBean>());
                                }
                                // Same check as in loadFollowers, with the following-list hint
                                // text.
                                showEmptyHint(userAdapter, "您还没有关注过别人，快去看看吧！~");
                            }else {
                                if (userAdapter != null) {
                                    if (page == 0) {
                                        userAdapter.setUsers(json.result.user_list);
                                    } else {
                                        userAdapter.addUsers(json.result.user_list);
                                    }
                                }
                                showEmptyHint(userAdapter, "您还没有关注过别人，快去看看吧！~");
                            }
                        }
                    }

                });
    }

    /**
     * 展示提示画面
     */
    public void showEmptyHint(final RecyclerView.Adapter adapter, final String emptyHint) {
        // The visibility check is deferred to onCompleted of
        // CountdownObservable.createCountdown(1), so it reads the adapter's item count when that
        // completes rather than at call time; onNext and onError do nothing.
        CountdownObservable.createCountdown(1)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Zero rows hides the list and shows emptyHint in hintView; any rows show
                        // the list and hide the hint, e.g. a page-0 reply with 20 users leaves the
                        // list visible.
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            hintView.setText(emptyHint);
                            hintView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            hintView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }
}
