/*
 * Loads and lists the articles of one category channel, page by page. The constructor binds the
 * list and refresh views from the activity, builds the article API and the list, then starts the
 * first load. Pull-to-refresh and the scroll listener both go through loadArticles with a mode,
 * and the three modes share the page counter: refresh resets it, and load-more advances it before
 * the request and steps it back when nothing comes. Responses are observed on the main thread,
 * where they stop the refresh spinner and update the adapter.
 */
package com.gartatia.pianpian.ui.main.category;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.reco.RecoArticleApi;
import com.gartatia.pianpian.bean.dataBean.AuthorBean;
import com.gartatia.pianpian.bean.dataBean.CategoryBean;
import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.main.homepage.adapter.ArticleAdapter;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;
import com.gartatia.pianpian.ui.widget.SpaceItemDecoration;

import org.apache.log4j.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CategoryArticlePresenter implements SwipeRefreshLayout.OnRefreshListener {

    private Activity  activity;
    private CategoryContract.ViewCallback view;

    private LinearLayoutManager    layoutManager;

    /**
     * Package-visible because the view binder in this package assigns these fields directly during
     * ButterKnife.bind.
     */
    @Bind(R.id.category_article_recycler) RecyclerView  mRecyclerView;
    @Bind(R.id.swipe_container) SwipeRefreshLayout mRefreshLayout;

    private ArticleAdapter adapter;

    Logger logger = Logger.getLogger(getClass().getSimpleName());
    private RecoArticleApi articleService;
    /**
     * Sent as the page size with every request, whatever the mode.
     */
    int    pageSize     = 20;
    /**
     * Page numbers start at 0 and pageSize goes with every request. page is the last page loaded:
     * 0 after a first load or refresh.
     */
    int    page            = 0;

    private CategoryBean category;

    public CategoryArticlePresenter(CategoryContract.ViewCallback view, Activity activity, CategoryBean category) {
        this.activity = activity;
        this.view = view;
        this.category = category;

        // Binding must come before initViews, which uses both bound views at once. It looks them
        // up in the activity's content, so the activity's layout has to be set already.
        ButterKnife.bind(this, activity);

        // 当前用户
        DbUserCache.getInstance().getCurrentUser();


        // The API takes the shared app components, the application's OkHttp client and the
        // activity.
        this.articleService = new RecoArticleApi(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);
        initViews();
        // Mode 0 resets page to 0 and fills the list, so the screen loads without any user action.
        loadArticles(0);
    }


    private void initViews() {
        layoutManager = new LinearLayoutManager(activity){
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(activity.getResources(), R.color.transparent, R.dimen
                .category_item_space, LinearLayoutManager.VERTICAL));
        adapter = new ArticleAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(new ArticleAdapter.ArticleClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the aid of the article at the clicked position.
                ArticleDetailActivity.start(CategoryArticlePresenter.this.activity, CategoryArticlePresenter.this.adapter.getArticle(position).getAid());
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Toast.makeText(activity, position + " long click " + "删除该条目", Toast.LENGTH_SHORT).show();
                // Removal only touches the adapter's list; no request is made here.
                adapter.removeArticle(position);
            }

            @Override
            public void onAuthorClick(View view, int position) {
                AuthorBean author = CategoryArticlePresenter.this.adapter.getArticle(position).getAuthor();
                // An article without an author opens nothing.
                if(author!=null) {
                    OtherProfileActivity.start(CategoryArticlePresenter.this.activity, author.getUserInfoBean());
                }
            }
        });

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // This presenter is the refresh listener, so a pull calls onRefresh and from there mode 2.
        mRefreshLayout.setOnRefreshListener(this);

        // The spinner's end offset is 24dp converted to pixels; on a screen of density 2.0 that is
        // 48 pixels.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources()
                .getDisplayMetrics()));

        // load more
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Written on every scroll by onScrolled and compared when scrolling stops, so it holds
            // the last position seen before coming to rest.
            public int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when the list comes to rest with the last article
                // visible. page is advanced before the request and stepped back if the
                // response brings no articles or the request fails.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible == adapter.getArticles().size() - 1) {
                    // 普通的文章列表
                    page++;
                    // For example, with 20 articles shown, lastVisible 19 matches size minus one,
                    // so page moves from 0 to 1 and mode 1 requests that page.
                    loadArticles(1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });

    }


    /**
     * mode selects the load: 0 is the first load, 1 loads more, 2 is pull-to-refresh; any other
     * value does nothing. Results are delivered on the main thread, so the adapter and views are
     * touched there.
     */
    private void loadArticles(int mode) {
        switch (mode) {
            case 0:
                // 首次加载
                page = 0;
                // Both callbacks stop the spinner, whether the request succeeds or fails.
                articleService.getCatArticles(category.getChannel_id(), page, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecoArticleJson>() {
                        @Override
                        public void call(RecoArticleJson recoArticleJson) {
                            mRefreshLayout.setRefreshing(false);
                            logger.debug("分类" + "RecoArticleJson:" + recoArticleJson);
                            if(recoArticleJson!=null) {
                                // error 0 is success. Any other code shows the server's errmsg and
                                // leaves the list as it is. A null response only stops the
                                // spinner.
                                if (recoArticleJson.error == 0) {
                                    // The list is cleared only if page is still 0 when the
                                    // response arrives. It is then replaced.
                                    if (page == 0) {
                                        adapter.clearArticles();
                                    }
                                    adapter.setArticles(recoArticleJson.getResult().getArticleList());
                                } else {
                                    Toast.makeText(activity, recoArticleJson.errmsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                           }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mRefreshLayout.setRefreshing(false);
                            // A failed first load leaves the list unchanged and only logs the
                            // stack trace.
                            throwable.printStackTrace();
                        }
                    });
                break;
            case 1:
                // 加载更多
                articleService.getCatArticles(category.getChannel_id(), page, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecoArticleJson>() {
                    @Override
                    public void call(RecoArticleJson recoArticleJson) {
                        mRefreshLayout.setRefreshing(false);
                        logger.debug("分类"+"RecoArticleJson:" + recoArticleJson);
                        if(recoArticleJson!=null){
                            // A success with an empty list counts as the end. If page 3 comes back
                            // empty, page falls back to 2, so the next scroll to the bottom asks
                            // for page 3 again.
                            if(recoArticleJson.error == 0 && recoArticleJson.getResult().getArticleList().size()>0) {
                                // New articles go after the ones already shown.
                                adapter.appendArticles(recoArticleJson.getResult().getArticleList());
                            }else {
                                page--;
                                Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRefreshLayout.setRefreshing(false);
                        // A failed page is asked for again next time.
                        page--;
                        Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    }
                });
                break;
            case 2:
                // 下拉刷新
                 page = 0;
                 // Handled like mode 0: the spinner stops, the list is cleared and replaced on
                 // success, and errmsg is shown on error.
                 articleService.getCatArticles(category.getChannel_id(),page, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecoArticleJson>() {
                 @Override
                    public void call(RecoArticleJson recoArticleJson) {
                        mRefreshLayout.setRefreshing(false);
                        logger.debug("分类"+ "RecoArticleJson:" + recoArticleJson);
                        if(recoArticleJson!=null){
                            if(recoArticleJson.error == 0) {
                                if(page==0) {
                                    adapter.clearArticles();
                                }
                                adapter.setArticles(recoArticleJson.getResult().getArticleList());
                            }else {
                                Toast.makeText(activity, recoArticleJson.errmsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRefreshLayout.setRefreshing(false);
                        throwable.printStackTrace();
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Page goes back to 0 so the refresh asks for the first page and its response replaces the
        // list.
        page = 0;
        loadArticles(2);
    }


    /**
     * Called from the activity's onResume and onPause; both hooks hold no work.
     */
    public void onResume() {

    }


    public void onPause() {

    }
}
