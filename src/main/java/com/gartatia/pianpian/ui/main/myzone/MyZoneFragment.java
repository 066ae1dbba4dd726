/*
 * Shows the my-zone page and hands its work to a MyZoneFragmentPresenter. newInstance stores the
 * page number in the arguments, and onCreate reads it back. onCreateView inflates the layout and
 * builds the presenter from this fragment, the activity and the root view. The presenter starts on
 * resume and stops on pause, and outside callers reach it through loadData and showShareDialog.
 */
package com.gartatia.pianpian.ui.main.myzone;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.main.MainContract;

import org.apache.log4j.Logger;

public class MyZoneFragment extends Fragment implements MainContract.ReloadableView, MyZoneContract.View {
    Logger logger = Logger.getLogger(getClass().getSimpleName());
    private View rootView;
    private MyZoneFragmentPresenter presenter;
    private int pageIndex;

    public static MyZoneFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        MyZoneFragment fragment = new MyZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        pageIndex = getArguments().getInt("ARG_PAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myzone, container, false);
        // The presenter exists only after the view is created. onResume, loadData and
        // showShareDialog all dereference it, so they must not run before onCreateView.
        initPresenter();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    private void initPresenter() {
        presenter = new MyZoneFragmentPresenter(this,getActivity(),rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        // Reload requests from the host go straight to the presenter's refresh.
        presenter.refresh();
    }

    public void showShareDialog() {
        presenter.showShareDialog();
    }
}
