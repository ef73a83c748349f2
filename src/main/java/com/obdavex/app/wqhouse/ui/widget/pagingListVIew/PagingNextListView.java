/*
 * Pages data from a NextPagingLoader into a ListView inside a view switcher, using a single Paging
 * and no pull-to-refresh. reload replaces paging, shows the loading view and fills the list from
 * the first result. When scrolling stops with the last row visible and the footer loading,
 * loadNextPage asks for the next page and appends it. A page of at least 20 items advances the
 * page number and keeps the footer loading (state 4); a shorter page sets it to done (state 1).
 * Callbacks compare their Paging with the current field, so results requested before a reload are
 * dropped.
 */
package com.obdavex.app.wqhouse.ui.widget.pagingListVIew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.RefreshView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PagingNextListView<T> extends FrameLayout {
    private ViewMulSwitcher switcher;
    private ListView listView;
    private ListFooter footer;

    private NextPagingLoader pagingLoader;
    private View.OnClickListener reloadListener;
    private AbsListView.OnScrollListener scrollListener;
    private RefreshView.RefreshListener refreshListener;
    private NextItemClickListener itemClickListener;

    private int loadState;
    /**
     * Blocks a second next-page request while one is pending. reload clears it, and so does a
     * callback whose Paging is still current.
     */
    private boolean loadingMore;

    private BaseAdapter adapter;
    private List<T> items;

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already usable
     * here.
     */
    private String doneString = getContext().getString(R.string.list_load_end);

    /**
     * Replaced by each reload; loadNextPage callbacks compare against it by identity.
     */
    private Paging paging;

    public PagingNextListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PagingNextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PagingNextListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Children declared in XML stay in place, and the wrapper layout is added after them. listView
     * is looked up without a null check, so the wrapper must contain a ListView with id listView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        View.inflate(getContext(), R.layout.widget_paging_next_view, this);

        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        listView = (ListView) findViewById(R.id.listView);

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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick4(parent, view, position, id);
                }
            }

        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                // The next page is requested only when scrolling comes to rest with the last row
                // visible (the footer, once one is added) and the footer still loading; onScroll
                // never triggers it. footer must already exist, so reload or setFooter has to come
                // first.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        // scroll to the bottom
                        if (footer.isLoading()) {
                            // load next page when you are scrolling to last item
                            loadNextPage();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only creates the items list, before onFinishInflate builds the views. It is skipped in
        // the layout editor.
        if (isInEditMode()) {
            return;
        }

        items = new ArrayList<T>();
    }

    public void setFooter(ListFooter footer) {
        // Needs listView, so call it after inflation. Each call adds another footer view, while
        // only the latest footer is tracked.
        this.footer = footer;
        listView.addFooterView(this.footer.getView());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setRefreshViewListener(RefreshView.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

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
    public void setOnItemClickListener(NextItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPagingListener(NextPagingLoader pagingLoader) {
        this.pagingLoader = pagingLoader;
    }

    /**
     * reload
     */
    public void reload() {
        // Does nothing before onFinishInflate has set switcher.
        if (null == switcher) {
            return;
        }
        //添加Footer
        if (null == footer) {
            footer = new ListLoadFooter(getContext(), null);
            listView.addFooterView(footer.getView());
        }
        switcher.showLoading();
        // A new Paging makes callbacks from earlier next-page requests stale. loadingMore is
        // cleared so a new request can start.
        paging = new Paging();
        loadingMore = false;
        if (pagingLoader != null) {
            pagingLoader.loadPage(paging, new NextLoadCallback<T>() {
                @Override
                public void onSuccess(List<T> data) {
                    // Null or empty data shows the no-data view and leaves items and the adapter
                    // as they were. Example: 25 items advance the page by one and give state 4,
                    // while 7 items give state 1.
                    if (data != null && data.size() > 0) {
                        switcher.showContent();
                        int state = 1;
                        if (data.size() < 20) {
                        } else {
                            paging.setPage(paging.getPage() + 1);
                            state = 4;
                        }
                        applyData(data, state);
                    } else {
                        switcher.showNoData();
                    }
                }

                @Override
                public void onError(String msg) {
                    switcher.showError();
                    ToastUtils.showToast(msg);
                    // With state 3, applyData only clears items; the footer and adapter are not
                    // touched.
                    applyData(null, 3);
                }
            });
        }
    }

    /**
     * load next page
     */
    private void loadNextPage() {
        // Expects reload to have assigned paging. Skips while its page number is zero or less.
        if (paging.getPage() <= 0) {
            return;
        }
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // Captured so the callbacks can detect a reload that happened while the request was
        // pending.
        final Paging requestPaging = paging;
        if (pagingLoader != null) {
            pagingLoader.loadPage(paging, new NextLoadCallback<T>() {
                @Override
                public void onSuccess(List<T> data) {
                    if (requestPaging != paging) {
                        return;
                    }
                    // Null counts as an empty page, which gives state 1 and sets the footer to
                    // done.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    loadingMore = false;
                    int state = 1;
                    if (data.size() < 20) {
                    } else {
                        paging.setPage(paging.getPage() + 1);
                        state = 4;
                    }
                    appendData(data, state);
                }

                @Override
                public void onError(String msg) {
                    if (requestPaging != paging) {
                        return;
                    }
                    loadingMore = false;
                    // Marks the footer with the failed text and shows a toast. With the footer no
                    // longer loading, scrolling triggers no more loads until a reload.
                    showRefreshError(msg);
                }
            });
        }
    }

    /**
     * apply load data to list view
     *
     * @param newData data to be apply
     * @param state   load state
     */
    private void applyData(List<T> newData, int state) {
        // Replaces items. For states 1 and 4 it also sets the footer and builds a new adapter over
        // the same items instance; any other state only clears items.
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
     * append data
     *
     * @param newData data to be apply
     * @param state   load state
     */
    private void appendData(List<T> newData, int state) {
        // Requires the adapter created by a reload with data. The footer moves to done when the
        // page held fewer than 20 items.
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
     * show refresh error
     *
     * @param msg message to be toast
     */
    private void showRefreshError(String msg) {
        // ListLoadFooter.setDone hides the progress bar, so isLoading becomes false.
        footer.setDone(getContext().getString(R.string.list_load_failed));
        ToastUtils.showToast(msg);
    }

    /**
     * 设置Footer到底显示的字符串
     */
    public void setDoneString(String doneString) {
        // Takes effect the next time the footer is set to done.
        this.doneString = doneString;
    }

    /**
     * loadPage receives the current paging. createAdapter runs for every reload result that holds
     * at least one item.
     */
    public interface NextPagingLoader<T> {

        void loadPage(Paging paging, NextLoadCallback callback);

        BaseAdapter createAdapter(List<T> items);
    }

    public interface NextItemClickListener {
        void onItemClick4(AdapterView<?> adapter, View view, int position, long id);
    }

    /**
     * Has no hasMore flag; the end of the data is decided only by a page that holds fewer than 20
     * items.
     */
    public interface NextLoadCallback<T> {

        void onSuccess(List<T> data);

        void onError(String msg);
    }
}
