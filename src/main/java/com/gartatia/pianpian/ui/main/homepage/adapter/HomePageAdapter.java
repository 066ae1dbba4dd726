/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A page is added to the container when
 * it is instantiated and removed when it is destroyed. Each page view is its own key object, so
 * isViewFromObject is an identity check. Titles come from a parallel array, and an out-of-range
 * position gets an empty title.
 */
package com.gartatia.pianpian.ui.main.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomePageAdapter extends PagerAdapter {
  private List<View> pages;
  private String[] titles;

  public HomePageAdapter(List<View> pages, String[] titles) {
    this.pages = pages;
    this.titles = titles;
  }
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(pages.get(position), position);
    return pages.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return pages.size();
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == arg1;

  }

  @Override
  public int getItemPosition(Object object)
  {
    // Defers to PagerAdapter's default, which reports every page as keeping its position.
    return super.getItemPosition(object);
  }
  @Override
  public CharSequence getPageTitle(int position) {
    return  position < titles.length && position >= 0 ? titles[position] : "";
  }
}
