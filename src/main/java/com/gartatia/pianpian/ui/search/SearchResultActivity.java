/*
 * Drives the search screen: a search box, a panel of past searches, and two tabs whose result
 * lists live in an author fragment and an article fragment. A search starts from the keyboard's
 * search key or a tapped history entry. It goes to the presenter for the selected tab, hides the
 * history panel and records the trimmed keyword in the database. The fragments call back into
 * setupAuthorList, setupArticleList and the refresh methods, which read the box's current text and
 * forward it to the presenter. showEmptyMessage and showResults switch the content area between
 * the result container and the placeholder text. History is reloaded on every resume and whenever
 * the box becomes empty.
 */
package com.gartatia.pianpian.ui.search;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.db.SearchLog;
import com.gartatia.pianpian.db.SearchLogDao;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.search.adpater.LogAdapter;
import com.gartatia.pianpian.ui.search.results.ResultPresenter;
import com.gartatia.pianpian.ui.search.results.SearchContract;
import com.gartatia.pianpian.ui.search.fragment.ArticleFragment;
import com.gartatia.pianpian.ui.search.fragment.AuthorFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * @desc 搜索结果列表
 */

public class SearchResultActivity extends BaseActivity implements SearchContract.View ,ArticleFragment.ArticleListener, AuthorFragment.AuthorListener {

    //搜索
    @Bind(R.id.search_text)
    EditText searchText;
    //清空字符串按钮
    @Bind(R.id.iv_clear)
    ImageView iv_clear;
    //取消按钮
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    //搜索Tab
    @Bind(R.id.tab_indicator)
    TabLayout tabLayout;
    //搜索记录
    @Bind(R.id.search_log_content)
    LinearLayout logContainer;
    /**
     * Lists at most the 20 newest searches, filled by loadSearchLogs.
     */
    @Bind(R.id.log_recycle)
    RecyclerView logRecycler;
    //占位符
    @Bind(R.id.placeholder)
    TextView placeholder;
    //内容面板
    @Bind(R.id.content)
    FrameLayout content;

    //软键盘
    private InputMethodManager inputMethodManager;
    //日志Adapter
    private LogAdapter logAdapter;

    private FragmentManager fragmentManager;
    /**
     * Each fragment is created on the first selection of its tab and afterwards only hidden and
     * shown, never removed, so these stay non-null once set.
     */
    private ArticleFragment articleFragment;
    private AuthorFragment authorFragment;

    /**
     * Created and attached in onCreate before initSearchBox, whose listeners call it.
     */
    private SearchContract.Presenter presenter;

