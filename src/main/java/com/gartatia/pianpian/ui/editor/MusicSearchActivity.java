/*
 * Music search screen whose behaviour lives in MusicSearchPresenter; the activity inflates the
 * layout, creates the presenter and forwards only lifecycle events to it: attach on resume, detach
 * on pause, release on destroy.
 */
package com.gartatia.pianpian.ui.editor;

import android.os.Bundle;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.presenter.MusicSearchPresenter;
import com.gartatia.pianpian.ui.editor.presenter.SimpleContract;

public class MusicSearchActivity extends BaseActivity  implements SimpleContract.SimpleView{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicsearch);
        presenter=new MusicSearchPresenter(this,this);
    }

    /**
     * Declared below onCreate but assigned there, before the first onResume uses it.
     */
    private SimpleContract.SimplePresenter presenter;

    @Override
    protected void onResume() {
        super.onResume();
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
        // release() is the last call the presenter receives, after super.onDestroy().
        presenter.release();
    }

}
