/*
 * Shows the articles of one category. start packs a CategoryBean into the launching intent, and
 * onCreate reads it back. When the bean carries a channel id, onCreate sets the toolbar title and
 * builds the presenter that loads and lists the articles. Lifecycle calls reach the presenter only
 * if it exists, and slide animations mark opening and closing.
 */
package com.gartatia.pianpian.ui.main.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.CategoryBean;
import com.gartatia.pianpian.ui.BaseActivity;

public class CategoryArticleActivity extends BaseActivity implements CategoryContract.ViewCallback {


    private CategoryArticlePresenter presenter;

    private CategoryBean category;


    /**
     * The bean travels as a Serializable extra under "categoryBean", the same key onCreate reads
     * back.
     */
    public static void start(Context from, CategoryBean bean) {
        Intent intent = new Intent(from, CategoryArticleActivity.class);
        intent.putExtra("categoryBean", bean);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_article);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_noanim);

        if(getIntent().getSerializableExtra("categoryBean")!=null){
            category = (CategoryBean) getIntent().getSerializableExtra("categoryBean");
        }
        // Without a bean, or with an empty channel id, neither the toolbar nor the presenter is
        // set up, and presenter stays null.
        if(category!=null&& !TextUtils.isEmpty(category.getChannel_id())){
            initToolbar(R.id.toolbar, category.getName(), true);
            // Must follow setContentView, because the presenter binds its views from this
            // activity's layout.
            initPresenter();
        }

    }


    private void initPresenter(){
        presenter = new CategoryArticlePresenter(this, this, category);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
        // Replaces the closing animation so the screen slides out to the right, mirroring the
        // push-left opening.
        overridePendingTransition(R.anim.push_noanim, R.anim.push_right_out_noalpha);
    }
}
