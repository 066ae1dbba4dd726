/*
 * Shows article search results in a RecyclerView whose contents the hosting activity supplies
 * through ArticleListener. onAttach takes the activity as listener and throws for hosts that don't
 * implement it, and onCreateView hands the new list straight to setupArticleList. After that,
 * loadData uses the loaded flag to choose between setting the list up and refreshing it, and
 * setLoaded lets the host reset that choice.
 */
package com.gartatia.pianpian.ui.search.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatia.pianpian.R;

public class ArticleFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArticleListener listener;

    /**
     * False until loadData first runs; it decides whether loadData sets the list up or only
     * refreshes it.
     */
    private boolean loaded;

    public static ArticleFragment newInstance() {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ArticleFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.article_recycle);

        // The platform Fragment calls onAttach(Context) only on newer API levels, so the listener
        // can still be null here and is taken from the activity instead.
        if(listener == null) listener = (ArticleListener) getActivity();
        listener.setupArticleList(recyclerView);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ArticleListener) {
            listener = (ArticleListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach, so loadData can only be called while the fragment is
        // attached.
        listener = null;
    }

    public void loadData(){
        if(!loaded){
            loaded = true;
            listener.setupArticleList(recyclerView);
        }else{
            listener.refreshArticles();
        }
    }

    public interface ArticleListener{
        void setupArticleList(RecyclerView recyclerView);
        void refreshArticles();
    }

    public void setLoaded(boolean val){
        this.loaded = val;
    }
}
