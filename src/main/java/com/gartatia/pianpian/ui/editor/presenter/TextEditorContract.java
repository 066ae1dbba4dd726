/*
 * Pairs a data source that supplies the article model and an int editor type with a view, tied to
 * that source, that releases, finishes editing and receives activity results.
 */
package com.gartatia.pianpian.ui.editor.presenter;

import android.content.Intent;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;

public interface TextEditorContract {
    interface TextEditorDataSource extends BaseView {
        EditArticleModel getArticleModel();
        int getEditorType();
    }
    interface TextEditorView extends PresenterView<TextEditorDataSource> {
        void release();
        void finishEditing();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
