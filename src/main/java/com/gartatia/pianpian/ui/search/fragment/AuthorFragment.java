/*
 * Author-search version of the article fragment: it inflates a RecyclerView and lets the hosting
 * activity, which must implement AuthorListener, fill it. The list goes to setupAuthorList as soon
 * as the view exists. After that, loadData passes it once more and then switches to
 * refreshAuthors, and setLoaded can bring back the first-time path.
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

public class AuthorFragment extends Fragment {
    private RecyclerView recyclerView;
    private AuthorListener listener;

    /**
     * Set by the first loadData call or by setLoaded; for example two loadData calls in a row run
     * setupAuthorList and then refreshAuthors.
     */
    private boolean loaded;

    public static AuthorFragment newInstance() {
        AuthorFragment fragment = new AuthorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AuthorFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_author, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.author_recycle);

        // Fallback for API levels where the platform calls only onAttach(Activity), which leaves
        // the listener unset.
        if(listener == null) listener = (AuthorListener) getActivity();
        listener.setupAuthorList(recyclerView);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AuthorListener) {
            listener = (AuthorListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, loadData has no listener to call, so the host must call it while the
        // fragment is attached.
        listener = null;
    }

    public void loadData(){
        if(!loaded){
            loaded = true;
            listener.setupAuthorList(recyclerView);
        }else{
            listener.refreshAuthors();
        }
    }

    public interface AuthorListener{
        void setupAuthorList(RecyclerView recyclerView);
        void refreshAuthors();
    }

    public void setLoaded(boolean val){
        this.loaded = val;
    }
}