    Logger logger = Logger.getLogger(getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        //接收intent参数中的搜索关键字
        String query = getIntent().getStringExtra("query");

        fragmentManager = getFragmentManager();

        presenter = new ResultPresenter(this, this);
        presenter.attachView(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initSearchBox(query);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history each time the screen comes back to the foreground, so entries saved or
        // deleted in the meantime appear.
        loadSearchLogs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initSearchBox(String query) {
        // The text is set before the watcher is added, so this initial text neither reloads
        // history nor toggles the clear icon; a null extra leaves the box empty.
        searchText.setText(query);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String keyword = textView.getText().toString();
                // Only the search action starts a search; false is returned for every action, so
                // the default editor handling still runs.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    logger.debug("开始查询");
                    doSearch(keyword);
                }
                return false;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box, by typing or by the clear icon, brings back the history panel
                // with a fresh load.
                if(charSequence.length() == 0){
                    logContainer.setVisibility(View.VISIBLE);
                    loadSearchLogs();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the box holds text.
                if(editable.length() != 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                }else{
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //搜索Tab
        TabLayout.Tab tabUser = tabLayout.newTab().setText("用户");
        TabLayout.Tab tabArticle = tabLayout.newTab().setText("文章");
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#00aaff"));
        tabLayout
                .setTabTextColors(getResources().getColor(R.color.black),getResources().getColor(R.color.blue));
        // The indicator height is given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(7);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                logger.debug("select tab position:" + tab.getPosition());
                showTab(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is registered before the tabs are added because the first addTab selects
        // the user tab. That fires onTabSelected and calls showTab(0), which creates the author
        // fragment. Tab 0 is users and tab 1 is articles, matching showTab and doSearch.
        tabLayout.addTab(tabUser);
        tabLayout.addTab(tabArticle);

        //搜索记录列表
        logContainer.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        logRecycler.setLayoutManager(manager);
        logAdapter = new LogAdapter(this);
        logRecycler.setAdapter(logAdapter);

        logAdapter.setOnLogActionListener(new LogAdapter.OnLogActionListener() {
            @Override
            public void onLogClick(SearchLog log) {
                //根据选择的查询记录重新搜索
                searchText.setText(log.getLog());
                // The entry's text goes into the box first because the result fragments read the
                // keyword from the box.
                doSearch(log.getLog());
            }

            // Only the database row is deleted here, on the io scheduler; this method does not
            // touch the adapter's list.
            @Override
            public void onLogDelete(SearchLog log) {
                //从数据库删除该搜索记录
                PianpianApplication.getInstance().getDaoSession(false).getSearchLogDao().rx().delete(log)
                        .subscribeOn(Schedulers.io()).subscribe();
            }

            @Override
            public void onClearClick() {
                //清空：列表及数据库中的查询记录
                logAdapter.setLogs(new ArrayList<SearchLog>());
                // The adapter is emptied at once while the table is cleared in the background.
                PianpianApplication.getInstance().getDaoSession(false).getSearchLogDao().rx().deleteAll()
                        .subscribeOn(Schedulers.io()).subscribe();
            }
        });

        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.clearFocus();
                // Setting empty text also runs the watcher, which hides this icon.
                searchText.setText("");
                logContainer.setVisibility(View.VISIBLE);
                loadSearchLogs();
            }
        });
    }

    private void doSearch(String keyword) {
        //隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        // A null or empty keyword only hides the keyboard. Whitespace-only text passes this check
        // and is searched, though it is stored trimmed.
        if (!TextUtils.isEmpty(keyword)) {
            if(articleFragment != null){
                articleFragment.setLoaded(false);
            }
            if(authorFragment != null){
                authorFragment.setLoaded(false);
            }

            //判断当前所在的tab，0为用户，其余为文章

                        if (tabLayout.getSelectedTabPosition() == 0) {
                            presenter.loadAuthors(keyword);
                        } else {
                            presenter.loadArticles(keyword);
                        }


            //隐藏搜索记录面板
            logContainer.setVisibility(View.GONE);
            //存储查询记录
            if (!TextUtils.isEmpty(keyword)) {
                logger.debug("开始存储");
                // Trimmed so that " cat" and "cat" share one history entry.
                saveLog(keyword.trim());
            }
        }
    }

    private void loadSearchLogs() {
        logger.debug("查询存储Log");
        // Loads all rows on the io scheduler and delivers them on the main thread, where showLogs
        // touches the adapter; load errors are ignored.
        PianpianApplication.getInstance().getDaoSession(false).getSearchLogDao().rx()
                .loadAll().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object o) {
                // loadAll emits the whole list as one item, so onNext runs once per load.
                showLogs((List<SearchLog>) o);
            }

            //按时间顺序展示最近的20条查询记录
            public void showLogs(List<SearchLog> logs) {
                logger.debug("查询存储Log数量：" + logs.size());
                // An empty result leaves the adapter's current entries in place.
                if (logs == null || logs.size() == 0) return;
                // Sorts newest first: for stamps 100 and 200, compare(100, 200) returns 1, which
                // places 200 ahead. Equal stamps keep their relative order because
                // Collections.sort is stable.
                Collections.sort(logs, new Comparator() {
                    @Override
                    public int compare(Object o, Object t1) {
                        return compareLogs((SearchLog) o, (SearchLog) t1);
                    }
                    public int compareLogs(SearchLog o, SearchLog t1) {
                        return o.getDateStamp() != t1.getDateStamp() ?
                                (o.getDateStamp() < t1.getDateStamp() ? 1 : -1)
                                : 0;
                    }
                });
                //根据搜索时间的大小即时间先后按顺序来展示
                if (logs.size() > 20) {
                    // subList is a view of the sorted list; with 25 logs the adapter receives
                    // entries 0 to 19, the 20 newest.
                    List<SearchLog> recent = logs.subList(0, 20);
                    logAdapter.setLogs(recent);
                } else {
                    logAdapter.setLogs(logs);
                }
            }
        });
    }

    private void saveLog(String keyword) {
        logger.debug("开始存储saveLog");
        SearchLogDao searchLogDao = PianpianApplication.getInstance().getDaoSession(false)
                .getSearchLogDao();
        // Reads every stored log on the calling thread to find an earlier copy of this keyword.
        List<SearchLog> logs = searchLogDao.queryBuilder().list();
        //删除重复的
        if (logs != null && logs.size() > 0) {
            for (SearchLog log :
                    logs) {
                String query = log.getLog();
                if (keyword.equals(query)) {
                    searchLogDao.delete(log);
                    logger.debug("删除完成" + log.getLog());
                    // Stops at the first match, so each search removes at most one earlier row
                    // with this text.
                    break;
                }
            }
        }

        // The new row carries the current time in milliseconds, which makes it sort first in
        // loadSearchLogs.
        SearchLog log = new SearchLog();
        log.setDateStamp(new Date().getTime());
        log.setLog(keyword);
        // insertOrReplace runs on the io scheduler; failures are only logged.
        searchLogDao.rx().insertOrReplace(log).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.debug("存储失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        onLogSaved((SearchLog) o);
                    }

                    public void onLogSaved(SearchLog log) {
                        logger.debug("存储完成");
                    }
                });
    }

    //切换tab
    private void showTab(int position) {
        // Hides whichever fragments exist. It then adds the chosen one on its first visit, or
        // shows it and calls loadData on later visits; a fresh fragment is not sent loadData here.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (position == 0) {
            if (authorFragment == null) {
                authorFragment = AuthorFragment.newInstance();
                transaction.add(R.id.content, authorFragment);
            } else {
                transaction.show(authorFragment);
                authorFragment.loadData();
            }
        } else {
            if (articleFragment == null) {
                articleFragment = ArticleFragment.newInstance();
                transaction.add(R.id.content, articleFragment);
            } else {
                transaction.show(articleFragment);
                articleFragment.loadData();
            }
        }
        // commit schedules the transaction rather than applying it at once.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Skipping null fragments matters on the first tab selection, when neither fragment exists
        // yet.
        if (articleFragment != null) {
            transaction.hide(articleFragment);
        }
        if (authorFragment != null) {
            transaction.hide(authorFragment);
        }
    }

    //---------------------------以下控制列表出现内容-------------------------------

    @Override
    public void setupArticleList(RecyclerView recycler) {
        // Reads the box's text untrimmed at callback time, so a fragment set up after the user
        // edits the box gets the edited text.
        String keyword = searchText.getText().toString();
        logger.debug("onLoadArticle:" + keyword);
        presenter.setupArticles(recycler, keyword);
    }

    @Override
    public void refreshArticles() {
        // Hands the presenter the message for an article search that finds nothing.
        presenter.showArticleResult("抱歉，没有找到您想要的文章 T_T");
    }

    @Override
    public void setupAuthorList(RecyclerView recycler) {
        String keyword = searchText.getText().toString();
        logger.debug("loadAuthor:" + keyword);
        presenter.setupAuthors(recycler, keyword);
    }

    @Override
    public void refreshAuthors() {
        presenter.showAuthorResult("抱歉，没有找到您想要的用户 T_T");
    }

    @Override
    public void showEmptyMessage(String message) {
        // Hides the result container and puts the message in the placeholder. showResults does the
        // reverse, so after either call exactly one of the two is visible.
        content.setVisibility(View.GONE);
        placeholder.setText(message);
        placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResults() {
        content.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
    }

}
