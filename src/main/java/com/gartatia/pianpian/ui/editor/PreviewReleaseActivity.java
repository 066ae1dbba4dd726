/*
 * Shows a released article through PreviewReleasePresenter, which reads the ArticleBean's id, url,
 * access status, like and comment counts and liked flag through this activity. It opens either
 * with a bean already in hand (startWithArticle, no share prompt) or through loadArticleAndStart,
 * which fetches the article by id on an IO thread and then, on the main thread, starts this screen
 * and finishes the caller. When "needShare" is true, ReleaseShareActivity opens one second after
 * creation with the article id. The getters read the bean directly, so the intent has to carry
 * one.
 */
package com.gartatia.pianpian.ui.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.api.article.ArticleClient;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.jsonBean.GetArticleJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.editor.presenter.ArticleContract;
import com.gartatia.pianpian.ui.editor.presenter.PreviewReleasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PreviewReleaseActivity extends BaseActivity implements ArticleContract.ArticleView{

    /**
     * Created on the main thread with the activity, so the delayed share runnable runs on the UI
     * thread.
     */
    private Handler handler=new Handler();

    private ArticleBean articleBean;
    // 是否弹出分享设置
    private boolean needShare;

    public static void startWithArticle(Context context, ArticleBean articleBean){
        Intent intent=new Intent(context,PreviewReleaseActivity.class);
        intent.putExtra("articleBean",articleBean);
        intent.putExtra("needShare",false);
        context.startActivity(intent);
    }

    /**
     * Only a response with error 0 acts; a failed request or any other error code leaves the
     * calling activity as it is.
     */
    public static void loadArticleAndStart(final Activity activity,long articleId,final boolean needShare){
        ArticleClient articleClient=new ArticleClient(AppComponents.getInstance(), PianpianApplication.getInstance().getOkHttpClient(),activity);
        // 跳转到预览发布
        articleClient.getArticle(articleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetArticleJson>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetArticleJson json) {
                        handleArticle(json);
                    }

                    public void handleArticle(GetArticleJson json ){
                        // On success the caller gets result 10013 and is finished, so this screen
                        // replaces it in the task.
                        if(json.error==0){
                            Intent intent = new Intent(activity, PreviewReleaseActivity.class);
                            intent.putExtra("articleBean", json.getResult());
                            intent.putExtra("needShare", needShare);
                            activity.startActivity(intent);
                            activity.setResult(10013);
                            activity.finish();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewrelease);
        if(getIntent().getExtras()!=null) {
            articleBean = (ArticleBean) getIntent().getExtras().get("articleBean");
            // getBoolean defaults to false, so the share prompt appears only when the launcher
            // passed needShare true.
            needShare = getIntent().getExtras().getBoolean("needShare");
        }
        presenter =new PreviewReleasePresenter(this,this);

        // 如果需要弹出分享框
        if(needShare){
            // getArticleId() is read when the runnable fires after 1000 ms, using the bean loaded
            // above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent moreIntent=new Intent(PreviewReleaseActivity.this,ReleaseShareActivity.class);
                    moreIntent.putExtra("aid",getArticleId());
                    startActivity(moreIntent);
                }
            }, 1000);
        }
    }

    ArticleContract.ArticlePresenter presenter;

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
        // release() is the last call the presenter receives, after super.onDestroy().
        presenter.release();
    }

    @Override
    public long getArticleId() {
        // Values are read live from the bean on each call, so changes made to it show up at once.
        return articleBean.getAid();
    }

    @Override
    public String getArticleUrl() {
        return articleBean.getArticle_url();
    }

    /**
     * Together with setAccessStatus this reads and writes the bean in place; neither belongs to
     * the ArticleView contract.
     */
    public int getAccessStatus() {
        return articleBean.getAccess_status();
    }

    @Override
    public int getLikeCount() {
        return articleBean.getLike_cnt();
    }

    @Override
    public int getCommentCount() {
        return articleBean.getComment_cnt();
    }

    @Override
    public boolean hasLiked() {
        return articleBean.isHas_liked();
    }

    /**
     * Changes the shared bean, so later getArticle and getAccessStatus calls return the new
     * status.
     */
    public void setAccessStatus(int status) {
        articleBean.setAccess_status(status);
    }

    @Override
    public ArticleBean getArticle() {
        return articleBean;
    }
}
