/*
 * Wraps a ListView in a refresh container and a view switcher, and pages data from a PagingLoader,
 * optionally across several item types that each get their own Paging. reload, refresh and
 * loadNextPage all ask the loader for the current type's Paging. Each success goes through
 * updatePagingState, which decides whether the footer keeps loading (state 4) or shows done (state
 * 1), and which may advance itemTypeIndex to the next type. All items live in one list that is
 * handed to the loader's adapter, and later appends or clears reach the screen through
 * notifyDataSetChanged. onFinishInflate must run before any call that touches listView, switcher
 * or refreshView, and a footer must exist before results arrive.
 */
package com.obdavex.app.wqhouse.ui.widget.pagingListVIew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.RefreshView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PagingNewListView<T> extends FrameLayout {
    private ViewMulSwitcher switcher;//切换视图显示
    private ListView listView;//内容-ListView
    private RefreshView refreshView;//刷新
    private ListFooter footer;//footer
    private BaseAdapter adapter;

    private PagingLoader pagingLoader;
    private View.OnClickListener reloadListener;
    private AbsListView.OnScrollListener scrollListener;
    private TouchListener touchListener;
    private RefreshView.RefreshListener refreshListener;
    private ItemClickListener itemClickListener;

    /**
     * Holds the last state passed to applyData, applyRefreshData or appendData: 1 means every type
     * is exhausted, 4 means another page may follow, and 3 comes only from a reload error.
     */
    private int loadState;//判断是否需要加载footer
    /**
     * Set while a next-page request is in flight, so that repeated scroll callbacks at the bottom
     * start only one request. resetPaging clears it, and so does a callback whose Paging is still
     * current.
     */
    private boolean loadingMore;//正在加载footer

    private List<T> items;

    /**
     * Read only in the success paths of reload and refresh. While it is false, an empty page for
     * the last item type switches to the no-data view instead of the list.
     */
    private boolean showEmpty = false;//是否允许切换到空视图
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already usable
     * here.
     */
    private String doneString = getContext().getString(R.string.list_load_end);//默认Footer显示

    /**
     * Selects the entry of pagings in use. It only grows, by one at a time inside
     * updatePagingState, until resetPaging sets it back to 0.
     */
    private int itemTypeIndex = 0;//用于类型分页的情况,用index区分所处理的类型。
    private int itemTypeCount = 1;//默认为1，两种及两种以上情况的分页统计总数
    /**
     * Filled lazily by getPaging, so the entry for a type exists once that type has been
     * requested.
     */
    private ArrayList<Paging> pagings = new ArrayList<>();//每一类对应一个paging

    public PagingNewListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PagingNewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PagingNewListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Takes the first child declared in XML as the scrolling content, or inflates the default list
     * layout when there is none. It then rebuilds the hierarchy: the children are removed, the
     * wrapper layout is inflated into this view, and the content goes at index 0 of the refresh
     * view. Only the first XML child survives. The content must hold a ListView with id listView,
     * otherwise a toast is shown and no listeners are attached.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        View view;
        if (getChildCount() > 0) {
            view = getChildAt(0);
            // The content must lose its parent before refreshView.addView, because Android refuses
            // to add a view that already has a parent.
            removeAllViews();
        } else {
            view = View.inflate(getContext(), R.layout.widget_paging_view_list, null);
        }
        View.inflate(getContext(), R.layout.widget_paging_view, this);

        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        refreshView = (RefreshView) findViewById(R.id.ptrFrameLayout);
        refreshView.addView(view, 0);
        refreshView.setContnetView(view);
        listView = (ListView) findViewById(R.id.listView);
        if (listView == null) {
            ToastUtils.showToast("没有找到id为listView的控件");
            return;
        }

        // A custom refresh listener replaces the built-in refresh(). The pull indicator is then
        // completed only when the caller uses finishRefresh.
        refreshView.setRefreshViewListener(new RefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                } else {
                    refresh();
                }
            }
        });

        switcher.setOnReloadingListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    // The custom listener receives null instead of the clicked view.
                    reloadListener.onClick(null);
                } else {
                    reload();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick3(parent, view, position, id);
                }
            }

        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Fires on every scroll callback while the last row, which is the footer once one
                // is added, is visible. For ListLoadFooter, isLoading() is true only while the
                // progress bar shows, that is after state 4. loadNextPage itself drops repeated
                // calls through loadingMore.
                if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // scroll to the bottom
                    if (null != footer) {
                        if (footer.isLoading()) {
                            // load next page when you are scrolling to last item
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置itemType总数
     */
    public void setItemTypeCount(int itemTypeCount) {
        // Values below 1 are clamped to 1, so itemTypeCount - 1 is never negative in the last-type
        // checks.
        if (itemTypeCount < 1) {
            this.itemTypeCount = 1;
        } else {
            this.itemTypeCount = itemTypeCount;
        }
    }

    /**
     * 获取当前itemTypeIndex
     */
    public int getItemTypeIndex() {
        return itemTypeIndex;
    }

    /**
     * Returns the Paging for itemTypeIndex and appends a fresh one when pagings has no entry at
     * that index yet. Example: right after resetPaging, the first call creates and returns the
     * entry for type 0.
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
     * 列表初始化
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only creates the items list. Every constructor runs it before onFinishInflate builds the
        // views, and it is skipped in the layout editor.
        if (isInEditMode()) {
            return;
        }

        items = new ArrayList<T>();
    }

    /**
     * 设置Footer
     */
    public void setFooter(ListFooter footer) {
        this.footer = footer;
        // Needs listView, so call it only after inflation. Each call adds one more footer view to
        // the list, while only the latest footer is tracked.
        listView.addFooterView(this.footer.getView());
    }

    /**
     * 设置滚动事件监听
     */
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 设置触摸事件监听
     */
    public void setOnTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 分发触摸事件前先通知touchListener
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes events and cannot consume them, because dispatch always
        // continues to super.
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置刷新控制
     */
    public void setCheckCanDoRefreshListener(RefreshView.CheckCanDoRefreshListener checker) {
        // The same checker goes to both the refresh view and the switcher, so both consult the
        // same rule.
        refreshView.setCheckCanDoRefreshListener(checker);
        switcher.setCheckCanDoRefreshListener(checker);
    }

    /**
     * 设置刷新事件监听
     */
    public void setRefreshViewListener(RefreshView.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置重新加载监听
     */
    public void setOnReloadingListener(OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * 显示指定视图，用于特定情况下的自定义视图显示
     */
    public void showView(View view) {
        switcher.setRefreshContent(view);
    }

    /**
     * 显示指定视图，并传入刷新控制监听
     */
    public void showViewWithChecker(View view, RefreshView.CheckCanDoRefreshListener l) {
        switcher.setRefreshContent(view, l);
    }

    /**
     * 隐藏view
     */
    public void hideView(View view) {
        switcher.setNoDataView(view);
    }

    /**
     * 显示空视图
     */
    public void showEmptyView() {
        switcher.showNoData();
    }

    /**
     * 显示加载视图
     */
    public void showLoadingView() {
        switcher.showLoading();
    }

    public void showContentView() {
        switcher.showContent();
    }

    /**
     * 显示失败视图
     */
    public void showErrorView() {
        switcher.showError();
    }

    /**
     * 获取列表
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * 设置内容Item点击事件监听
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置数据加载监听及创建adapter的方法
     */
    public void setOnPagingListener(PagingLoader pagingLoader) {
        this.pagingLoader = pagingLoader;
    }

    /**
     * 重置分页
     */
    private void resetPaging() {
        // Clearing pagings makes the identity check in pending loadNextPage callbacks fail, so
        // their late results are ignored.
        itemTypeIndex = 0;
        pagings.clear();
        loadingMore = false;
    }

    /**
     * 重新加载
     */
    public void reload() {
        if (null == switcher) {
            return;
        }
        resetPaging();//重置paging
        //添加Footer
        if (null == footer) {
            footer = new ListLoadFooter(getContext(), null);
            listView.addFooterView(footer.getView());
        }
        switcher.showLoading();
        if (pagingLoader != null) {
            // After resetPaging, getPaging() creates the fresh Paging for type 0.
            pagingLoader.loadPage(getPaging(), new LoadCallback<T>() {
                @Override
                public void onSuccess(List<T> data) {
                    onSuccess(data, true);
                }

                @Override
                public void onSuccess(List<T> data, boolean hashMore) {
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // The index is checked before updatePagingState may advance it. Example with
                    // itemTypeCount 2: an empty first page has index 0, not 1, so content is
                    // shown, and updatePagingState then moves to type 1 and returns 4.
                    if (!showEmpty && itemTypeIndex == itemTypeCount - 1
                            && data.size() == 0) {
                        switcher.showNoData();
                    } else {
                        switcher.showContent();
                        int state = updatePagingState(data, hashMore);
                        applyData(data, state);
                    }
                }

                @Override
                public void onError(String msg) {
                    switcher.showError();
                    ToastUtils.showToast(msg);
                    // With state 3, applyData only clears items; no adapter is created or notified
                    // and the footer is left as it was.
                    applyData(null, 3);
                }
            });
        }
    }

    /**
     * load next page
     */
    private void loadNextPage() {
        // Skips while the current type's Paging holds a page number of zero or less.
        if (getPaging().getPage() <= 0) {
            return;
        }
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // Kept final so the callbacks can tell by identity whether a reset happened while the
        // request was pending.
        final Paging paging = getPaging();
        if (pagingLoader != null) {
            pagingLoader.loadPage(paging, new LoadCallback<T>() {
                @Override
                public void onSuccess(List<T> data) {
                    onSuccess(data, true);
                }

                @Override
                public void onSuccess(List<T> data, boolean hashMore) {
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // The result is dropped when resetPaging cleared pagings or the entry at
                    // itemTypeIndex is no longer the Paging that was sent. loadingMore is then
                    // left as the reset set it.
                    if (pagings.size() <= itemTypeIndex || pagings.get(itemTypeIndex) != paging) {
                        return;
                    }
                    loadingMore = false;
                    int state = updatePagingState(data, hashMore);
                    appendData(data, state);
                }

                @Override
                public void onError(String msg) {
                    if (pagings.size() <= itemTypeIndex || pagings.get(itemTypeIndex) != paging) {
                        return;
                    }
                    loadingMore = false;
                    showLoadMoreError(msg);
                }
            });
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Unlike reload, this keeps the current view visible while loading and reports through the
        // pull indicator. resetPaging runs even when no loader is set.
        resetPaging();//清空page
        if (pagingLoader == null) {
            return;
        }
        pagingLoader.loadPage(getPaging(), new LoadCallback<T>() {
            @Override
            public void onSuccess(List<T> data) {
                onSuccess(data, true);
            }

            @Override
            public void onSuccess(List<T> data, boolean hashMore) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (!showEmpty && itemTypeIndex == itemTypeCount - 1
                        && data.size() == 0) {
                    // refreshComplete is needed here because applyRefreshData, which normally
                    // calls it, is skipped on this path.
                    refreshView.refreshComplete();
                    switcher.showNoData();
                } else {
                    switcher.showContent();
                    int state = updatePagingState(data, hashMore);
                    applyRefreshData(data, state);
                }
            }

            @Override
            public void onError(String msg) {
                // Shows the error view and a toast, and completes the indicator. The items and the
                // adapter keep their previous content.
                switcher.showError();
                showRefreshError(msg);
            }
        });
    }

    /**
     * @return load state
     */
    private int updatePagingState(List<T> data, boolean hashMore) {
        // A page counts as full only when hashMore is true and it holds at least 20 items; then
        // the current Paging's page is incremented and 4 is returned. Otherwise the current type
        // is finished: on the last type this returns 1, else itemTypeIndex advances, the next
        // getPaging() creates that type's Paging, and 4 is returned. Example: 20 items with
        // hashMore true on page p give page p+1 and state 4, while 12 items on the only type give
        // 1.
        boolean isLastType = true;
        if (!hashMore || data.size() < 20) {
            //此页为最后一页数据，继续判断是否有下一种数据类型
        } else {
            getPaging().setPage(getPaging().getPage() + 1);
            isLastType = false;
        }
        if (isLastType) {
            if (itemTypeIndex >= itemTypeCount - 1) {
                //最后一类数据
                return 1;
            } else {
                //继续下一类数据
                itemTypeIndex++;
            }
        }
        return 4;
    }

    /**
     * apply load data to list view
     *
     * @param newData data to be apply
     * @param state   load state
     */
    private void applyData(List<T> newData, int state) {
        // Replaces items. For states 1 and 4 it also sets the footer and builds a new adapter each
        // time; any other state only clears items.
        items.clear();
        if (null != newData) {
            items.addAll(newData);
        }
        loadState = state;

        if (loadState == 1 || loadState == 4) {
            if (loadState == 4) {
                showLoadingFooter();
            } else {
                footer.setDone(doneString);
            }
            if (pagingLoader != null) {
                // The adapter gets the same items instance that appendData and applyRefreshData
                // change before calling notifyDataSetChanged.
                adapter = pagingLoader.createAdapter(this.items);
                setListAdapter();
            }
        }
    }

    private void showLoadingFooter() {
        footer.setLoading(getContext().getString(R.string.list_load_loading));
    }

    /**
     * refresh list after data changed
     */
    private void refreshAdapter() {
        if (pagingLoader == null) {
            return;
        }
        // Builds an adapter only when none exists yet, for example on a refresh before any reload;
        // otherwise it just notifies the existing one.
        if (adapter == null) {
            adapter = pagingLoader.createAdapter(this.items);
            setListAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setListAdapter() {
        listView.setAdapter(adapter);
    }

    /**
     * apply refresh data
     *
     * @param newData data to be apply
     * @param state   load state
     */
    private void applyRefreshData(List<T> newData, int state) {
        // Unlike applyData, every state other than 4 shows the done text, and the existing adapter
        // is reused when there is one.
        refreshView.refreshComplete();
        loadState = state;
        if (loadState == 4) {
            showLoadingFooter();
        } else {
            footer.setDone(doneString);
        }
        items.clear();
        items.addAll(newData);
        refreshAdapter();
    }

    /**
     * show refresh error
     *
     * @param msg message to be toast
     */
    private void showRefreshError(String msg) {
        ToastUtils.showToast(msg);
        refreshView.refreshComplete();
    }

    /**
     * append data
     *
     * @param newData data to be apply
     * @param state   load state
     */
    private void appendData(List<T> newData, int state) {
        // Requires an adapter from an earlier reload or refresh. The footer moves to done when
        // updatePagingState returned 1.
        items.addAll(newData);
        loadState = state;
        if (loadState == 4) {
            showLoadingFooter();
        } else {
            footer.setDone(doneString);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * show append error
     *
     * @param msg message to be toast
     */
    private void showLoadMoreError(String msg) {
        // setDone with the failed text hides ListLoadFooter's progress bar. isLoading then turns
        // false, and reaching the bottom no longer calls loadNextPage until a reload or refresh
        // sets the footer loading again.
        footer.setDone(getContext().getString(R.string.list_load_failed));
        ToastUtils.showToast(msg);
    }

    /**
     * finish refresh
     */
    public void finishRefresh() {
        // Completes the pull indicator for callers whose own refresh listener replaced refresh().
        refreshView.refreshComplete();
    }

    /**
     * 设置Footer到底显示的字符串
     */
    public void setDoneString(String doneString) {
        // Takes effect the next time the footer is set to done; a footer already showing done is
        // not updated.
        this.doneString = doneString;
    }


    /**
     * 设置header_pading_top
     */
    public void setHeader_pading_top(int pading_top) {
        refreshView.setHeader_pading_top(pading_top);
    }

    /**
     * 设置是否允许切换到空视图
     */
    public void setShowEmpty(boolean showEmpty) {
        // Read when the next reload or refresh result arrives.
        this.showEmpty = showEmpty;
    }

    public void setNoDataMsg(String noDataMsg) {
        switcher.setNoDataMsg(noDataMsg);
    }

    public TextView getNoDataButton(){
        return switcher.getNoDataButton();
    }

    /**
     * loadPage gets the Paging of the current item type and answers through the callback.
     * createAdapter runs for each reload result that is not shown as no data, and on refresh only
     * when no adapter exists.
     */
    public interface PagingLoader<T> {

        void loadPage(Paging paging, LoadCallback callback);

        BaseAdapter createAdapter(List<T> items);
    }

    public interface ItemClickListener {
        void onItemClick3(AdapterView<?> adapter, View view, int position, long id);
    }

    /**
     * In this view, each one-argument onSuccess forwards with hashMore true, so a page then ends
     * its type only when it holds fewer than 20 items.
     */
    public static abstract class LoadCallback<T> {

        public abstract void onSuccess(List<T> data);

        public abstract void onSuccess(List<T> data, boolean hashMore);

        public abstract void onError(String msg);
    }

    /**
     * Called from dispatchTouchEvent for every event that reaches this view.
     */
    public interface TouchListener {
        void onTouch(MotionEvent ev);
    }
}
