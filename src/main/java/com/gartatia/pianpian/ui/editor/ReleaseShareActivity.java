/*
 * Hosts the release share screen and hands its behaviour to a ReleaseSharePresenter, which reads
 * the article id back through getArticleId. The presenter is attached while the activity is
 * resumed, detached on pause and released on destroy. An activity result with code 10000 is
 * forwarded to it as showContributed.
 */
package com.gartatia.pianpian.ui.editor;

import android.content.Intent;
import android.os.Bundle;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.presenter.DurationContract;
import com.gartatia.pianpian.ui.editor.presenter.ReleaseSharePresenter;

public class ReleaseShareActivity extends BaseActivity implements DurationContract.DurationView {

    DurationContract.DurationPresenter presenter;
    private long articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releaseshare);
        // The 'aid' extra is read only when the intent carries extras; otherwise articleId stays
        // 0.
        if (getIntent().getExtras()!=null){
            articleId = getIntent().getLongExtra("aid",0);
        }
        presenter = new ReleaseSharePresenter(this,this);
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
        // Only result code 10000 marks the article as contributed. Any other result is ignored.
        if (resultCode == 10000){
            presenter.showContributed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public long getArticleId() {
        return articleId;
    }
}
