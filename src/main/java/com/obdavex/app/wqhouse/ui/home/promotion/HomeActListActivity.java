/*
 * Screen showing a paged list of hot activities for the user's currently selected city. onCreate
 * binds the title bar and the paging list, then setupViews installs the page loader and adapter
 * factory. After that, loadData asks the list to reload, so the loader is in place before the
 * first request. Each page request passes the paging state, the fixed type "2" and the selected
 * city id to the entity helper. The result is handed back through the list's LoadCallback, and
 * rows are built by ActivityListAdapter.
 */
package com.obdavex.app.wqhouse.ui.home.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CityActivitiesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.List;

/**
 * 热门活动列表
 */
public class HomeActListActivity extends BaseActivity {
    
    private NormalTitleBar titleBar;
    private PagingNewListView pagingListView;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_agent_list layout, which supplies the titleBar and pagingListView
        // ids used below.
        setContentView(R.layout.activity_agent_list);
        
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
    
        setupViews();
        loadData();
    }
    
    private void setupViews() {
        titleBar.setTitle("热门活动");
        // A scroll bar size of 0 keeps the list's scroll bar from being drawn.
        pagingListView.getListView().setScrollBarSize(0);
        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // The city is read on every page request, so a city change applies from the next
                // request on. A null selected city would throw NullPointerException here.
                AppEnvironment.getInstance().getEntityHelper().getCityActivities(paging,
                        "2",
                        SessionManager.getInstance().getSelectedCityEntity().getId(),
                        new ResponseCallback<CityActivitiesEntityWrapper>() {
                            @Override
                            public void onResponse(CityActivitiesEntityWrapper object) {
                                handleResponse(object);
                            }
                        
                            public void handleResponse(com.obdavex.app.wqhouse.model.entity.CityActivitiesEntityWrapper response) {
                                // A missing data block is reported as a successful load with a
                                // null list rather than as an error, leaving the empty state to
                                // the list widget.
                                if (response.getData() != null) {
                                    callback.onSuccess(response.getData().getList());
                                } else {
                                    callback.onSuccess((List) null);
                                }
                            }
                        
                            @Override
                            public void onErrorResponse(String code, String msg) {
                                // Only the message reaches the list; the error code is dropped.
                                callback.onError(msg);
                            }
                        }, getSelfActivity());
            }
        
            @Override
            public BaseAdapter createAdapter(List list) {
                return new ActivityListAdapter(list);
            }
        });
    }
    
    private void loadData() {
        pagingListView.reload();
    }
    
    /**
     * Starts the screen with no extras; everything it shows comes from the session's selected
     * city.
     */
    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, HomeActListActivity.class);
        context.startActivity(intent);
    }
}
