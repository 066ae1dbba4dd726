/*
 * Text editor screen driven by EditorPresenter. Three static launchers build the intent: start
 * passes no extras, while startWithArticle and startEditingArticle pass an ArticleBean under
 * "articleBean" with entranceType 8002 or 8003. onCreate reads these back, defaulting the type to
 * 8001, and the presenter pulls them through getEditorType and getArticleModel. Lifecycle
 * callbacks, activity results and the back key are all forwarded to the presenter.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;
import com.gartatia.pianpian.ui.editor.presenter.EditorPresenter;
import com.gartatia.pianpian.ui.editor.presenter.TextEditorContract;

public class EditorActivity extends BaseActivity implements TextEditorContract.TextEditorDataSource {

    public static void start(Context context) {
        Intent intent = new Intent(context, EditorActivity.class);
        context.startActivity(intent);
    }

    public static void startWithArticle(Context context,ArticleBean articleBean) {
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("articleBean",articleBean);
        intent.putExtra("entranceType", 8002);
        context.startActivity(intent);
    }

    public static void startEditingArticle(Context context, ArticleBean articleBean) {
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("articleBean", articleBean);
        intent.putExtra("entranceType", 8003);
        context.startActivity(intent);
    }

    private TextEditorContract.TextEditorView  presenter;
    private ArticleBean articleBean;
    /**
     * Kept when the activity is opened through start(), which puts no extras in the intent.
     */
    private int entranceType=8001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        if(getIntent().getExtras()!=null) {
            articleBean = (ArticleBean) getIntent().getExtras().get("articleBean");
            // getIntExtra also falls back to 8001 when extras exist but carry no "entranceType".
            entranceType=getIntent().getIntExtra("entranceType", 8001);
        }
        presenter =new EditorPresenter(this,this);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public int getEditorType() {
        return entranceType;
    }

    @Override
    public EditArticleModel getArticleModel() {
        // A new model is built on every call and not stored, so changes to a returned model are
        // not seen by the next call. A missing bean or one whose aid is 0 gives an empty model,
        // e.g. start() or startWithArticle with aid 0.
        if(articleBean==null || articleBean.getAid()==0){
            return new EditArticleModel();
        }else{
            return new EditArticleModel(articleBean);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed; finishEditing() decides whether and how the editor closes.
            presenter.finishEditing();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
