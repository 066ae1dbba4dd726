/*
 * Hosts a cover-editing screen whose logic lives in CoverEditorPresenter. The activity inflates
 * the layout, unpacks an EditArticleModel from the launching intent's "articleModel" extra and
 * hands that same object back through getArticleModel. The presenter is built once in onCreate,
 * attached on every onResume, detached on every onPause and released in onDestroy; it also
 * receives activity results and the back key.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.presenter.ArticleEditorContract;
import com.gartatia.pianpian.ui.editor.presenter.CoverEditorPresenter;

public class CoverEditorActivity extends BaseActivity implements ArticleEditorContract.ArticleEditorDataSource {

    private EditArticleModel articleModel;
    private ArticleEditorContract.ArticleEditorView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covereditor);
        if(getIntent().getExtras()!=null){
            // The extra must be an EditArticleModel or the cast throws; without extras the field
            // stays null and getArticleModel returns null.
            articleModel=(EditArticleModel) getIntent().getExtras().get("articleModel");
        }
        // Built in onCreate so it exists before the first onResume calls attachView.
        presenter=new CoverEditorPresenter(this, this);
    }

    @Override
    public EditArticleModel getArticleModel() {
        return articleModel;
    }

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
        presenter.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed here, so the screen only closes if finishEditing() closes it.
            presenter.finishEditing();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
