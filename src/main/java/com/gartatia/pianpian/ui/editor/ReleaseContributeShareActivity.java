/*
 * Lets the author submit an article to one contribution category. onCreate reads "articleId" and
 * "isPrivate", shows the categories in a three-column grid and loads them, along with the
 * contribution quota, through getContributeInfo. Tapping a category makes it the only one selected
 * and records its channel id. Tapping the contribute button sends articleId and channelId unless
 * the article is private, no category is chosen or a request is already pending; success returns
 * result 10000 and closes the screen. The submitting flag and the categories list are shared by
 * the click handlers and the network callbacks, which all run on the main thread.
 */
package com.gartatia.pianpian.ui.editor;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.bean.dataBean.CategoryBean;
import com.gartatia.pianpian.bean.jsonBean.BaseJson;
import com.gartatia.pianpian.bean.jsonBean.GetContributeJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.adapter.ContributeCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 供稿分享
 *
 */
public class ReleaseContributeShareActivity extends BaseActivity {

    @Bind(R.id.previous_nav_text)
    TextView previous_nav_text;
    @Bind(R.id.main_recyclerview)
    RecyclerView mainRecyclerView;
    @Bind(R.id.contribute_layout)
    TextView contribute_layout;
    @Bind(R.id.max_num)
    TextView max_num;
    @Bind(R.id.remain_num)
    TextView remain_num;


    /**
     * Stays 0 when there are no extras or no "articleId" key.
     */
    private long articleId;
    // 是否是私密文章
    private boolean isPrivate;
    private ArticleClient articleApi;

    /**
     * 0 means no category chosen, and onContributeLayout refuses to submit until onItemClick sets
     * it; a category whose channel id is 0 therefore counts as no choice.
     */
    private long channelId;
    private List<CategoryBean> categories;
    private ContributeCategoryAdapter categoryAdapter;
    /**
     * Set to true when a contribute request is sent. handleContributeInfo sets it back to false,
     * and so does a refused or failed contribute request.
     */
    private boolean submitting=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasecontributeshare);
        ButterKnife.bind(this);

        if(getIntent().getExtras()!=null){
            articleId=getIntent().getLongExtra("articleId",0);
            // Defaults to true, which blocks submission, when extras exist without the key; with
            // no extras at all the field stays false.
            isPrivate=getIntent().getBooleanExtra("isPrivate",true);
        }

        DbUserCache.getInstance().getCurrentUser();

        articleApi=new ArticleClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(), this);

        // Three categories per row, scrolling vertically.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mainRecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter holds this same list, so loadCategories refills it in place with clear and
        // addAll rather than replacing it.
        categories=new ArrayList<>();
        categoryAdapter=new ContributeCategoryAdapter(this,categories);
        categoryAdapter.setOnItemClickListener(new ContributeCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Visits every item so that exactly one is selected: tapping position 2 of 5 marks
                // item 2 and clears items 0, 1, 3 and 4, and channelId takes item 2's channel id.
                int i=0;
                while(i<categories.size()){
                    if(i==position){
                        categories.get(i).setSelected(true);
                        channelId=Long.valueOf(categories.get(position).getChannel_id());
                    }else{
                        categories.get(i).setSelected(false);
                    }
                    i++;
                }
                // A full refresh, because both the old and the new selection change.
                categoryAdapter.notifyDataSetChanged();
            }
        });
        mainRecyclerView.setAdapter(categoryAdapter);
        loadCategories();
    }

    @OnClick(R.id.previous_nav_text)
    public void onPreviousNavText(){
        finish();
    }

    @OnClick(R.id.contribute_layout)
    public void onContributeLayout(){

        // Checks run in this order: a private article gets the dialog, then a missing category
        // gets the toast, then a pending request is ignored.
        if(!isPrivate) {
            if(channelId==0){
                Toast.makeText(this, "请选择投稿种类", Toast.LENGTH_LONG).show();
            }else{

                if(!submitting){
                    // Set before subscribing, so a second tap during the request finds the flag
                    // already raised.
                    submitting=true;
                    // 确认投稿
                    articleApi.contributeArticle(articleId,channelId).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BaseJson>(){

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    submitting=false;
                                    Toast.makeText(ReleaseContributeShareActivity.this, R.string.http_request_error, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(BaseJson json) {
                                    handleContributeResponse(json);
                                }

                                public void handleContributeResponse(BaseJson json){
                                    // Only an error value of 0 shows the toast, returns result
                                    // 10000 and closes the screen. Any other response shows the
                                    // server's errmsg and leaves the screen open for another try.
                                    if( json.error==0){
                                        Toast.makeText(ReleaseContributeShareActivity.this, "投稿成功", Toast.LENGTH_LONG).show();
                                        setResult(10000);
                                        finish();
                                    }else{
                                        submitting=false;
                                        Toast.makeText(ReleaseContributeShareActivity.this, json.errmsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }

            }
        }else{
            // The private-article dialog has one button, which only dismisses it; nothing is sent.
            final NormalDialog dialog = new NormalDialog(this);
            dialog.content("私密文章不能投稿").style(1).btnNum(1)
                    .btnText(new String[]{"确定"}).title("提示")
                    .setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    public void loadCategories(){
        // Results arrive on the main thread, so the handler below can update the list and views
        // directly.
        articleApi.getContributeInfo(articleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetContributeJson>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetContributeJson json) {
                        handleContributeInfo(json);
                    }


                    public void handleContributeInfo(GetContributeJson json ){
                        categories.clear();
                        // Replaces any earlier list; channelId is not reset, so a choice made
                        // before a reload is kept.
                        categories.addAll(json.getResult().getCategory_list());
                        categoryAdapter.notifyDataSetChanged();
                        max_num.setText(json.getResult().getTop_cnt());

                        // Remaining quota is top minus current: top 5 and current 3 gives 2, shown
                        // in the default colour with the button enabled; current 5 or more gives 0
                        // or less, shown as a red "0" with the button disabled and the other
                        // outline.
                        int remain=Integer.valueOf(json.getResult().getTop_cnt())-Integer.valueOf(json.getResult().getCurrent_cnt());
                        if(remain<=0){
                            remain_num.setText("0");
                            remain_num.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.red));
                            contribute_layout.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.common_info_stroke_1_rudius_5));
                            contribute_layout.setEnabled(false);
                        }else{
                            remain_num.setText("" + remain);
                            remain_num.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorDefaultClassic));
                            contribute_layout.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.common_classic_stroke_1_rudius_11));
                            contribute_layout.setEnabled(true);
                        }
                        submitting=false;
                    }
                });
    }


}
