package com.obdavex.app.wqhouse.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * {@link PagerAdapter} 的一种扩展，它管理已使用的视图的回收。<br>
 *
 * {@link #getView(int, View, android.view.ViewGroup)}传递一个进入的废弃的视图，<br>
 * 重用它来返回一个位置为 position 的view。
 *
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

  /**
   * Returned from getViewType to turn off recycling for a page, both when it is created and when
   * it is destroyed.
   */
  final static int NO_VIEW_TYPE = -1;

  private final ViewRecycler recycleBin;

  public RecyclingPagerAdapter() {
    this(new ViewRecycler());
  }

  RecyclingPagerAdapter(ViewRecycler recycleBin) {
    this.recycleBin = recycleBin;
    // getViewTypeCount runs from the constructor, before subclass fields are set, so overrides
    // must return a constant of at least 1.
    this.recycleBin.setViewTypeCount(getViewTypeCount());
  }

  @Override
  public void notifyDataSetChanged() {
    // Views are moved to the scrap piles first, so the rebuild that follows can reuse them.
    recycleBin.scrapActiveViews();
    super.notifyDataSetChanged();
  }

  // promotes instantiateItem(ViewGroup, int) to final.
  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    final int type = getViewType(position);
    View view = null;

    // 检索回收view
    if (type != NO_VIEW_TYPE) {
      view = recycleBin.retrieveView(position, type);
    }

    // The result must be non-null and have no parent, since it is added straight to the container.
    view = getView(position, view, container);
    container.addView(view);
    return view;
  }

  // promotes destroyItem(ViewGroup, int, Object) to final.
  @Override
  public final void destroyItem(ViewGroup container, int position, Object view) {
    // The view is detached before caching so it can be added to a container again when reused.
    container.removeView((View) view);

    final int type = getViewType(position);

    // 兼容自定义 getViewType
    if (type != NO_VIEW_TYPE) {
      recycleBin.addScrapView((View) view, position, type);
    }
  }

  /**
   * 获取视图的类型标识符。
   * 对于不希望回收其视图的类型，返回 {@link #NO_VIEW_TYPE}。
   * 默认返回0。
   *
   * @see #instantiateItem(ViewGroup, int)
   */
  public int getViewType(int position) {
    return 0;
  }

  /**
   * 返回可用的视图类型数量，不能小于1。默认返回1。
   *
   * @see #getViewType(int)
   */
  public int getViewTypeCount() {
    return 1;
  }

  /**
   * 获取给定位置的页面 {@link View}。<br>
   * convertView 为可重复使用的回收视图，可能为null。
   *
   * @see #getViewType(int)
   * @see #instantiateItem(ViewGroup, int)
   */
  public abstract View getView(int position, View convertView, ViewGroup container);

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as its key object.
    return view == object;
  }

}
