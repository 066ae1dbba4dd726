/*
 * Hosts the text editor screen and holds the TextEditModel that a TextEditorPresenter reads
 * through getTextModel. The presenter is attached in onResume, detached in onPause and released in
 * onDestroy.
 */
package com.gartatia.pianpian.ui.editor;

import android.os.Bundle;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.entity.TextEditModel;
import com.gartatia.pianpian.ui.editor.presenter.TextEditContract;
import com.gartatia.pianpian.ui.editor.presenter.TextEditorPresenter;

public class TextEditorActivity extends BaseActivity implements TextEditContract.TextEditView {
    private TextEditContract.TextEditPresenter presenter;
    private TextEditModel textEditModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texteditor);
        // When extras are present, the model is taken from the 'textEditModel' entry, which gives
        // null if that key is absent. Only an intent without any extras gets a fresh empty model.
        if (getIntent().getExtras()!= null){
            textEditModel = (TextEditModel) getIntent().getExtras().get("textEditModel");
        }
        else textEditModel = new TextEditModel();

        presenter = new TextEditorPresenter(this,this);


    }

    @Override
    public TextEditModel getTextModel() {
        return textEditModel;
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
}
