/*
 * Cover preview screen driven by PreviewCoverPresenter, which gets the EditArticleModel from the
 * "articleModel" extra through getEditModel (null without extras). Like the music editor, it
 * enters with push_down_in and leaves with push_up_out through the overridden finish. Lifecycle
 * events, activity results and the back key all go to the presenter, which decides when the screen
 * ends.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.presenter.EditArticleContract;
import com.gartatia.pianpian.ui.editor.presenter.PreviewCoverPresenter;

/**
 * 自定义图片页
 */
public class PreviewCoverActivity extends BaseActivity implements EditArticleContract.EditArticleView{

    private EditArticleModel articleModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewcover);
        overridePendingTransition(R.anim.push_down_in, R.anim.push_noanim);
        if(getIntent().getExtras()!=null) {
            // getEditModel returns this same instance on every call, so changes the presenter
            // makes to it last for the life of this screen.
            articleModel = (EditArticleModel) getIntent().getExtras().get("articleModel");
        }
        presenter =new PreviewCoverPresenter(this,this);
    }

    private EditArticleContract.EditArticlePresenter presenter;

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
        // Runs after super.finish() so every close path uses the slide-up exit.
        overridePendingTransition(R.anim.push_noanim, R.anim.push_up_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy(), so the presenter must not rely on the activity's views
        // still being usable.
        presenter.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed and handed to presenter.onBackPressed() instead of closing the
            // screen.
            presenter.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    public EditArticleModel getEditModel() {
        return articleModel;
    }
}
