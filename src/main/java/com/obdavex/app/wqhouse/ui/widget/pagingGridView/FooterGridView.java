/*
 * Extends GridView so that full-width footer rows can follow the grid items. Footers are kept as
 * FooterInfo records, and each footer view is wrapped in a FooterFrameLayout that measures itself
 * to the grid's inner width. When setAdapter is called while at least one footer exists, the
 * adapter is wrapped in FooterWrapperAdapter, which shares the same footer list. The wrapper pads
 * the last partial data row with invisible cells and gives each footer a whole row: a leading cell
 * holding the footer, then numColumns - 1 invisible fillers. onMeasure passes the column count,
 * column width and a measured row height back into the wrapper.
 */
package com.obdavex.app.wqhouse.ui.widget.pagingGridView;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支持添加底部View的 GridView
 * 底部View默认占据一排完整的宽度，可以响应item点击事件
 */
public class FooterGridView extends GridView {


    private static final String TAG = "FooterGridView";

    /**
     * Passed by reference into any FooterWrapperAdapter built in setAdapter, so adds and removes
     * made here change what the wrapper reports.
     */
    private ArrayList<FooterInfo> footerViews;


    public FooterGridView(Context context) {
        super(context);
        footerViews = new ArrayList<FooterInfo>();
        init();
    }

