/*
 * Feeds a RecyclerView for the user's own zone. Position 0 is always a header that shows the
 * collect, fans and follow counts. Article rows follow it, or a single placeholder row takes their
 * place when the list is empty. Callers load data with setArticles, appendArticles,
 * replaceArticles and clearNonDraftArticles, each of which calls notifyDataSetChanged. setCounts
 * and setUserInfo only store values, which show up on the next bind. The userInfo field decides
 * two things: whether header taps open MyActivity or the login screen, and whether a public
 * article shows its label. Article positions are shifted by one because of the header.
 */
package com.gartatia.pianpian.ui.main.myzone;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.bean.dataBean.UserInfoBean;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;
import com.gartatia.pianpian.ui.BaseActivity;
import com.gartatia.pianpian.ui.profile.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class MyZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header numbers, shown as plain decimal text when position 0 is bound.
     */
    private int collectCount = 0;
    private int fansCount = 0;
    private int followCount = 0;
    /**
     * Starts empty rather than null, so the size-based counts below work before any data arrives.
     */
    private List<ArticleBean> articles = new ArrayList<>();
    private Context context;
    private UserInfoBean userInfo;

    public MyZoneAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Keeps a copy of the given list, so later appends and removals leave the caller's list as it
     * is, and the adapter's own list can be passed back in.
     */
    public void setArticles(List<ArticleBean> articles) {
        this.articles = new ArrayList<>(articles);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the header keeps its old numbers until something else rebinds position
     * 0.
     */
    public void setCounts(int collectCount, int fansCount, int followCount) {
        this.collectCount = collectCount;
        this.fansCount = fansCount;
        this.followCount = followCount;
    }

    public void appendArticles(List<ArticleBean> articles) {
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }


    /**
     * Takes an index into the article list, not an adapter position; the click listener passes
     * position - 1 for this reason.
     */
    public ArticleBean getArticle(int position) {
        return articles.get(position);
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    // 0: header, 1: article item, 2: placeholder when there are no articles
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        // Any non-zero position is a placeholder while the list is empty; getItemCount keeps that
        // to exactly position 1.
        return (articles == null || articles.size() == 0) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.my_zone_head, parent, false);
            return new HeadViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_my_zone, parent, false);
            return new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.view_myzone_placeholder, parent, false);
            return new PlaceholderViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.mCollectNumber.setText(collectCount + "");
            headViewHolder.mFansNumber.setText(fansCount + "");
            headViewHolder.mFollowNumber.setText("" + followCount);
            // Listeners are set again on every bind of the header. Each one passes a tab index, 0
            // for collect, 1 for fans and 2 for follow, and falls back to the login screen only
            // when the context is a BaseActivity.
            headViewHolder.itemView.findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        MyActivity.start(context, 0,userInfo);
                    } else if (context instanceof BaseActivity) {
                        ((BaseActivity) context).openLoginScreen();
                    }
                }
            });
            headViewHolder.itemView.findViewById(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        MyActivity.start(context, 1,userInfo);
                    } else if(context instanceof BaseActivity){
                        ((BaseActivity)context).openLoginScreen();
                    }
                }
            });
            headViewHolder.itemView.findViewById(R.id.ll_follow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        MyActivity.start(context, 2,userInfo);
                    }  else if(context instanceof BaseActivity){
                        ((BaseActivity)context).openLoginScreen();
                    }
                }
            });
        } else if (holder.getItemViewType() == 1) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Subtracts the header row, so adapter position 3 maps to article index 2, the third
            // article.
            final int index = position - 1;
            ArticleBean article = articles.get(position - 1);
            Uri coverUri = Uri.parse(article.getCover());
            viewHolder.mCover.setImageURI(coverUri);

            // An article with a null or empty title is shown as a draft label instead.
            String title = "草稿";
            if (article.getTitle() != null && article.getTitle().length() != 0) {
                title = article.getTitle();
            }
            viewHolder.mArticleTitle.setText(title);
            if (!TextUtils.isEmpty(article.getPubdate())) {
                viewHolder.mArticleTime.setText(article.getPubdate());
            }
            // 'access_status',//状态；0为私有，1为全部可见，-1为草稿箱
            switch (article.getAccess_status()) {
                case -1:
                    viewHolder.draftTipImage.setVisibility(View.VISIBLE);
                    viewHolder.mArticleType.setVisibility(View.GONE);
                    break;
                case 0:
                    viewHolder.mArticleType.setText("私密");
                    viewHolder.mArticleType.setVisibility(View.VISIBLE);
                    viewHolder.draftTipImage.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.mArticleType.setText("公开");
                    User u = DbUserCache.getInstance().getCurrentUser();
                    // The public label is shown only when the cached current user has the same uid
                    // as the zone's user; otherwise it stays hidden.
                    if(userInfo != null && u != null && u.getUid() == userInfo.getUid()){
                        viewHolder.mArticleType.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.mArticleType.setVisibility(View.GONE);
                    }
                    viewHolder.draftTipImage.setVisibility(View.GONE);
                    break;
            }
            viewHolder.mArticleLookNumber.setText(article.getView_cnt() + "");
            viewHolder.mArticleCommentNumber.setText(article.getComment_cnt() + "");
            // The click listener is attached only if one was set before this row is bound; rows
            // bound earlier keep no listener.
            if (itemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the article index captured at bind time, not the holder's
                        // current adapter position.
                        itemClickListener.onItemClick(holder.itemView, index);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 2 (header plus placeholder); 3 articles give 4 (header plus 3 rows).
        return (articles == null || articles.size() == 0) ? 2 : articles.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_article_title)
        TextView mArticleTitle;
        @Bind(R.id.tv_article_time)
        TextView mArticleTime;
        @Bind(R.id.tv_article_type)
        TextView mArticleType;
        @Bind(R.id.tv_article_look_number)
        TextView mArticleLookNumber;
        @Bind(R.id.tv_article_comment_number)
        TextView mArticleCommentNumber;
        @Bind(R.id.iv_cover)
        SimpleDraweeView mCover;
        @Bind(R.id.tip_draft)
        ImageView draftTipImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_collect_number)
        TextView mCollectNumber;
        @Bind(R.id.tv_follow_number)
        TextView mFollowNumber;
        @Bind(R.id.tv_fans_number)
        TextView mFansNumber;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Needs no bound views, because the placeholder layout is only shown and never filled.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the adapter's own list, so a caller's changes to it appear in the adapter without a
     * notify call.
     */
    public List<ArticleBean> getArticles() {
        return articles;
    }

    // 删除当前列表中的私密和公开文章，加入新的文章列表
    public void replaceArticles(List<ArticleBean> newArticles) {
        // Walks from the end so that removing item i does not shift the indices still to be
        // visited. Only status 0 and 1 are removed, so drafts with status -1 stay ahead of the
        // appended list.
        for (int i = articles.size() - 1; i >= 0; i--) {
            ArticleBean articleBean = articles.get(i);
            if (articleBean.getAccess_status() == 0 || articleBean.getAccess_status() == 1) {
                articles.remove(i);
            }
        }
        // New articles go after the drafts that were kept.
        articles.addAll(newArticles);
        notifyDataSetChanged();
    }

    // 删除全部非草稿的文章，并清空用户信息
    public void clearNonDraftArticles(){
        // Does nothing, and does not notify, when articles is null.
        if(articles != null) {
            for (int i = articles.size() - 1; i >= 0; i--) {
                ArticleBean articleBean = articles.get(i);
                if (articleBean.getAccess_status() == 0 || articleBean.getAccess_status() == 1) {
                    articles.remove(i);
                }
            }
            // With userInfo cleared, header taps go to the login screen and public labels are
            // hidden on the next bind.
            userInfo = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Read when a row is bound, so it must be set before the data arrives for it to apply to every
     * row.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
