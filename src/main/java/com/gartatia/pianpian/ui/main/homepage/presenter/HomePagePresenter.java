/*
 * Drives the two home tabs. The hot tab has a horizontal category strip above a vertical article
 * list, and the followed tab has its own article list, a swipe-refresh layout and an empty hint.
 * bindViews must run before any load: it finds the recyclers, creates RecoArticleApi and builds
 * the three adapters in setupRecyclers. Loads go through RecoArticleApi and are observed on the
 * main thread. Page 0 clears the adapters before adding, later pages append, and an idle scroll at
 * the end of a list requests the next page. Each response or error ends in onDataLoaded on the
 * ViewCallback, and scrolling toggles setRefreshEnabled.
 */
package com.gartatia.pianpian.ui.main.homepage.presenter;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.AuthorBean;
import com.gartatia.pianpian.bean.dataBean.CategoryBean;
import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.reco.RecoArticleApi;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.ui.main.category.CategoryArticleActivity;
import com.gartatia.pianpian.ui.main.homepage.adapter.ArticleAdapter;
import com.gartatia.pianpian.ui.main.homepage.adapter.FollowedArticleAdapter;
import com.gartatia.pianpian.ui.main.homepage.adapter.HotCategoryAdapter;
import com.gartatia.pianpian.ui.otherProfile.OtherProfileActivity;
import com.gartatia.pianpian.ui.widget.SpaceItemDecoration;

import java.util.List;

