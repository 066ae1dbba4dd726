/*
 * Shows another user's profile. start() packs a UserInfoBean into the intent, and onCreate reads
 * it back, sets up the collapsing app bar, toolbar and pull-to-refresh, and hands the info to an
 * OtherProfilePresenter that fills the views. Share taps, pull-to-refresh and resumes are passed
 * on to the presenter. The app bar's scroll offset fades the toolbar in and decides whether the
 * refresh gesture is allowed.
 */
package com.gartatia.pianpian.ui.otherProfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.ui.BaseActivity;

import org.apache.log4j.Logger;

public class OtherProfileActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener,OtherProfileContract.OtherProfileHost{
    private OtherProfileContract.OtherProfileView presenter;
    private UserInfoBean userInfo;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The bean travels as a Serializable extra under "user_info", the same key onCreate reads
     * back.
     */
    public static void start(Context context,UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, OtherProfileActivity.class);
        intent.putExtra("user_info",userInfoBean);
        context.startActivity(intent);
    }
    Logger logger = Logger.getLogger(getClass().getSimpleName());
    @Override
    public void finish() {
        // The exit animation is set right after super.finish() so it replaces the default closing
        // transition.
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_profile);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);

        fitContentToSystemWindows();
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("user_info");
        // The presenter looks up views in its constructor, so it must be created after
        // setContentView.
        presenter = new OtherProfilePresenter(this,userInfo);
        initToolbar(R.id.toolbar, "", true);
        applyToolbarTheme(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // The spinner moves from offset 0 to 100 pixels, and false means it is not scaled while it
        // moves.
        swipeRefresh.setProgressViewOffset(false, 0,  100);
        swipeRefresh.setOnRefreshListener(this);
        styleSwipeRefresh(swipeRefresh);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        int actionBarHeight = super.getActionBarHeight();
        // The toolbar's height is forced to the action bar height through its collapsing-layout
        // params.
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        lp.height = actionBarHeight;
        toolbar.setLayoutParams(lp);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // attachView runs on every resume, so coming back to this screen rebinds the header and
        // reloads the user info and the first page of articles.
        presenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The share item is handed to the presenter, but the result of super is returned in every
        // case.
        if(id == R.id.action_share)
            presenter.share();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        swipeRefresh.setEnabled(i == 0);
        float alpha = 1.0f*Math.abs(i)/appBarLayout.getTotalScrollRange()*1f;
        toolbar.setAlpha(alpha);
    }

    @Override
    public void onRefresh() {
         presenter.refresh();
    }
}