    public FooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerViews = new ArrayList<FooterInfo>();
        init();
    }

    public FooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerViews = new ArrayList<FooterInfo>();
        init();
    }

    /**
     * Turns clipping off once. The empty override below stops later setClipChildren calls from
     * turning it back on, so children may draw outside their cell bounds.
     */
    private void init() {
        super.setClipChildren(false);
    }

    /**
     * Ignores the argument, so clipping stays off as init set it.
     */
    @Override
    public void setClipChildren(boolean clipChildren) {
    }

    /**
     * After the normal measure pass, pushes the resolved column count, column width and the height
     * of one data item into the wrapper. setNumColumns notifies observers only when the count
     * actually changes, so repeated measures do not trigger a data change each time.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter lAdapter = getAdapter();
        if (lAdapter != null && lAdapter instanceof FooterWrapperAdapter) {
            FooterWrapperAdapter wrapperAdapter = (FooterWrapperAdapter) lAdapter;
            wrapperAdapter.setNumColumns(getNumColumns());
            wrapperAdapter.setColumnWidth(getColumnWidth());
            wrapperAdapter.setRowHeight(getRowHeight());
        }
    }

    /**
     * Rejects the call when a plain adapter is already set, because only the wrapper knows about
     * footers. The data object is what getItem returns for cells in the footer's row, and
     * isSelectable feeds isEnabled for the footer's leading cell.
     */
    public void addFooterView(View v, Object data, boolean isSelectable) {
        if (getAdapter() != null && !(FooterWrapperAdapter.class.isInstance(getAdapter()))) {
            throw new IllegalStateException("Cannot add footer view to grid -- setAdapter has "
                    + "already been called.");
        }
        FooterInfo info = new FooterInfo();
        FrameLayout fl = new FooterFrameLayout(getContext());
        info.view = v;
        // A View can have only one parent, so a view still sitting in an earlier footer container
        // is detached before being added to the new one.
        if (v.getParent() instanceof FooterFrameLayout) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        fl.addView(v);
        info.container = fl;
        info.data = data;
        info.selectable = isSelectable;
        // Appending places the new footer row below any existing footer rows.
        footerViews.add(info);
        // the adapter is already the wrapper: let it know about the new footer
        if (getAdapter() != null) {
            ((FooterWrapperAdapter) getAdapter()).notifyFooterChanged();
        }
    }

    /**
     * Adds a footer with no data object that can respond to item clicks.
     */
    public void addFooterView(View v) {
        addFooterView(v, null, true);
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    /**
     * Returns true only when an installed adapter reported the removal. With no adapter set, the
     * footer is still dropped from the list, but the method returns false.
     */
    public boolean removeFooterView(View v) {
        if (footerViews.size() > 0) {
            boolean result = false;
            if (getAdapter() != null) {
                if (((FooterWrapperAdapter) getAdapter()).removeFooterView(v)) {
                    result = true;
                }
            }
            // When no adapter is set, this is the only place the footer is removed.
            removeViewFromList(v, footerViews);
            return result;
        }
        return false;
    }

    /**
     * Removes only the first entry whose view is the same instance. The comparison is by identity,
     * not by equals.
     */
    private void removeViewFromList(View v, ArrayList<FooterInfo> list) {
        int len = list.size();
        for (int i = 0; i < len; ++i) {
            FooterInfo info = list.get(i);
            if (info.view == v) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Wraps the adapter only when footers exist at this moment. With none, the adapter is set
     * directly, and a later addFooterView made with that adapter in place throws. One column is
     * the wrapper's default, so only larger counts are passed here; onMeasure sets the count again
     * later.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (footerViews.size() > 0) {
            FooterWrapperAdapter lFooterWrapperAdapter
                    = new FooterWrapperAdapter(footerViews, adapter);
            int numColumns = this.getNumColumns();
            if (numColumns > 1) {
                lFooterWrapperAdapter.setNumColumns(numColumns);
            }
            super.setAdapter(lFooterWrapperAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Returns the measured height of the last wrapped data item, which the wrapper uses as the
     * minimum height of padding cells. A fresh view is built through the wrapper's getView, which
     * delegates data positions to the wrapped adapter. It gets default layout params if it has
     * none and is measured with an unspecified size. Returns 0 when there is no wrapper or no
     * data.
     */
    private int getRowHeight() {
        int clRear = 0;
        int lCount = 0;
        ListAdapter lAdapter = getAdapter();
        if (lAdapter != null) {
            if (lAdapter instanceof FooterWrapperAdapter) {
                FooterWrapperAdapter lFooterWrapperAdapter
                        = (FooterWrapperAdapter) lAdapter;
                if (lFooterWrapperAdapter.getWrappedAdapter() != null) {
                    lCount = lFooterWrapperAdapter.getWrappedAdapter().getCount();
                }
            }
            if (lCount > 0) {
                View lListItem = getAdapter().getView(lCount - 1, null, FooterGridView.this);
                LayoutParams lLayoutParams
                        = (LayoutParams) lListItem.getLayoutParams();
                if (lLayoutParams == null) {
                    lLayoutParams
                            = (LayoutParams) generateDefaultLayoutParams();
                    lListItem.setLayoutParams(lLayoutParams);
                }
                int lItemWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int lChildHeightSpec = ViewGroup.getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lLayoutParams.height);
                lListItem.measure(lItemWidth, lChildHeightSpec);
                clRear = lListItem.getMeasuredHeight();
            }
        }

        return clRear;
    }

    /**
     * Per-footer record holding the caller's view, its full-width container, the object getItem
     * returns for the footer's row, and whether the row's leading cell is enabled.
     */
    private static class FooterInfo {
        public View view;
        public ViewGroup container;
        public Object data;
        public boolean selectable;
    }

    /**
     * Lays out data cells first, then invisible padding cells that finish the last data row, then
     * one row per footer. Observers registered here are also registered with the wrapped adapter,
     * so that adapter's change notifications reach the grid. Footer changes are announced through
     * the local observable.
     */
    private static class FooterWrapperAdapter implements Filterable, WrapperListAdapter {

        ArrayList<FooterInfo> footerInfos;
        /**
         * Cached result of computeAllSelectable; it is recomputed in the constructor and after a
         * removal.
         */
        boolean allFootersSelectable;

        private final ListAdapter wrappedAdapter;
        private final boolean filterable;

        // 一排显示多少个item
        private int numColumns = 1;
        /**
         * Minimum height for padding cells, set from onMeasure.
         */
        private int rowHeight;
        /**
         * Minimum width for padding cells, set from onMeasure.
         */
        private int columnWidth;

        private final DataSetObservable observable = new DataSetObservable();


        public FooterWrapperAdapter(ArrayList<FooterInfo> headerViewInfos, ListAdapter adapter) {
            wrappedAdapter = adapter;
            filterable = (adapter instanceof Filterable);

            if (headerViewInfos == null) {
                throw new IllegalArgumentException("headerViewInfos cannot be null");
            }
            footerInfos = headerViewInfos;
            allFootersSelectable = computeAllSelectable(footerInfos);
        }

        public int getFooterCount() {
            return footerInfos.size();
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there is no data and no footer; a single footer keeps the grid
            // non-empty.
            return (wrappedAdapter == null || wrappedAdapter.isEmpty()) && getFooterCount() == 0;
        }

        /**
         * The position arithmetic below divides by numColumns and takes numColumns as a modulus,
         * so counts below 1 are rejected. A change notifies observers because every footer
         * position shifts.
         */
        public void setNumColumns(int numColumns) {
            if (numColumns < 1) {
                throw new IllegalArgumentException("Number of columns must be 1 or more");
            }
            if (this.numColumns != numColumns) {
                this.numColumns = numColumns;
                notifyFooterChanged();
            }
        }

        public void setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        public void setRowHeight(int rowHeight) {
            this.rowHeight = rowHeight;
        }

        /**
         * Returns true for a null or empty list, and false as soon as one footer is not
         * selectable.
         */
        private boolean computeAllSelectable(ArrayList<FooterInfo> ftView) {
            boolean aSelectable = true;
            if (ftView != null) {
                Iterator<FooterInfo> it = ftView.iterator();
                while (it != null && it.hasNext()) {
                    FooterInfo info = it.next();
                    if (!info.selectable) {
                        aSelectable = false;
                        break;
                    }
                }
            }
            return aSelectable;
        }

        /**
         * Removes the first footer with the identical view from the shared list, recomputes
         * selectability and notifies observers.
         */
        public boolean removeFooterView(View v) {
            int ilen = footerInfos.size();
            for (int n = 0; n < ilen; ++n) {
                FooterInfo info = footerInfos.get(n);
                if (info.view == v) {
                    footerInfos.remove(n);
                    allFootersSelectable = computeAllSelectable(footerInfos);
                    observable.notifyChanged();
                    return true;
                }
            }
            return false;
        }


        @Override
        public ListAdapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        /**
         * Rounds the data count up to whole rows, then adds one full row per footer. For example,
         * with 5 items, 2 columns and 1 footer: 5 % 2 = 1, so 1*2 + 5 + (2 - 1) = 8. That gives
         * data at 0-4, padding at 5, the footer at 6 and a filler at 7. With no wrapped adapter,
         * only footer rows are counted.
         */
        @Override
        public int getCount() {
            if (wrappedAdapter != null) {
                int iCount = wrappedAdapter.getCount();
                // 满行+行的尾巴
                return iCount % numColumns == 0 ? getFooterCount()
                        * numColumns + iCount : getFooterCount()
                        * numColumns + iCount
                        + (numColumns - iCount % numColumns);
            } else {
                return getFooterCount() * numColumns;
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            if (wrappedAdapter != null) {
                // Combines the footers' selectability with the wrapped adapter's answer. With no
                // wrapped adapter, the result is true.
                return allFootersSelectable && wrappedAdapter.areAllItemsEnabled();
            }
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            if (wrappedAdapter != null) {
                int iCount = wrappedAdapter.getCount();
                if (position < iCount) {
                    return wrappedAdapter.isEnabled(position);
                }
                int dataRows = (iCount + numColumns - 1) / numColumns;
                if (position % numColumns != 0 || position / numColumns < dataRows) {
                    return false;
                }
                return footerInfos.get(position / numColumns - dataRows).selectable;
            }
            return position % numColumns == 0 && footerInfos.get(position / numColumns).selectable;
        }

        @Override
        public Object getItem(int position) {
            if (wrappedAdapter != null) {
                int iCount = wrappedAdapter.getCount();
                if (position < iCount) {
                    return wrappedAdapter.getItem(position);
                }
                if (iCount % numColumns == 0) {
                    // 数据刚好填满整行
                    return footerInfos.get((position / numColumns)
                            - iCount / numColumns).data;
                } else {
                    // 最后一行数据未填满，跳过补位的那一行
                    if (position < iCount + numColumns - iCount % numColumns) {
                        return null;
                    }
                    // One extra row is subtracted to skip the padding row. With 5 items and 2
                    // columns, position 6 gives 3 - 2 - 1 = 0.
                    return footerInfos.get((position / numColumns)
                            - iCount / numColumns - 1).data;
                }
            } else {
                if (position % numColumns == 0) {
                    return footerInfos.get(position / numColumns).data;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Any position outside the wrapped data gets -1.
            if (wrappedAdapter != null && position < wrappedAdapter.getCount()) {
                return wrappedAdapter.getItemId(position);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            if (wrappedAdapter != null) {
                return wrappedAdapter.hasStableIds();
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (wrappedAdapter != null) {
                int iCount = wrappedAdapter.getCount();
                if (position < iCount) {
                    return wrappedAdapter.getView(position, convertView, parent);
                } else {
                    if (iCount % numColumns == 0) {
                        // 这个view是含加头尾的view
                        View child = footerInfos.get(position /
                                numColumns - iCount / numColumns).container;
                        if (position % numColumns == 0) {
                            // 这个尾view的第一个
                            return child;
                        }
                        // 这个尾view的后numColumns - 1个
                        if (convertView == null) {
                            convertView = new View(parent.getContext());
                        }
                        convertView.setVisibility(View.INVISIBLE);
                        // Takes the container's current height, which stays 0 until the container
                        // has been laid out.
                        convertView.setMinimumHeight(child.getHeight());
                        return convertView;
                    }
                    // 算上自己
                    if (position < numColumns - iCount % numColumns + iCount) {
                        // 中间的空间占位符
                        if (convertView == null) {
                            convertView = new View(parent.getContext());
                        }
                        convertView.setVisibility(View.INVISIBLE);
                        convertView.setMinimumWidth(columnWidth);
                        convertView.setMinimumHeight(rowHeight);
                        return convertView;
                    }
                    // 这个view是含加头尾的view
                    View child = footerInfos.get((position / numColumns - iCount / numColumns - 1)).container;
                    if (position % numColumns == 0) {
                        return child;
                    }
                    if (convertView == null) {
                        convertView = new View(parent.getContext());
                    }
                    convertView.setVisibility(View.INVISIBLE);
                    convertView.setMinimumHeight(child.getHeight());
                    return convertView;
                }
            } else {
                View child = footerInfos.get(position / numColumns).container;
                if (position % numColumns == 0) {
                    return child;
                }
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                convertView.setMinimumHeight(child.getHeight());
                return convertView;
            }
        }

        @SuppressWarnings("all")
        @Override
        public int getItemViewType(int position) {
            if (wrappedAdapter != null) {
                int iCount = wrappedAdapter.getCount();
                if (position < iCount) {
                    return wrappedAdapter.getItemViewType(position);
                }

                if (position % numColumns == 0) {
                    return -2;
                }

                if (position < iCount + (numColumns - iCount % numColumns)) {
                    return wrappedAdapter.getViewTypeCount() + 1;
                }
                return wrappedAdapter.getViewTypeCount();
            }
            return position % numColumns == 0 ? -2 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return wrappedAdapter != null ? wrappedAdapter.getViewTypeCount() + 2 : 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterDataSetObserver(observer);
            }
        }


        @Override
        public Filter getFilter() {
            if (filterable) {
                return ((Filterable) wrappedAdapter).getFilter();
            }
            return null;
        }

        /**
         * Called from addFooterView and setNumColumns so the grid re-reads counts and positions.
         */
        public void notifyFooterChanged() {
            observable.notifyChanged();
        }

    }


    /**
     * Container for each footer view. It is non-static so it can read the grid's measured width.
     * The width spec is replaced by the grid width minus its horizontal padding, keeping the
     * original mode, so the footer spans a whole row instead of one column.
     */
    private class FooterFrameLayout extends FrameLayout {
        public FooterFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(FooterGridView.this.getMeasuredWidth()
                    - FooterGridView.this.getPaddingLeft() - FooterGridView.this.getPaddingRight(),
                    MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }

    }

}