import org.apache.log4j.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomePagePresenter implements View.OnClickListener {
  /**
   * Used as the context for adapters, resources and toasts, and to start the detail, category and
   * profile screens.
   */
  private Activity activity;
  Logger log = Logger.getLogger(getClass().getSimpleName());

  private RecyclerView hotCategoryRecycler;

  private RecyclerView followRecycler;

  private RecyclerView hotContentRecycler;

  private HotCategoryAdapter hotCategoryAdapter;
  private FollowedArticleAdapter followedArticleAdapter;

  private RecoArticleApi recommendService;

  private ArticleAdapter articleAdapter;

  private View rootView;

  /**
   * Page size sent with every hot request. articlePage is the zero-based page index: end-of-list
   * scrolling moves it forward, and an empty page or a failure moves it back.
   */
  int pageSize = 20;
  int articlePage = 0;

  private View hotContainer;
  private View followContainer;

  /**
   * Told when each load finishes and whether pull-to-refresh may be enabled.
   */
  private HomeContract.ViewCallback callback;
  private SwipeRefreshLayout followSwipeRefresh;
  /**
   * Shown in place of the followed list while that list holds no articles.
   */
  private TextView hintView;

  public HomePagePresenter(HomeContract.ViewCallback callback, Activity activity, View rootView) {
    this.activity = activity;
    this.callback = callback;
    this.rootView = rootView;
    // Binds any annotated fields of this presenter to rootView; unbindViews releases them.
    ButterKnife.bind(this, rootView);
  }

  public void bindViews(View hotContainer, View followContainer) {
    this.hotContainer = hotContainer;
    this.followContainer = followContainer;

    // setupRecyclers configures the recyclers found here, so these lookups have to come first.
    hotCategoryRecycler = (RecyclerView) hotContainer.findViewById(R.id.hot_recycler_category);
    hotContentRecycler = (RecyclerView) hotContainer.findViewById(R.id.hot_recycler_content);

    followRecycler = (RecyclerView) followContainer.findViewById(R.id.follow_recycler);
    followSwipeRefresh = (SwipeRefreshLayout) followContainer.findViewById(R.id.followSwipeRefresh);

    hintView = (TextView) followContainer.findViewById(R.id.hint_layout);

    DbUserCache.getInstance().getCurrentUser();
    // Created here rather than in the constructor, so both load methods need bindViews to have
    // run.
    recommendService = new RecoArticleApi(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), activity);

    setupRecyclers();
  }

  public void unbindViews() {
    ButterKnife.unbind(this);
  }

  public void loadHotIfEmpty() {
    // Loads when either the category strip or the article list is empty, because one hot request
    // fills both. articlePage is left as it is.
    if (hotCategoryAdapter.getItemCount() == 0 || articleAdapter.getItemCount() == 0) {
      loadHotArticles();
    }
  }

  public void loadFollowedIfEmpty() {
    // Loads only when the followed list is empty. loadFollowedArticles then resets followedPage to
    // 0 itself.
    if (followedArticleAdapter.getItemCount() == 0) {
      loadFollowedArticles();
    }
  }

  public void refreshHot() {
    // Going back to page 0 makes the result handler clear both hot adapters before the fresh page
    // is added.
    articlePage = 0;
    loadHotArticles();
  }

  public void refreshFollowed() {
    // With followedPage at 0, the result handler clears the followed list before appending.
    followedPage = 0;
    loadFollowedArticles();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

    }
  }

  private void setupRecyclers() {
    // Horizontal manager for the category strip. It opts into predictive item animations, while
    // the two vertical lists below opt out.
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
      @Override
      public boolean supportsPredictiveItemAnimations() {
        return true;
      }

    };
    int itemSpace = activity.getResources().getDimensionPixelSize(R.dimen.category_item_space);

    hotCategoryRecycler.setLayoutManager(layoutManager);
    // Category spacing uses the 2dp dimension, while both article lists use category_item_space.
    hotCategoryRecycler.addItemDecoration(new SpaceItemDecoration(activity.getResources(), R.color.transparent, R.dimen.dimen_2dp, LinearLayoutManager.HORIZONTAL));
    hotCategoryRecycler.setItemAnimator(new DefaultItemAnimator());

    hotCategoryAdapter = new HotCategoryAdapter(activity);
    hotCategoryRecycler.setAdapter(hotCategoryAdapter);

    // Final so the scroll listener below can query its visible positions.
    final LinearLayoutManager layoutContentManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
      @Override
      public boolean supportsPredictiveItemAnimations() {
        return false;
      }
    };

    hotContentRecycler.setLayoutManager(layoutContentManager);
    hotContentRecycler.setItemAnimator(new DefaultItemAnimator());
    hotContentRecycler.addItemDecoration(new SpaceItemDecoration(activity.getResources(), R.color.transparent, R.dimen.category_item_space, LinearLayoutManager.VERTICAL));

    articleAdapter = new ArticleAdapter(activity);
    hotContentRecycler.setAdapter(articleAdapter);

    final LinearLayoutManager layoutFollowedManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
      @Override
      public boolean supportsPredictiveItemAnimations() {
        return false;
      }
    };

    followRecycler.setLayoutManager(layoutFollowedManager);
    followRecycler.setItemAnimator(new DefaultItemAnimator());
    followRecycler.addItemDecoration(new SpaceItemDecoration(activity.getResources(), R.color.transparent, R.dimen.category_item_space, LinearLayoutManager.VERTICAL));

    followedArticleAdapter = new FollowedArticleAdapter(activity);
    followRecycler.setAdapter(followedArticleAdapter);

    hotContentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // When scrolling stops (state 0) and lastVisible plus one equals the adapter's item count,
        // the next page is requested. For example, lastVisible 19 with 20 items loads page 1.
        int lastVisible = layoutContentManager.findLastVisibleItemPosition();
        int firstCompletelyVisible = layoutContentManager.findFirstCompletelyVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动完成
          lastVisible = lastVisible + 1;
          if (lastVisible == articleAdapter.getItemCount()) {
            // The page counter advances before the request, so loadHotArticles fetches the new
            // page. If that page comes back empty or fails, the handlers move the counter back.
            articlePage++;
            loadHotArticles();
          }
        }
        // Refresh is enabled only while firstCompletelyVisible reads 0. Any other value disables it.
        if (firstCompletelyVisible == 0) {
          callback.setRefreshEnabled(true);
        } else {
          callback.setRefreshEnabled(false);
        }

      }
    });

    hotCategoryAdapter.setListener(new HotCategoryAdapter.CategoryClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // getCategory returns null for an out-of-range position, and in that case the tap starts
        // no screen.
        CategoryBean category = hotCategoryAdapter.getCategory(position);
        if (category != null) {
          CategoryArticleActivity.start(activity, category);
        }
      }

      @Override
      public void onItemLongClick(View view, int position) {
      }
    });

    articleAdapter.setListener(new ArticleAdapter.ArticleClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Looks the article up by the position captured when the row was bound.
        ArticleBean article = articleAdapter.getArticle(position);
        ArticleDetailActivity.start(activity, article.getAid());
      }

      @Override
      public void onItemLongClick(View view, int position) {

      }

      @Override
      public void onAuthorClick(View view, int position) {
        // Only the author bean is null-checked before its user info is handed to the profile
        // screen.
        AuthorBean authorBean = articleAdapter.getArticle(position).getAuthor();
        if (authorBean != null) {
          OtherProfileActivity.start(activity, authorBean.getUserInfoBean());
        }
      }
    });

    followRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int lastVisible = layoutFollowedManager.findLastVisibleItemPosition();
        int firstCompletelyVisible = layoutFollowedManager.findFirstCompletelyVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动完成
          lastVisible = lastVisible + 1;
          // findLastVisibleItemPosition gives -1 when nothing is laid out, so on an empty list -1
          // + 1 equals the count of 0, and an idle scroll there also triggers a load.
          if (lastVisible == followedArticleAdapter.getItemCount()) {
            // An empty list restarts at page 0; otherwise the page advances, for example from page
            // 1 to page 2 with 40 articles held.
            if (followedArticleAdapter.getItemCount() == 0) {
              followedPage = 0;
            } else {
              followedPage++;
            }
            loadFollowedArticles();
          }
        }
        // This shares the single setRefreshEnabled callback with the hot list, so whichever list
        // went through a scroll-state change last decides the state.
        if (firstCompletelyVisible == 0) {
          callback.setRefreshEnabled(true);
        } else {
          callback.setRefreshEnabled(false);
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

      }
    });

    followedArticleAdapter.setListener(new FollowedArticleAdapter.FollowedArticleListener() {
      @Override
      public void onItemClick(View view, ArticleBean articleBean) {
        log.debug("position articlebean:" + articleBean.getTitle());
        ArticleDetailActivity.start(activity, articleBean.getAid());
      }

      @Override
      public void onItemLongClick(View view, int position) {

      }

      @Override
      public void onAuthorClick(View view, int position) {
        // Author taps go by bound position, whereas item taps on this list receive the article
        // directly.
        AuthorBean authorBean = followedArticleAdapter.getArticle(position).getAuthor();
        if (authorBean != null) {
          OtherProfileActivity.start(activity, authorBean.getUserInfoBean());
        }
      }
    });
  }

  /**
   * Success and failure go to separate callbacks. A failure steps a next page back, says so and
   * calls onDataLoaded.
   */
  private void loadHotArticles() {
    // getRecoArticles(page, size) is observed on the main thread, so the adapter updates, toasts
    // and callback below run on the UI thread.
    recommendService.getRecoArticles(articlePage, pageSize)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          @Override
          public void call(Object o) {
            // The raw Action1 type hands over an Object, which is cast to the response type here.
            handleResult((RecoArticleJson) o);
          }

          public void handleResult(RecoArticleJson json) {
            log.debug("RecoArticleJson:" + json);
            if (json != null) {
              if (json.error == 0) {
                // Page 0 clears both adapters first, so a refresh replaces the old content instead
                // of adding to it.
                if (articlePage == 0) {
                  articleAdapter.clearArticles();
                  hotCategoryAdapter.clearCategories();
                }
                // An empty page moves the counter back so the next end-of-list scroll asks for
                // that page again; for example, an empty page 3 returns articlePage to 2, and the
                // next scroll moves it to 3 once more. On page 0 the adapters were already
                // cleared, so they stay empty.
                if (json.getResult().getArticleList().size() == 0) {
                  if (articlePage > 0) {
                    articlePage--;
                  }
                  Toast.makeText(activity, "已经没有最新数据了", Toast.LENGTH_SHORT).show();
                } else {
                  // Every non-empty page adds its category list to the strip, not just page 0.
                  hotCategoryAdapter.appendCategories(json.getResult().getCategoryList());
                  // setArticles appends to the current list, which page 0 has just emptied.
                  articleAdapter.setArticles(json.getResult().getArticleList());
                }
              } else {
                // A non-zero error code shows the server's message and leaves articlePage and both
                // adapters unchanged.
                Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
              }
            }
            // Runs for null, error and success results alike, so the view hears back after every
            // response.
            callback.onDataLoaded();
          }
        }, new Action1(){
              @Override
              public void call(Object o){
                handleError((Throwable) o);
              }

              public void handleError(Throwable tr) {
                if (articlePage > 0) {
                  articlePage--;
                }
                Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
                callback.onDataLoaded();
                tr.printStackTrace();
              }

            }
        );
  }

  /**
   * Paging state for the followed list, kept apart from the hot list's counter. followedPage is
   * zero-based.
   */
  int followedPage = 0;
  int followedPageSize = 20;

  private void loadFollowedArticles() {
    // An empty list restarts from page 0, whatever followedPage held before.
    if (followedArticleAdapter.getItemCount() == 0) {
      followedPage = 0;
    }
    recommendService.getFollowArticles(followedPage, followedPageSize)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          @Override
          public void onCompleted() {

          }

          // An error steps a next page back, says so and calls onDataLoaded.
          @Override
          public void onError(Throwable e) {
            if (followedPage > 0) {
              followedPage--;
            }
            Toast.makeText(activity, R.string.http_request_error, Toast.LENGTH_SHORT).show();
            callback.onDataLoaded();
            e.printStackTrace();
          }

          @Override
          public void onNext(Object o) {
            handleResult((RecoArticleJson) o);
          }


          public void handleResult(RecoArticleJson json) {
            if (json != null) {
              if (json.error == 0) {
                List<ArticleBean> articleBeans = json.getResult().getArticleList();
                // Page 0 empties the list first, so this response replaces the old content.
                if (followedPage == 0) {
                  followedArticleAdapter.clearArticles();
                }
                // A null or empty page moves a later page back and appends nothing. On page 0 the
                // list has already been cleared and stays empty.
                if (articleBeans == null || articleBeans.size() == 0) {
                  if (followedPage > 0) {
                    followedPage--;
                  }
                } else {
                  followedArticleAdapter.appendArticles(articleBeans);
                }
                if (followedArticleAdapter.getItemCount() == 0) {  //这个判断没有加最新请求到的数目判断
                  log.debug("显示关注默认图");
                  // Visibility follows the total held after this response: an empty list hides the
                  // swipe layout and shows the hint, and any article brings the list back.
                  followSwipeRefresh.setVisibility(View.GONE);
                  hintView.setVisibility(View.VISIBLE);
                } else {
                  log.debug("隐藏关注默认图");
                  followSwipeRefresh.setVisibility(View.VISIBLE);
                  hintView.setVisibility(View.GONE);
                }
              } else {
                // A non-zero error code shows the server message and leaves both the list and
                // followedPage as they were.
                Toast.makeText(activity, json.errmsg, Toast.LENGTH_SHORT).show();
              }
            }
            // Called for every response, including null results and error codes.
            callback.onDataLoaded();
          }
        })
        ;
  }
}
