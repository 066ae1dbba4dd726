/*
 * Article preview screen run by PreviewEditorPresenter. It reads an EditArticleModel from the
 * "articleModel" extra and, whenever the presenter calls getRenderModel, wraps it in a fresh
 * RenderArticleModel. The presenter is attached on resume, detached on pause, released on destroy,
 * and also receives activity results and the back key.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.entity.RenderArticleModel;
import com.gartatia.pianpian.ui.editor.presenter.PreviewEditorPresenter;
import com.gartatia.pianpian.ui.editor.presenter.RenderArticleContract;

/**
 * 预览页
 */
public class PreviewEditorActivity extends BaseActivity implements RenderArticleContract.RenderArticleView{

    private EditArticleModel articleModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previeweditor);
        if(getIntent().getExtras()!=null) {
            articleModel = (EditArticleModel) getIntent().getExtras().get("articleModel");
        }
        presenter =new PreviewEditorPresenter(this,this);
    }

    /**
     * Package-private; assigned in onCreate before onResume attaches it.
     */
    RenderArticleContract.RenderArticlePresenter presenter;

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public RenderArticleModel getRenderModel() {
        // A new wrapper per call around the same EditArticleModel; without extras the model is
        // null and null is what the constructor receives.
        return new RenderArticleModel(articleModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                &&event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed and routed to onBackPressed().
            presenter.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
