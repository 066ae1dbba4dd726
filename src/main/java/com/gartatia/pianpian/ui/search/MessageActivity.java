/*
 * Shows the message list screen: a back label, a title and a pull-to-refresh list whose content
 * the presenter supplies. onCreate binds the views first, then builds the presenter, and only then
 * hands the recycler to it and wires refreshing, because both steps use the presenter and the
 * bound fields. A pull shows the spinner, waits one second, asks the presenter for messages with
 * "0" and hides the spinner.
 */
package com.gartatia.pianpian.ui.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.search.results.MessageContract;
import com.gartatia.pianpian.ui.search.results.MessagePresenter;

public class MessageActivity extends BaseActivity implements MessageContract.View {

    @Bind(R.id.previous_nav_text)
    TextView previousNavText;
    @Bind(R.id.toolBar_title)
    TextView toobBarTitle;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.main_recyclerview)
    RecyclerView main_recyclerview;

    MessageContract.Presenter presenter;

    // The delayed load of a pull to refresh; onDestroy removes it, since it reads the view fields.
    private Runnable refreshLoad;

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_message);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);

        ButterKnife.bind(this);
        presenter = new MessagePresenter(this,this);

        initViews();
        initRefresh();
    }

    public void initViews(){
        previousNavText.setText("返回");
        previousNavText.setVisibility(View.VISIBLE);
        toobBarTitle.setText("消息");
        bindRecycler(main_recyclerview);
    }

    public void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);

                refreshLoad = new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadMessages("0");
                        swipeRefreshLayout.setRefreshing(false);
                    }
                };
                // The load runs 1000 ms after the pull on the UI thread, so the spinner stays
                // visible for at least that long.
                swipeRefreshLayout.postDelayed(refreshLoad,1000);
            }
        });
    }

    public void bindRecycler(RecyclerView recycler) {
        presenter.setupRecyclerView(recycler);
    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText(){
        finish();
    }

    @Override
    public void finish() {
        // Every finish, the back label's included, plays the slide-right exit animation in place
        // of the default transition.
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending load before unbind nulls swipeRefreshLayout, which the load would
        // otherwise touch after destruction.
        swipeRefreshLayout.removeCallbacks(refreshLoad);
        ButterKnife.unbind(this);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return main_recyclerview;
    }

}
