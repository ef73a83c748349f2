/*
 * Shows the user's point record: a paged list of point changes plus two totals, one for points
 * gained and one for points spent. After the views are bound, the paging list view gets each page
 * from loadPage and a PointRecordAdapter from createAdapter through the PagingLoader registered
 * here. loadPointStats fills the two totals with its own request, independent of the list.
 * Pull-to-refresh is allowed only while the list is at its top and the host IntegralMallActivity
 * reports its header as not expanded.
 */
package com.obdavex.app.wqhouse.ui.integralmall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MyIntegralStatEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.UserIntegralListEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.RefreshView;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 *
 * 查积分宝（积分记录）
 */
public class CheckPointFragment extends BaseFragment {

    private LinearLayout rootLayout;
    private TextView pointGetText;
    private TextView pointUseText;
    private PagingNewListView pagingListView;//分页加载的ListView
    private PointRecordAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not apply any layout_ attributes
        // declared on the layout's root.
        return inflater.inflate(R.layout.fragment_check_point,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootLayout = (LinearLayout) getView().findViewById(R.id.viewCheckPointFragment);
        pointGetText = (TextView) getView().findViewById(R.id.txtPointGet);
        pointUseText = (TextView) getView().findViewById(R.id.txtPointUse);
        pagingListView = (PagingNewListView)getView().findViewById(R.id.pagingListView);

        // setupListeners registers the PagingLoader that supplies pages and the adapter, so it has
        // to run before loadData calls reload.
        setupListeners();
        loadData();
    }

    private void loadData() {
        // The list reload and the stats request are separate calls, and neither waits for the
        // other; a failure in one leaves the other's view untouched.
        pagingListView.reload();
        loadPointStats();
    }

    private void setupListeners() {
        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader(){
            @Override
            public void loadPage(Paging paging, PagingNewListView.LoadCallback callback) {
                CheckPointFragment.this.loadPage(paging,callback);
            }

            @Override
            public BaseAdapter createAdapter(List dataList) {
                adapter = new PointRecordAdapter(dataList);
                return adapter;
            }
        });

        pagingListView.setCheckCanDoRefreshListener(new RefreshView.CheckCanDoRefreshListener() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returns true only when canScrollVertically(-1) is false, meaning the list cannot
                // move further up, and the host's nested header is not expanded. The cast assumes
                // this fragment always lives inside IntegralMallActivity.
                return !pagingListView.getListView().canScrollVertically(-1) && !((IntegralMallActivity)getSelfActivity()).isTopShow();
            }
        });
    }

    //加载分页数据
    private void loadPage(final Paging paging , final PagingNewListView.LoadCallback callback){
        AppEnvironment.getInstance().getEntityHelper().getUserIntegralList(paging, new ResponseCallback<UserIntegralListEntityWrapper>() {
            @Override
            public void onResponse(UserIntegralListEntityWrapper response) {
                handleList(response);
            }
            private void handleList(UserIntegralListEntityWrapper response) {
                // Hands the page's list to the paging view; the second argument passed here is
                // always true.
                callback.onSuccess(response.getData().getList(),true);
            }
            @Override
            public void onErrorResponse(String code, String status) {
                // A failed page is reported to the paging view through onError, and the same
                // status text is also shown as a toast.
                callback.onError(status);
                ToastUtils.showToast(status);
            }
        },getSelfActivity());
    }

    private void loadPointStats() {
        AppEnvironment.getInstance().getEntityHelper().getMyIntegralStat(new ResponseCallback<MyIntegralStatEntityWrapper>() {
            @Override
            public void onResponse(MyIntegralStatEntityWrapper response) {
                handleStat(response);
            }

            public void handleStat(MyIntegralStatEntityWrapper response){
                // With no data the totals keep whatever they showed before, so a stale value can
                // remain on screen.
                if (response.getData() == null) {
                    return;
                }

                ViewHelper.setTextSafe(pointGetText,NumberUtils.formatThousands(response.getData().getAdd_amount()));
                // The spent total is shown without its sign: a reduce_amount of -1200 is formatted
                // from 1200.
                ViewHelper.setTextSafe(pointUseText,NumberUtils.formatThousands(Math.abs(response.getData().getReduce_amount())));
            }

            @Override
            public void onErrorResponse(String code, String status) {
                // A stats failure only shows a toast; the list and the earlier totals are not
                // changed.
                ToastUtils.showToast(status);
            }
        },getSelfActivity());
    }
}
