/*
 * Backs the horizontal category RecyclerView. It inflates one item_hot_category cell per
 * CategoryBean and shows only the image, with the name view hidden. Adding and clearing categories
 * both rebind every cell. Taps and long presses report their position to CategoryClickListener,
 * which resolves the category through getCategory.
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
import com.gartatia.pianpian.bean.dataBean.CategoryBean;

import java.util.List;

/**
 * Adapter for the horizontal category strip. Categories stay null until the first append, and getItemCount()
 * counts that as 0.
 */
public class HotCategoryAdapter extends RecyclerView.Adapter {

  private final Context context;
  /**
   * Created once from the constructor's context and reused for every cell inflation.
   */
  private final LayoutInflater inflater;
  private List<CategoryBean> categories;
  private CategoryClickListener listener;

  public HotCategoryAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindCategory((CategoryViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCategoryHolder(parent, viewType);
  }

  /**
   * The first call keeps the caller's list object itself, so later appends and clears act on that
   * same list.
   */
  public void appendCategories(List<CategoryBean> categories) {
    if (this.categories != null)
      this.categories.addAll(categories);
    else
      this.categories = categories;
    notifyDataSetChanged();
  }

  public void clearCategories() {
    if (categories != null) {
      categories.clear();
    }
    notifyDataSetChanged();
  }

  /**
   * Returns null outside 0..size-1; for example, with 8 categories, position 8 yields null. It
   * reads size() directly, so a list must have been appended first.
   */
  public CategoryBean getCategory(int position) {
    return position >= 0 && position < categories.size() ? categories.get(position) : null;
  }

  public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
    View rootView = inflater.inflate(R.layout.item_hot_category, parent, false);
    return new CategoryViewHolder(rootView);
  }

  @Override
  public int getItemCount() {
    return categories == null ? 0 : categories.size();
  }

  public void bindCategory(final CategoryViewHolder holder, final int position) {
    // The bounds and holder checks run before get(), so an out-of-range position or a null holder
    // returns without binding.
    if (position < 0 || position >= categories.size() || holder == null) return;

    final CategoryBean category = categories.get(position);
    if (category == null) return;
    // Parses the image string into a Uri and hands it to the Fresco drawee view.
    holder.photoView.setImageURI(Uri.parse(category.getImage()));
    // The name view is hidden on every bind, so each cell shows the picture alone.
    holder.nameView.setVisibility(View.GONE);
    if (listener != null) {
      // Handlers go on the whole cell and capture this bind's position.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onItemClick(holder.itemView, position);
        }
      });
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          listener.onItemLongClick(holder.itemView, position);
          // Returning false leaves the long click unconsumed.
          return false;
        }
      });
    }
  }

  public void setListener(CategoryClickListener listener) {
    this.listener = listener;
  }

  static class CategoryViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    SimpleDraweeView photoView;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.category_item_name);
      photoView = (SimpleDraweeView) itemView.findViewById(R.id.category_item_photo);
    }
  }

  /**
   * Both callbacks receive the cell's root view and the position captured at bind time.
   */
  public interface CategoryClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }
}
