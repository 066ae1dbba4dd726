/*
 * Shows article search results in a RecyclerView, one card per ArticleBean with cover, author
 * avatar and nickname, title and like count. setArticles supplies the data as a replacement and
 * addArticles as an append for further pages, and both redraw the whole list. Taps and long taps
 * on a card go to the listener given at construction, together with the article bound to that row.
 */
package com.gartatia.pianpian.ui.search.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Called on every tap and long tap without a null check, so a non-null listener must be
     * passed.
     */
    private OnArticleClickListener listener;
    /**
     * Null until the first setArticles or addArticles call; getItemCount reports 0 until then.
     */
    private List<ArticleBean> articles;

    public ArticleAdapter(Context context, OnArticleClickListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * On the first call the adapter keeps the caller's list itself, not a copy. Later calls clear
     * and refill that same list, so the caller's list changes too; a call with that list itself
     * only redraws.
     */
    public void setArticles(List<ArticleBean> articles) {
        if (this.articles == null) {
            this.articles = articles;
        } else if (this.articles != articles) {
            this.articles.clear();
            this.articles.addAll(articles);
        }
        notifyDataSetChanged();
    }

    /**
     * The first call adopts the caller's list, as setArticles does. Later calls append to the held
     * list, which is the first list passed in, so that list grows as well. For example, setting 10
     * articles and then adding 10 gives 20 rows, and the first list also holds 20.
     */
    public void addArticles(List<ArticleBean> articles) {
        if (this.articles == null) {
            this.articles = articles;
        } else {
            this.articles.addAll(articles);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored and every row uses the same card layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ArticleHolder) holder, position);
    }

    public ArticleHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_article, parent, false);
        return new ArticleHolder(view);
    }

    public void bindHolder(final ArticleHolder holder, int position) {
        // An out-of-range position returns early, leaving the holder with whatever it last showed.
        if (position < 0 || position >= articles.size()) {
            return;
        }
        final ArticleBean article = articles.get(position);
        // The counter is filled from the like count.
        holder.viewCountText.setText(String.valueOf(article.getLike_cnt()));
        holder.coverImage.setImageURI(article.getCover());
        // getAuthor() is dereferenced here and for the nickname, so each article needs a non-null
        // author.
        holder.avatarImage.setImageURI(article.getAuthor().getAvatar());
        holder.titleText.setText(article.getTitle());
        holder.authorText.setText(article.getAuthor().getNickname());
        // The listeners are replaced on every bind, so a recycled holder reports the article of
        // its latest position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArticleClick(article);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onArticleLongClick(article);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * The five child views are looked up once per holder and reused on every bind.
     */
    static class ArticleHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        SimpleDraweeView avatarImage;
        TextView titleText;
        TextView authorText;
        TextView viewCountText;

        public ArticleHolder(View view) {
            super(view);
            this.coverImage = (SimpleDraweeView) view.findViewById(R.id.iv_article_cover);
            this.avatarImage = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
            this.authorText = (TextView) view.findViewById(R.id.tv_username);
            this.viewCountText = (TextView) view.findViewById(R.id.tv_view_count);
        }
    }

    public interface OnArticleClickListener {
        void onArticleClick(ArticleBean article);
        void onArticleLongClick(ArticleBean article);
    }
}
