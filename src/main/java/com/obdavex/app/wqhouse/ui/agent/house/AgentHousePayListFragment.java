/*
 * Lists, page by page, the orders placed on one house. A tap on a row opens the order's detail
 * screen and records a click event for the house detail page. newInstance stores the house id in
 * the arguments. onActivityCreated reads the id back, finds the paging list, registers a loader
 * that fetches each page from the entity helper and attaches the click handler. loadData asks the
 * list to reload through that loader, so the loader has to be registered by onActivityCreated
 * beforehand.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.OrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.List;

/**
 * 经纪人-房源成交列表
 */
public class AgentHousePayListFragment extends LazyLoadFragment {
    private PagingNewListView listView;
    private String houseId;

    /**
     * The id travels in the arguments bundle, which the framework keeps with the fragment, rather
     * than only in a field.
     */
    public static AgentHousePayListFragment newInstance(String houseId) {
        AgentHousePayListFragment fragment = new AgentHousePayListFragment();
        Bundle args = new Bundle();
        args.putString("house_id", houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_paging_list_view, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        houseId = getArguments().getString("house_id");
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        tryLoadData();
    }

    @Override
    protected void loadData() {
        refreshList();
    }

    private void tryLoadData() {
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {

            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback loadCallback) {

                // The list supplies the Paging to fetch. The outcome goes back through
                // loadCallback, with the response's data on success or the message on error.
                AppEnvironment.getInstance().getEntityHelper().getOrderLists(houseId, page, new ResponseCallback<OrderEntityWrapper>() {
                    @Override
                    public void onResponse(OrderEntityWrapper o) {
                        handleResponse(o);
                    }

                    public void handleResponse(OrderEntityWrapper response) {
                        loadCallback.onSuccess(response.getData());
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        // A failure both tells the list and shows the server message as a toast.
                        loadCallback.onError(errorMsg);
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List dataList) {
                return new OrderAdapter(dataList);
            }
        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row is read back from the adapter at the tapped position, so the
                // order shown and the order opened are the same object.
                OrderEntityWrapper.OrderEntity data = (OrderEntityWrapper.OrderEntity) adapterView.getAdapter().getItem(i);
                AgentOrderDetailActivity.entryActivity(getSelfActivity(), data.getId());

                // Besides opening the order, each tap records a click event under the house detail
                // page with the broker's id, or an empty string when nobody is logged in. The
                // house id comes from the order's own house, not from this fragment's houseId, and
                // no stay time is set.
                UserOperateActionEntity.UserOperateActionBean event1 = new UserOperateActionEntity.UserOperateActionBean();
                event1.setPage(ReportConfigs.PageAHDAgentHouseDetail.PAGE_AHD_AGENT_HOUSE_DETAIL);
                event1.setPage_action_code(ReportConfigs.PageAHDAgentHouseDetail.EVENT_AHD_AGENT_HOUSE_DETAIL_C_2);
                event1.setBroker_user_id(SessionManager.getInstance().getLoginEntity() == null ? "" : SessionManager.getInstance().getLoginEntity().getId());
                event1.setHouse_id(data.getHouse().getId());
                ReportRecordHelper.getInstance().addEvent(event1);
            }
        });
    }

    private void refreshList() {
        listView.reload();
    }
}
