package com.gartatia.pianpian.ui.editor.presenter;

import android.content.Intent;

import com.gartatia.pianpian.ui.BaseView;
import com.gartatia.pianpian.ui.PresenterView;
import com.gartatia.pianpian.ui.editor.entity.EditArticleModel;

/**
 * Pairs the article editor's data source, which supplies the EditArticleModel, with a view that
 * releases, finishes and handles activity results.
 */
public interface ArticleEditorContract {
    interface ArticleEditorDataSource extends BaseView {
        EditArticleModel getArticleModel();
    }

    interface ArticleEditorView extends PresenterView<ArticleEditorDataSource> {
        void release();
        void finishEditing();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
