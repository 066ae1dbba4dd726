package com.gartatia.pianpian.ui.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.eventbus.EventBusTag;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.EditorActivity;
import com.gartatia.pianpian.ui.main.homepage.HomePageFragment;
import com.gartatia.pianpian.ui.main.myzone.MyZoneFragment;
import com.gartatia.pianpian.ui.search.MessageActivity;
import com.gartatia.pianpian.ui.search.SearchResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the home feeds and My Zone, switched by the bottom tabs 首页 / 我的. Tapping
 * the tab that already shows reloads it. The home title bar offers search and messages, the
 * middle tab writes a new article.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private HomePageFragment homeFragment;
    private MyZoneFragment myZoneFragment;
    private Fragment current;
    private SwipeRefreshLayout myZoneRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            homeFragment = HomePageFragment.newInstance(0);
            myZoneFragment = MyZoneFragment.newInstance(1);
            getFragmentManager().beginTransaction()
                    .add(R.id.content, homeFragment, "home")
                    .add(R.id.content, myZoneFragment, "myzone")
                    .hide(myZoneFragment)
                    .commit();
        } else {
            // the fragment manager has brought both back
            homeFragment = (HomePageFragment) getFragmentManager().findFragmentByTag("home");
            myZoneFragment = (MyZoneFragment) getFragmentManager().findFragmentByTag("myzone");
        }
        current = homeFragment;

        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_write).setOnClickListener(this);
        findViewById(R.id.tab_myzone).setOnClickListener(this);
        findViewById(R.id.main_search).setOnClickListener(this);
        findViewById(R.id.main_message).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The fragments' views exist from here on.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // My Zone's pull-to-refresh reloads it; its EventBusTag says the reload is done.
        myZoneRefresh = (SwipeRefreshLayout) findViewById(R.id.myzone_refresh);
        styleSwipeRefresh(myZoneRefresh);
        myZoneRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                myZoneFragment.loadData();
            }
        });
        showTab(myZoneFragment.isHidden() ? homeFragment : myZoneFragment);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                if (current == homeFragment) {
                    homeFragment.refreshCurrentPage();
                } else {
                    showTab(homeFragment);
                }
                break;
            case R.id.tab_myzone:
                if (current == myZoneFragment) {
                    myZoneRefresh.setRefreshing(true);
                    myZoneFragment.loadData();
                } else {
                    showTab(myZoneFragment);
                }
                break;
            case R.id.tab_write:
                EditorActivity.start(this);
                break;
            case R.id.main_search:
                startActivity(new Intent(this, SearchResultActivity.class));
                break;
            case R.id.main_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }

    private void showTab(Fragment fragment) {
        Fragment other = fragment == homeFragment ? myZoneFragment : homeFragment;
        getFragmentManager().beginTransaction().hide(other).show(fragment).commit();
        current = fragment;
        boolean home = fragment == homeFragment;
        findViewById(R.id.home_bar).setVisibility(home ? View.VISIBLE : View.GONE);
        findViewById(R.id.tab_home).setSelected(home);
        findViewById(R.id.tab_myzone).setSelected(!home);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyZoneLoaded(EventBusTag tag) {
        myZoneRefresh.setRefreshing(false);
    }
}
