/*
 * Music editing screen run by MusicEditorPresenter, which reads the MusicBean from the "musicBean"
 * extra through getMusic (null when launched without extras). The screen slides in with
 * push_down_in when created and, because finish is overridden, slides out with push_up_out however
 * it is closed. The presenter is attached in onResume, detached in onPause and released in
 * onDestroy, and it also receives activity results and the back key.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.MusicBean;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.presenter.MusicEditContract;
import com.gartatia.pianpian.ui.editor.presenter.MusicEditorPresenter;

public class MusicEditorActivity extends BaseActivity implements MusicEditContract.MusicEditView{

    private MusicBean musicBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musiceditor);
        // Called in onCreate right after launch so this entry animation replaces the default one.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_noanim);
        if(getIntent().getExtras()!=null) {
            musicBean = (MusicBean) getIntent().getExtras().get("musicBean");
        }
        presenter=new MusicEditorPresenter(this,this);
    }

    /**
     * Assigned in onCreate, so it is set before onResume calls attachView.
     */
    private MusicEditContract.MusicEditPresenter presenter;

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
    public void finish() {
        super.finish();
        // Applied after super.finish() so the exit animation covers every close, including one the
        // presenter starts.
        overridePendingTransition(R.anim.push_noanim, R.anim.push_up_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed and handed to presenter.onBackPressed(). The activity only closes
            // if the presenter finishes it.
            presenter.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public MusicBean getMusic() {
        return musicBean;
    }
}
