/*
 * Hosts a two-page pager of recommended and followed article lists, each inside its own
 * pull-to-refresh layout. onCreateView inflates both pages and wires the pager, the title
 * indicator and the refresh listeners. It then builds a presenter bound to both pages and loads
 * the recommended list. Pulling either page, or calling refreshCurrentPage, refreshes whichever
 * page the pager shows, and the presenter reports back through onDataLoaded to stop the spinners.
 */
package com.gartatia.pianpian.ui.main.homepage;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.main.MainContract;
import com.gartatia.pianpian.ui.main.homepage.adapter.HomePageAdapter;
import com.gartatia.pianpian.ui.main.homepage.presenter.HomeContract;
import com.gartatia.pianpian.ui.main.homepage.presenter.HomePagePresenter;
import com.gartatia.pianpian.widget.indicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment implements MainContract.RefreshableView, HomeContract.ViewCallback {
    private String[]      tabTitles;
    private HomePagePresenter  presenter;
    private TitlePageIndicator indicator;
    private HomePageAdapter    adapter;
    private ViewPager          viewPager;

    private int pageIndex;

    private SwipeRefreshLayout hotRefreshLayout;
    private SwipeRefreshLayout followRefreshLayout;

    private View rootView;
    private View hotView;
    private View followView;

    /**
     * onCreate reads ARG_PAGE from the arguments bundle, so the fragment is expected to be built
     * through this method.
     */
    public static HomePageFragment newInstance(int page) {
        Bundle       args     = new Bundle();
        args.putInt("ARG_PAGE", page);
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments().getInt("ARG_PAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title order matches the views list: index 0 is the hot page and index 1 the followed
        // page.
        tabTitles = new String[]{"推荐", "关注"};
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // initPager must run first, because initPresenter binds hotView and followView, which
        // initPager inflates.
        initPager(inflater);
        initPresenter();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is created in onCreateView, so it exists whenever a view was made.
        presenter.unbindViews();
    }


    @Override
    public void refreshCurrentPage() {
        int currentItemIndex = viewPager.getCurrentItem();
        // Index 0 refreshes the hot list and 1 the followed list; any other index does nothing.
        if(currentItemIndex>-1 && currentItemIndex<adapter.getCount()){
            if(currentItemIndex==0){
                presenter.refreshHot();
            }else if(currentItemIndex==1){
                presenter.refreshFollowed();
            }
        }
    }


    private void initPager(LayoutInflater inflater) {
        viewPager = (ViewPager) rootView.findViewById(R.id.home_pager);
        // Inflated with the pager as parent for layout params but not attached; the adapter
        // receives these views in a list.
        hotView = inflater.inflate(R.layout.pager_hot, viewPager, false);
        followView = inflater.inflate(R.layout.pager_follow, viewPager, false);

        List<View> views = new ArrayList<View>();
        views.add(hotView);
        views.add(followView);

        adapter = new HomePageAdapter(views, tabTitles);
        viewPager.setAdapter(adapter);

        // The indicator lives in the activity's layout, not this fragment's, and may be absent, so
        // it is attached only when found.
        indicator = (TitlePageIndicator) (getActivity().findViewById(R.id.indicator));
        if (indicator != null) {
            indicator.setViewPager(viewPager);
            indicator.setOnCenterItemClickListener(new TitlePageIndicator.OnCenterItemClickListener() {
                @Override
                public void onCenterItemClick(int position) {
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page on screen. While swiping between the two pages the
                // hot list is checked, and the followed list is checked only once page 1 is fully
                // in view.
                if (position == 0) {
                    presenter.loadHotIfEmpty();
                } else {
                    presenter.loadFollowedIfEmpty();
                }
                setRefreshEnabled(true);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        hotRefreshLayout = (SwipeRefreshLayout) hotView.findViewById(R.id.hotSwipeRefresh);
        setupRefresh(hotRefreshLayout);
        followRefreshLayout = (SwipeRefreshLayout) followView.findViewById(R.id.followSwipeRefresh);
        setupRefresh(followRefreshLayout);

        // Both layouts route to refreshCurrentPage, so a pull refreshes whichever page is current.
        hotRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HomePageFragment.this.refreshCurrentPage();
            }
        });
        followRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HomePageFragment.this.refreshCurrentPage();
            }
        });
    }

    private void initPresenter() {
        presenter = new HomePagePresenter(this, getActivity(), rootView);
        presenter.bindViews(hotView, followView);
        presenter.loadHotIfEmpty();
    }

    @Override
    public void onDataLoaded() {
        // Both spinners stop, whichever list finished loading.
        hotRefreshLayout.setRefreshing(false);
        followRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
    }


    public void setupRefresh(SwipeRefreshLayout ref) {
        ref.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 24dp is converted to pixels by screen density; at density 3.0 the spinner ends 72 pixels
        // down.
        ref.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

}
