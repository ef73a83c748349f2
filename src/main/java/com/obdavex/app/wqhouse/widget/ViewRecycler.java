/*
 * Keeps views removed from a pager in one SparseArray per view type, keyed by the position they
 * last held, and hands them back for reuse. setViewTypeCount must run first, as
 * RecyclingPagerAdapter's constructor does, because every other method reads the arrays it
 * creates. addScrapView stores a view, and retrieveView takes one back, preferring the same
 * position. scrapActiveViews moves tracked active views into scrap and then trims each pile.
 */
package com.obdavex.app.wqhouse.widget;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * 视图的简单回收器。
 */
public class ViewRecycler {

  // View 回收器
  private SparseArray<View>[] scrapViewsByType;

  // 类型个数
  private int viewTypeCount;

  /**
   * Shortcut to the type-0 pile, used directly whenever there is only one view type.
   */
  private SparseArray<View> typeScrap;

  /**
   * 当前可见的 view引用
   */
  private View[] activeViews = new View[0];
  private int[] activeViewTypes = new int[0];

  /**
   * 设置视图类型的数量，并为每种类型创建回收器。
   *
   * @param viewTypeCount 类型的数量
   */
  public void setViewTypeCount(int viewTypeCount) {
    // Fewer than one type would leave no pile at all, so it is rejected.
    if (viewTypeCount < 1) {
      throw new IllegalArgumentException(
          "Can't have a viewTypeCount < 1");
    }

    // item view 的类型范围
    @SuppressWarnings("unchecked")
    SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
    for (int i = 0; i < viewTypeCount; i++) {
      scrapViews[i] = new SparseArray<>();
    }

    this.viewTypeCount = viewTypeCount;
    typeScrap = scrapViews[0];
    scrapViewsByType = scrapViews;
  }

  /**
   * 根据 view 的 type 获取其引用，如果能获取到则从回收器中移除
   *
   * @param position 索引
   * @param type 指定type
   * @return 返回缓存的view
   */
  View retrieveView(int position, int type) {
    // With one type, the type argument is ignored. With several, a type outside 0..count-1 yields
    // null rather than an exception.
    return viewTypeCount == 1 ? retrieveFromScrap(typeScrap, position)
        : type >= 0 && type < scrapViewsByType.length ? retrieveFromScrap(
        scrapViewsByType[type], position) : null;
  }

  /**
   * 根据 type 将 view 回收保存起来
   *
   * @param scrap The view to add
   * @param position 视图位置
   * @param type 视图类型
   */
  void addScrapView(View scrap, int position, int type) {
    if (viewTypeCount == 1) {
      typeScrap.put(position, scrap);
    } else {
      // This branch does no range check, so type must lie in 0..viewTypeCount-1. A put at a
      // position already in use replaces the older view.
      scrapViewsByType[type].put(position, scrap);
    }

    if (android.os.Build.VERSION.SDK_INT >= 14) {
      scrap.setAccessibilityDelegate(null);
    }
  }

  /**
   * 将所有缓存的view从当前视图中移除，并将其缓存到回收器中<br>
   * 并且如果不需要的话，修剪我们的废料回收
   */
  void scrapActiveViews() {
    final View[] activeViews = this.activeViews;
    final int[] activeViewTypes = this.activeViewTypes;
    final boolean multipleTypes = viewTypeCount > 1;
    SparseArray<View> scrapViews = typeScrap;
    final int count = activeViews.length;

    // Each active view is cleared from both tracking arrays and, if its type is valid, filed under
    // its array index as its position.
    for (int i = count - 1; i >= 0; i--) {
      final View victim = activeViews[i];

      if (victim != null) {
        final int whichType = activeViewTypes[i];

        activeViews[i] = null;
        activeViewTypes[i] = -1;

        if (!isValidViewType(whichType)) {
          // 不将其添加到回收器中
          continue;
        }

        if (multipleTypes) {
          scrapViews = scrapViewsByType[whichType];
        }
        scrapViews.put(i, victim);

        if (Build.VERSION.SDK_INT >= 14) {
          victim.setAccessibilityDelegate(null);
        }
      }
    }

    trimScrapViews();
  }

  /**
   * 修剪回收器们的视图的数量，使回收器的数量等于当前的 活动 view 数量
   */
  private void trimScrapViews() {
    final View[] activeViews = this.activeViews;
    final int activeViewCount = activeViews.length;
    final int typeCount = this.viewTypeCount;
    final SparseArray<View>[] scrapViewsByType = this.scrapViewsByType;

    for (int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
      final SparseArray<View> scrapPile = scrapViewsByType[typeIndex];
      final int length = scrapPile.size();
      // Drops entries from the highest key down until the pile is no larger than the active array.
      // For example, with no active views and a pile of three, extras is 3 and all three are
      // removed.
      final int extras = length - activeViewCount;
      int i = length - 1;

      for (int j = 0; j < extras; j++) {
        scrapPile.remove(scrapPile.keyAt(i--));
      }
    }
  }

  /**
   * 从回收器中检索视图，如果找到则将其删除。在找不到匹配项时，返回并删除最后一个视图
   *
   * @param scrapViews 回收器
   * @param position 需要查找回收器对于的视图的位置
   * @return 找到的视图，回收器为空时为null
   */
  static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
    int size = scrapViews.size();
    if (size > 0) {
      // See if we still have a view for this position.
      for (int i = 0; i < size; i++) {
        int fromPosition = scrapViews.keyAt(i);
        View view = scrapViews.get(fromPosition);
        if (fromPosition == position) {
          scrapViews.remove(fromPosition);
          return view;
        }
      }
      // No exact match, so take the entry at the last index, which in a SparseArray is the highest
      // position. Example: with keys {2, 5}, asking for 3 returns and removes the view stored at
      // 5.
      int index = size - 1;
      View r = scrapViews.valueAt(index);
      scrapViews.remove(scrapViews.keyAt(index));
      return r;
    } else {
      return null;
    }
  }

  /**
   * 判断视图类型是否有效，只有有效类型的视图才会被放入回收器
   *
   * @param whichType 视图类型
   * @return 类型不小于0时为true
   */
  protected boolean isValidViewType(final int whichType) {
    // Negative types, including the adapter's NO_VIEW_TYPE of -1, are never filed; subclasses may
    // override this check.
    return whichType >= 0;
  }


}
