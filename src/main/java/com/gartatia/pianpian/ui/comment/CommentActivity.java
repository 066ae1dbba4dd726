/*
 * Hosts the comment screen for one article: start launches it with the article id in the "aid"
 * extra, onCreate reads that id, sets the layout and toolbar and builds the presenter, and the
 * resume and pause callbacks start and stop the presenter. Opening and closing play slide
 * animations.
 */
package com.gartatia.pianpian.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.BaseActivity;

public class CommentActivity extends BaseActivity implements CommentContract.CommentView {
    private CommentActivityPresenter presenter;
    private long articleId;
    public static void start(Context context,long articleId) {
        Intent starter = new Intent(context, CommentActivity.class);
        starter.putExtra("aid", articleId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);
        // getLong gives 0 when "aid" is missing, and a negative id leaves articleId at its default
        // of 0.
        if (getIntent().getExtras().getLong("aid")>=0) {
            articleId = getIntent().getExtras().getLong("aid");
        }
        super.initToolbar(R.id.toolbar, "评论", true);
        // The presenter finds its views in its constructor, so this must come after
        // setContentView.
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.stop();
    }

    private void initPresenter() {
        presenter = new CommentActivityPresenter(this, this,articleId);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }
}
