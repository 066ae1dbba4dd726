/*
 * Lists the users who liked one article. onCreate reads the articleId extra and asks LikeApi for
 * the like list on an IO thread. When the result arrives on the main thread, it puts the count in
 * the toolbar title and refills the list backing the RecyclerView adapter. initViews sets up the
 * back text and the RecyclerView, and entering and leaving use sliding transitions.
 */
package com.gartatia.pianpian.ui.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.like.LikeApi;
import com.gartatia.pianpian.bean.dataBean.LikeBean;
import com.gartatia.pianpian.bean.jsonBean.LikeListJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.profile.adapter.LikeListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LikeListActvity extends BaseActivity{
    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.toolBar_title)
    TextView toolBar_title;
    @Bind(R.id.main_recyclerview)
    RecyclerView mainRecyclerView;
    private LikeListAdapter adapter;
    private LikeApi likeApi;
    private long articleId;
    private List<LikeBean> likeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likelist);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        ButterKnife.bind(this);
        // Without extras articleId keeps its default of 0, and the request is still sent with 0.
        if(getIntent().getExtras() != null) {
            articleId = getIntent().getLongExtra("articleId", 0);
        }
        likeApi = new LikeApi(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), this);
        // initViews runs after this call, which works because observeOn posts each result to the
        // main thread, so onNext runs only after onCreate has returned and the adapter exists.
        likeApi.getLikeList(articleId+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onLikeListLoaded((LikeListJson) o);
                    }

                    public void onLikeListLoaded(LikeListJson json) {
                        // The title is the number of entries; for example, 3 likes gives 3个赞.
                        toolBar_title.setText(json.result.like_list.size()+"个赞");
                        // Refills in place the same list object that was handed to the adapter in
                        // initViews, instead of replacing it, then tells the adapter to redraw.
                        likeList.clear();
                        likeList.addAll(json.result.like_list);
                        adapter.notifyDataSetChanged();
                    }
                });
        initViews();
    }

    public void initViews() {
        previous_nav_text.setVisibility(View.VISIBLE);
        previous_nav_text.setText("返回");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mainRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LikeListAdapter(this, likeList);
        mainRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.previous_nav_text) public void onPreviousNavText() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing slide mirrors the push_left transition used in
        // onCreate; the back text also reaches this through onPreviousNavText.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
