/*
 * Backs the followed-articles RecyclerView. It reuses the item_hot_article row layout and fills
 * each row with the cover, title, author and counts of an ArticleBean. appendArticles adopts the
 * first list it is given and appends to it afterwards, clearArticles empties it in place, and both
 * trigger a full rebind. Item taps hand the ArticleBean itself to FollowedArticleListener, while
 * long presses and avatar taps hand over the bound position.
 */
package com.gartatia.pianpian.ui.main.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.bean.dataBean.ArticleBean;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Adapter for the followed-articles list. The list stays null until the first append, and getItemCount()
 * reports 0 while it is null.
 */
public class FollowedArticleAdapter extends RecyclerView.Adapter {
  private final Context context;

  /**
   * Logs list sizes and tapped positions under the class's simple name.
   */
  Logger log = Logger.getLogger(getClass().getSimpleName());
  private FollowedArticleListener listener;

  private List<ArticleBean> articles;

  public FollowedArticleAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindArticle((FollowedArticleViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createFollowedArticleHolder(parent, viewType);
  }

  /**
   * The first call keeps the caller's list object itself, so later appends and clears change that
   * same list for the caller too.
   */
  public void appendArticles(List<ArticleBean> articles) {
    if (this.articles !=null)
      this.articles.addAll(articles);
    else
      this.articles = articles;
    // Logs the total held after the append, not the number just added. For example, 20 held plus
    // 20 new logs 40.
    log.debug("append data:"+this.articles.size());
    notifyDataSetChanged();
  }

  /**
   * Clears in place, so a list adopted from a caller is emptied for that caller as well.
   */
  public void clearArticles() {
    if (articles != null) {
      articles.clear();
    }
    notifyDataSetChanged();
  }

  public FollowedArticleViewHolder createFollowedArticleHolder(ViewGroup parent, int viewType) {
    // Uses the same layout and view ids as the hot-article list, so the holder below finds the
    // same children.
    View rootView = LayoutInflater.from(context).inflate(R.layout.item_hot_article, parent, false);
    return new FollowedArticleViewHolder(rootView);
  }

  public void bindArticle(final FollowedArticleViewHolder holder, final int position) {
    // Checks the position against the current list before get(), so a negative or too-large
    // position leaves the row untouched.
    if (position < 0 || articles == null || position >= articles.size()) return;
    final ArticleBean article = articles.get(position);
    if (article == null) return;

    // The cover goes straight to the drawee view with no placeholder, whereas ArticleAdapter loads
    // its cover through ImageLoader.
    holder.thumbnail.setImageURI(Uri.parse(article.getCover()));
    holder.title.setText(article.getTitle());

    holder.authorAvatar.setImageURI(Uri.parse(article.getAuthor().getAvatar()));
    holder.authorName.setText(article.getAuthor().getNickname());
    // Empty-string concatenation makes setText take a CharSequence instead of treating the int as
    // a resource id.
    holder.commentCount.setText("" + article.getComment_cnt());
    holder.readCount.setText("" + article.getView_cnt());

    // With no listener set, rows bind without any click handlers.
    if (listener != null) {
      holder.thumbnail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          log.debug("position:"+position);
          // Passes the ArticleBean captured at bind time rather than a position, so the tap
          // resolves to the article this row was bound with.
          listener.onItemClick(holder.itemView, article);
        }
      });
      holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          listener.onItemLongClick(holder.itemView, position);
          // Returning false leaves the long click unconsumed.
          return false;
        }
      });
      // Only the avatar gets an author handler here; the name view gets none.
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
   * Returns null for a position outside 0..size-1; for example, position 5 on a 5-item list yields
   * null. It reads size() directly, so call it only after the first append.
   */
  public ArticleBean getArticle(int position) {
    return position >= 0 && position < articles.size() ? articles.get(position) : null;
  }

  /**
   * Static nested holder that looks up the row's child views once per inflation.
   */
  static class FollowedArticleViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView thumbnail;
    TextView title;
    SimpleDraweeView authorAvatar;
    TextView authorName;
    TextView readCount;
    TextView commentCount;

    public FollowedArticleViewHolder(View itemView) {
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
   * onItemClick receives the article itself, while the other two callbacks receive a position.
   */
  public interface FollowedArticleListener {
    void onItemClick(View view, ArticleBean article);

    void onItemLongClick(View view, int position);

    void onAuthorClick(View view, int position);
  }

  public void setListener(FollowedArticleListener listener) {
    this.listener = listener;
  }
}
