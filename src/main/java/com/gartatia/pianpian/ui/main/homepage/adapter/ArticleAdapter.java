/*
 * Backs the hot-article RecyclerView. It keeps a list of ArticleBean and inflates one
 * item_hot_article row per entry, filled with the cover, title, author avatar, nickname and the
 * comment and view counts. setArticles, appendArticles, removeArticle and clearArticles change the
 * list, and each fires a RecyclerView notification so the rows rebind. Taps on the cover and on
 * the author's name or avatar go by position to the ArticleClickListener. That listener has to be
 * set before rows bind, or bindArticle attaches no handlers to them.
 */
package com.gartatia.pianpian.ui.main.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;
import com.gartatia.pianpian.ui.editor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门文章列表
 */
public class ArticleAdapter extends RecyclerView.Adapter {

    /**
     * Receives row taps by position. While it is null, bindArticle attaches no click handlers at
     * all.
     */
    private ArticleClickListener listener;

    /**
     * Starts as an empty list, so getItemCount() reports 0 before any data arrives and the append
     * paths need no null check.
     */
    private List<ArticleBean> articles = new ArrayList<ArticleBean>();

    /**
     * Activity context used to inflate rows and to resolve the placeholder drawable.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder produces only ArticleViewHolder instances.
        bindArticle((ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleHolder(parent, viewType);
    }

    public ArticleAdapter(Activity activity) {
        context = activity;
    }

    /**
     * The field starts non-null, so this takes the addAll branch and appends rather than replaces.
     * To replace the data, call clearArticles first, as the presenter does before loading page 0.
     */
    public void setArticles(List<ArticleBean> articles) {
        if (this.articles == null) {
            this.articles = articles;
        } else {
            this.articles.addAll(articles);
        }
        notifyDataSetChanged();
    }

    public void appendArticles(List<ArticleBean> articles) {
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Removes a single row and animates only that removal. position must lie within 0..size-1, or
     * List.remove throws IndexOutOfBoundsException.
     */
    public void removeArticle(int position) {
        this.articles.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties the list in place and rebinds everything, which leaves getItemCount() at 0.
     */
    public void clearArticles() {
        if (articles != null) {
            articles.clear();
        }
        notifyDataSetChanged();
    }

    // single item view type
    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant is enough, and createArticleHolder
        // ignores the viewType it receives.
        return 1;
    }

    public ArticleViewHolder createArticleHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false so RecyclerView adds the row itself, while the layout
        // params still come from the parent.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_hot_article, parent, false);
        return new ArticleViewHolder(rootView);

    }

    public void bindArticle(final ArticleViewHolder holder, final int position) {
        // Returns without touching the holder when no data is held, so the holder keeps whatever
        // it showed before.
        if (articles == null || articles.size() == 0) return;

        final ArticleBean article = articles.get(position);
        if (article == null) return;

        // Passes the cover URI and the article placeholder drawable to the ImageLoader builder,
        // and apply() starts the load.
        ImageLoader.ImageLoaderBuilder.forView(holder.thumbnail)
                .setUri(article.getCover())
                .setPlaceholder(ContextCompat.getDrawable(context, R.drawable.icon_placeholder_article))
                .apply();
        holder.title.setText(article.getTitle());


        // The avatar goes straight to the Fresco drawee view as a parsed Uri, and unlike the cover
        // it gets no placeholder.
        holder.authorAvatar.setImageURI(Uri.parse(article.getAuthor().getAvatar()));
        holder.authorName.setText(article.getAuthor().getNickname());
        // Concatenating with an empty string makes setText receive a CharSequence. Passing the int
        // directly would be read as a string resource id.
        holder.commentCount.setText("" + article.getComment_cnt());
        holder.readCount.setText("" + article.getView_cnt());

        // Handlers are created again on each bind and capture this bind's position, so a recycled
        // holder reports the row it was last bound to.
        if (listener != null) {
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long click unconsumed, so the view's default
                    // long-click handling still runs.
                    return false;
                }
            });

            // Both the name and the avatar report onAuthorClick with the avatar view, so the
            // listener sees the same view whichever one was tapped.
            holder.authorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAuthorClick(holder.authorAvatar, position);
                }
            });
            holder.authorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAuthorClick(holder.authorAvatar, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are not followed by
     * notifyDataSetChanged().
     */
    public List<ArticleBean> getArticles() {
        return articles;
    }

    /**
     * Returns null instead of throwing for a position outside 0..size-1. For example, with 20
     * articles, position 20 yields null.
     */
    public ArticleBean getArticle(int position) {
        return position >= 0 && position < articles.size() ? articles.get(position) : null;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. The child views are
     * looked up once per inflated row, and bindArticle reuses them.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnail;
        TextView title;
        SimpleDraweeView authorAvatar;
        TextView authorName;
        TextView readCount;
        TextView commentCount;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.hot_article_image);
            title = (TextView) itemView.findViewById(R.id.hot_article_title);
            authorAvatar = (SimpleDraweeView) itemView.findViewById(R.id.article_author_head);
            authorName = (TextView) itemView.findViewById(R.id.article_author_name);
            readCount = (TextView) itemView.findViewById(R.id.article_read_number);
            commentCount = (TextView) itemView.findViewById(R.id.article_comment_number);
        }
    }

    /**
     * Every callback reports the adapter position captured at bind time rather than the
     * ArticleBean. The listener resolves the article through getArticle.
     */
    public interface ArticleClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onAuthorClick(View view, int position);
    }

    /**
     * Applies only to rows bound after this call, because handlers are attached only inside
     * bindArticle.
     */
    public void setListener(ArticleClickListener listener) {
        this.listener = listener;
    }
}
