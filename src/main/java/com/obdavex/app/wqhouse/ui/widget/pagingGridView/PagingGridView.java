/*
 * Wraps a FooterGridView in a pull-to-refresh view and a view switcher that shows loading,
 * content, no-data or error. Paged loading runs through an OnPagingListener, which fetches a page
 * for a given Paging, answers through a LoadCallback and builds the adapter over the shared items
 * list. A first load or a refresh resets paging, and scrolling to the end while the footer shows
 * loading requests the next page. Results can cover several item types loaded one after another,
 * each with its own Paging. onFinishInflate must have run before any loading or setFooter call.
 */
package com.obdavex.app.wqhouse.ui.widget.pagingGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.RefreshView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.ListFooter;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.ListLoadFooter;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PagingGridView<T> extends FrameLayout {

    // 没有更多数据
    private static final int STATE_DONE = 1;
    // 加载失败
    private static final int STATE_ERROR = 3;
    // 还可以继续加载
    private static final int STATE_MORE = 4;

    private ViewMulSwitcher switcher;
    private RefreshView refreshView;
    private FooterGridView gridView;
    private ListFooter footer;

    private OnPagingListener pagingListener;
    private ItemClickListener itemClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private TouchListener touchListener;

    private boolean showEmpty = false;
    private View.OnClickListener reloadListener;
    private RefreshView.RefreshListener refreshListener;
    private String doneString = "这是我的底线了^_^";


    /**
     * Last resolved state: STATE_DONE, STATE_ERROR or STATE_MORE.
     */
    private int state;

    // the loading more flag
    private boolean loadingMore;

    // bumped whenever paging restarts, so replies to older next-page requests are ignored
    private int pageGeneration;

    /**
     * Created by the listener on each successful first page; refreshes reuse it.
     */
    private BaseAdapter adapter;

    /**
     * This single list is handed to createAdapter, then cleared and refilled in place rather than
     * replaced.
     */
    private List<T> items;

    // item类型总数
    private int itemTypeIndex = 0;
    /**
     * Number of item types loaded in sequence; itemTypeIndex selects the current one.
     */
    private int itemTypeCount = 1;

    /**
     * Holds one Paging per item type, indexed by itemTypeIndex and created lazily in getPaging.
     */
    private ArrayList<Paging> pagings = new ArrayList<Paging>();

    public PagingGridView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PagingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PagingGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * A child declared in XML becomes the content view; otherwise the default grid layout is
     * inflated. In either case the content is detached before the shell layout is inflated into
     * this view, then placed at index 0 of the refresh view. The content must contain a
     * FooterGridView with id gridView; otherwise a toast is shown and no listeners are wired.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        View c;
        if (getChildCount() > 0) {
            c = getChildAt(0);
            removeAllViews();
        } else {
            c = View.inflate(getContext(), R.layout.widget_paging_view_gridview, null);
        }
        View.inflate(getContext(), R.layout.widget_paging_view, this);
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        refreshView = (RefreshView) findViewById(R.id.ptrFrameLayout);
        refreshView.addView(c, 0);
        refreshView.setContnetView(c);

        gridView = (FooterGridView) findViewById(R.id.gridView);

        if (gridView == null) {
            ToastUtils.showToast("没有找到id为gridView的控件");
            return;
        }

        // Fixes the grid at two columns, overriding any value from the content layout.
        gridView.setNumColumns(2);

        // Pull-to-refresh falls back to refreshPage, and the switcher's reload action falls back
        // to loadFirstPage, when no custom listener is set.
        refreshView.setRefreshViewListener(new RefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                } else {
                    refreshPage();
                }
            }
        });
        switcher.setOnReloadingListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onClick(null);
                } else {
                    loadFirstPage();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(parent, view, position, id);
                }
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Fires on every scroll callback once the last cell, which belongs to the footer
                // row, is visible. The loadingMore flag in loadNextPage stops this from sending a
                // request while another is outstanding.
                if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                    if (footer != null) {
                        if (footer.isLoading()) {
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * Clamps values below 1 to 1.
     */
    public void setItemTypeCount(int count) {
        if (count < 1) {
            itemTypeCount = 1;
        } else {
            itemTypeCount = count;
        }
    }

    public int getItemTypeIndex() {
        return itemTypeIndex;
    }

    /**
     * Returns the Paging for the current item type, creating and appending one when the list has
     * no entry at itemTypeIndex.
     */
    public Paging getPaging() {
        Paging paging;
        if (pagings.size() <= itemTypeIndex) {
            paging = new Paging();
            pagings.add(paging);
        } else {
            paging = pagings.get(itemTypeIndex);
        }
        return paging;
    }

    /**
     * Public and called from every constructor; it only allocates the item list and is skipped in
     * the layout editor.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode()) {
            return;
        }

        items = new ArrayList<T>();
    }


    /**
     * Needs gridView, so it must be called after inflation. A footer set before the first load
     * means loadFirstPage does not create its default loading footer.
     */
    public void setFooter(ListFooter footer) {
        this.footer = footer;
        gridView.addFooterView(this.footer.getView());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Passes every event to touchListener before normal dispatch; the listener cannot consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCheckCanDoRefreshListener(RefreshView.CheckCanDoRefreshListener listener) {
        refreshView.setCheckCanDoRefreshListener(listener);
        switcher.setCheckCanDoRefreshListener(listener);
    }

    public void setRefreshViewListener(RefreshView.RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnReloadingListener(OnClickListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Removes the header's parent view, not the header itself, from the switcher.
     */
    public void removeHeaderView(View headerView) {
        switcher.removeView((View) headerView.getParent());
    }

    public void addHeaderView(View headerView, RefreshView.CheckCanDoRefreshListener listener) {
        switcher.setRefreshContent(headerView, listener);
    }


    /**
     * Despite the name, this sets the switcher's no-data view rather than adding a grid footer.
     */
    public void addFooterView(View view) {
        switcher.setNoDataView(view);
    }

    public void showEmptyView() {
        switcher.showNoData();
    }

    public void showLoadingView() {
        switcher.showLoading();
    }

    public void showContentView() {
        switcher.showContent();
    }

    public void showErrorView() {
        switcher.showError();
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPagingListener(OnPagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    /**
     * Returns to the first item type with fresh Pagings. Bumping pageGeneration makes in-flight
     * next-page callbacks drop their results.
     */
    private void resetPaging() {
        itemTypeIndex = 0;
        pagings.clear();
        loadingMore = false;
        pageGeneration++;
    }

    /**
     * Does nothing before inflation. The default footer is added before any adapter exists,
     * because FooterGridView accepts footers only before setAdapter or once its wrapper is
     * installed.
     */
    public void loadFirstPage() {
        if (switcher == null) {
            return;
        }
        resetPaging();
        if (footer == null) {
            footer = new ListLoadFooter(getContext(), null);
            gridView.addFooterView(footer.getView());
        }
        switcher.showLoading();
        if (pagingListener != null) {
            pagingListener.requestPage(getPaging(), new LoadCallback() {
                @Override
                public void onSuccess(List data) {
                    onSuccess(data, true);
                }

                @Override
                public void onSuccess(List data, boolean more) {
                    if (data == null) {
                        data = new ArrayList();
                    }
                    // The check reads itemTypeIndex before resolveState may advance it. With one
                    // item type, an empty list and showEmpty false, the no-data view is shown.
                    // With two types, an empty first type still shows content and moves on to the
                    // second type.
                    if (showEmpty || (itemTypeIndex != itemTypeCount - 1) || data.size() != 0) {
                        switcher.showContent();
                        int rState = resolveState(data, more);
                        showFirstPage(data, rState);
                    } else {
                        switcher.showNoData();
                    }
                }

                @Override
                public void onError(String msg) {
                    switcher.showError();
                    ToastUtils.showToast(msg);
                    // Clears the items, but STATE_ERROR builds no adapter.
                    showFirstPage(null, STATE_ERROR);
                }
            });
        }
    }

    /**
     * Skipped while a next-page request is outstanding or while the current Paging's page is zero
     * or below.
     */
    private void loadNextPage() {
        if ((getPaging().getPage() <= 0) || loadingMore) {
            return;
        }
        loadingMore = true;
        // Captured so the callback can tell whether a reset happened while the request was in
        // flight.
        final int generation = pageGeneration;
        if (pagingListener != null) {
            pagingListener.requestPage(getPaging(), new LoadCallback() {
                @Override
                public void onSuccess(List data) {
                    onSuccess(data, true);
                }

                @Override
                public void onSuccess(List data, boolean more) {
                    if (data == null) {
                        data = new ArrayList();
                    }
                    if (generation != pageGeneration) {
                        return;
                    }
                    loadingMore = false;
                    int rState = resolveState(data, more);
                    appendPage(data, rState);
                }

                @Override
                public void onError(String msg) {
                    if (generation != pageGeneration) {
                        return;
                    }
                    loadingMore = false;
                    onLoadMoreFailed(msg);
                }
            });
        }
    }

    /**
     * Works like loadFirstPage but keeps the existing adapter and footer and completes the refresh
     * indicator. On error, the current items stay in place.
     */
    public void refreshPage() {
        resetPaging();
        if (pagingListener != null) {
            pagingListener.requestPage(getPaging(), new LoadCallback() {

                public void onSuccess(List data) {
                    onSuccess(data, true);
                }

                @Override
                public void onSuccess(List data, boolean more) {
                    if (data == null) {
                        data = new ArrayList();
                    }
                    if (showEmpty || (itemTypeIndex != itemTypeCount - 1) || data.size() != 0) {
                        switcher.showContent();
                        int rState = resolveState(data, more);
                        applyRefreshedPage(data, rState);
                    } else {
                        switcher.showNoData();
                        refreshView.refreshComplete();
                    }

                }

                @Override
                public void onError(String msg) {
                    switcher.showError();
                    onRefreshFailed(msg);
                }
            });
        }
    }

    /**
     * A page counts as full when more is true and it holds at least 30 items; the same type's page
     * number is then incremented. Otherwise the next item type starts, or loading is done if this
     * was the last type. For example, with two types, 12 items on type 0 move to type 1 with
     * STATE_MORE, and 12 items on type 1 give STATE_DONE.
     */
    private int resolveState(List data, boolean more) {
        int rState;
        boolean pAdd = false;
        if (more && data.size() >= 30) {
            pAdd = true;
        }

        if (pAdd) {
            getPaging().setPage(getPaging().getPage() + 1);
            rState = STATE_MORE;
        } else {
            if (itemTypeIndex >= itemTypeCount - 1) {
                rState = STATE_DONE;
            } else {
                itemTypeIndex++;
                rState = STATE_MORE;
            }

        }
        return rState;
    }

    /**
     * A new adapter is created and bound for every successful first page, and setAdapter then
     * rewraps it with the footers.
     */
    private void showFirstPage(List<T> data, int state) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.state = state;

        switch (this.state) {
            case STATE_DONE:
            case STATE_MORE:
                if (this.state == STATE_MORE) {
                    showLoadingFooter();
                } else {
                    footer.setDone(doneString);
                }

                if (pagingListener != null) {
                    adapter = this.pagingListener.createAdapter(items);
                    bindAdapter();
                }
                break;
            default:
                break;
        }

    }

    private void showLoadingFooter() {
        footer.setLoading("加载中");
    }


    private void refreshAdapter() {
        if (this.pagingListener == null) {
            return;
        }
        if (adapter == null) {
            adapter = this.pagingListener.createAdapter(items);
            bindAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * FooterGridView.setAdapter wraps the adapter only if a footer has already been added.
     */
    private void bindAdapter() {
        gridView.setAdapter(this.adapter);
    }

    /**
     * Reuses the existing adapter when there is one and notifies it about the refilled list;
     * otherwise it creates and binds an adapter.
     */
    private void applyRefreshedPage(List<T> data, int state) {
        refreshView.refreshComplete();
        this.state = state;

        if (this.state == STATE_MORE) {
            showLoadingFooter();
        } else {
            footer.setDone(doneString);
        }

        items.clear();
        items.addAll(data);
        refreshAdapter();

    }

    private void onRefreshFailed(String msg) {
        ToastUtils.showToast(msg);
        refreshView.refreshComplete();
    }

    /**
     * Relies on an adapter already created by a first page. The notification reaches the grid
     * because the wrapper registered its observers on this adapter as well.
     */
    private void appendPage(List<T> data, int state) {
        items.addAll(data);
        this.state = state;
        if (this.state == STATE_MORE) {
            showLoadingFooter();
        } else {
            footer.setDone(doneString);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the footer with a failure message; the caller has already cleared loadingMore.
     */
    private void onLoadMoreFailed(String msg) {
        footer.setDone("加载失败");
        ToastUtils.showToast(msg);
    }

    public void completeRefresh() {
        refreshView.refreshComplete();
    }


    public void setDoneString(String doneString) {
        this.doneString = doneString;
    }

    public void setHeader_pading_top(int top) {
        refreshView.setHeader_pading_top(top);
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    /**
     * Every callback created in this class forwards the single-argument onSuccess with hasNext set
     * to true.
     */
    public abstract static class LoadCallback<T> {
        public abstract void onError(String msg);

        public abstract void onSuccess(List<T> list);

        public abstract void onSuccess(List<T> list, boolean hasNext);
    }

    public interface OnPagingListener<T> {
        BaseAdapter createAdapter(List<T> items);

        /**
         * Must answer through the callback. The Paging passed in belongs to the current item type,
         * and its page number is advanced by resolveState after a full page.
         */
        void requestPage(Paging paging, LoadCallback callback);
    }

    public interface ItemClickListener {

        void onItemClick2(AdapterView<?> parent, View view, int position, long id);
    }

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}
