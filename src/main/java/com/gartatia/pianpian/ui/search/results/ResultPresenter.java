/*
 * Drives the article and author search result lists. attachView must run first because it creates
 * the article, user and follow API clients. setupArticles and setupAuthors then give each
 * RecyclerView a vertical layout and its adapter, and start a search for the keyword. Search
 * responses fill the adapters and switch the view between the results and an empty message. The
 * author adapter's follow action calls the follow API and marks that row as followed on success.
 */
package com.gartatia.pianpian.ui.search.results;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;
import com.gartatia.pianpian.bean.jsonBean.UserListJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.follow.FriendApi;
import com.gartatia.pianpian.reco.RecoArticleApi;
import com.gartatia.pianpian.ui.article.ArticleDetailActivity;
import com.gartatia.pianpian.user.UserClient;
import com.gartatia.pianpian.ui.search.adpater.ArticleAdapter;
import com.gartatia.pianpian.ui.search.adpater.UserAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class ResultPresenter implements ArticleAdapter.OnArticleClickListener,
        UserAdapter.OnUserActionListener,SearchContract.Presenter {

    private Activity activity;
    private SearchContract.View view;

    private ArticleAdapter articleAdapter;
    private UserAdapter authorAdapter;

    private RecyclerView articleRecyclerView;
    private RecyclerView authorRecyclerView;

    /**
     * This pair and the user pair below are only read, so every search requests page 0 with 20
     * items.
     */
    private int articlePage = 0;
    private int articlePageSize = 20;

    private int userPage = 0;
    private int userPageSize = 20;

    private RecoArticleApi articleModel;
    private UserClient userModel;
    private FriendApi followModel;

    /**
     * Only stores the activity and the view; the API clients stay null until attachView.
     */
    public ResultPresenter(Activity activity, SearchContract.View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void showArticleResult(String message){
        // Treats a list that was never set up the same as one with no items.
        if (articleAdapter == null || articleAdapter.getItemCount() == 0) {
            view.showEmptyMessage(message);
        } else {
            view.showResults();
        }
    }

    @Override
    public void showAuthorResult(String message){
        if (authorAdapter == null || authorAdapter.getItemCount() == 0) {
            view.showEmptyMessage(message);
        } else {
            view.showResults();
        }
    }

    @Override
    public void setupArticles(RecyclerView recyclerView, String keyword) {
        articleRecyclerView = recyclerView;
        LinearLayoutManager verticalManager = new LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false);
        articleRecyclerView.setLayoutManager(verticalManager);
        articleAdapter = new ArticleAdapter(activity, this);
        articleRecyclerView.setAdapter(articleAdapter);

        // The adapter is installed before the search starts, so the response callback has it to
        // fill.
        loadArticles(keyword);
    }

    @Override
    public void setupAuthors(RecyclerView recyclerView, String keyword) {
        authorRecyclerView = recyclerView;
        LinearLayoutManager verticalManager = new LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false);
        authorRecyclerView.setLayoutManager(verticalManager);
        authorAdapter = new UserAdapter(activity, this);
        authorRecyclerView.setAdapter(authorAdapter);

        // Authors follow the same order: the adapter first, then the keyword search.
        loadAuthors(keyword);
    }

    @Override
    public void attachView(SearchContract.View view) {
        DbUserCache.getInstance().getCurrentUser();
        articleModel = new RecoArticleApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
        userModel = new UserClient(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
        followModel = new FriendApi(AppComponents.getInstance(),
                PianpianApplication.getInstance().getOkHttpClient(), activity);
    }

    @Override
    public void detach() {}

    @Override
    public void loadArticles(String keyword) {
        // A null or empty keyword sends no request and leaves the current results as they are.
        if (keyword == null || keyword.length() == 0) return;
        articleModel.searchArticles(keyword, articlePage, articlePageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Object o) {
                        handleArticles(((RecoArticleJson)o));
                    }

                    public void handleArticles(RecoArticleJson recoArticleJson) {
                        // Passes the returned article list to the adapter, then picks the view
                        // state from the adapter's resulting item count.
                        articleAdapter.setArticles(recoArticleJson.getResult().article_list);
                        if (articleAdapter == null || articleAdapter.getItemCount() == 0) {
                            // With no items, the fixed not-found text for articles is shown
                            // instead of the list.
                            view.showEmptyMessage("抱歉，没有找到您想要的文章 T_T");
                        } else {
                            view.showResults();
                        }
                    }
                });
    }

    @Override
    public void loadAuthors(String keyword) {
        if (keyword == null || keyword.length() == 0) return;
        userModel.searchUsers(keyword, userPage, userPageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Object o) {
                        handleUsers((UserListJson)o);
                    }

                    public void handleUsers(UserListJson userListJson) {
                        // Same flow as articles: the user list goes to the adapter, then the item
                        // count chooses between results and the not-found text for users.
                        authorAdapter.setUsers(userListJson.result.user_list);
                        if (authorAdapter == null || authorAdapter.getItemCount() == 0) {
                            view.showEmptyMessage("抱歉，没有找到您想要的用户 T_T");
                        } else {
                            view.showResults();
                        }
                    }
                });
    }

    @Override
    public void onUserAction(final UserInfoBean user, final int position) {
        // user and position are final so the callback can update the same row once the follow
        // request answers.
        followModel.addFollow(user.uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Object o) {
                        handleFollow((BaseJson)o);
                    }

                    public void handleFollow(BaseJson result){
                        // Only error code 0 marks the user as followed and redraws just that row;
                        // other codes change nothing.
                        if(result.error == 0) {
                            user.isfollowed = true;
                            authorAdapter.notifyItemChanged(position);
                        }
                    }
                });
    }

    @Override
    public void onArticleClick(ArticleBean articleBean) {
        // Opens the detail screen using only the article id.
        ArticleDetailActivity.start(activity, articleBean.getAid());
    }

    @Override
    public void onArticleLongClick(ArticleBean articleBean) {

    }
}
