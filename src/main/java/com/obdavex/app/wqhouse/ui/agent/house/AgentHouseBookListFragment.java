/*
 * Shows the reservations made for one house in a paging list and opens a reservation's detail on
 * tap. newInstance puts the house id in the arguments, and onActivityCreated reads it back and
 * wires the page loader and click listener. The lazy-load hook loadData then reloads the list.
 * Each page is fetched through the entity helper with the list's current paging. Success passes
 * the page data to the list, while an error is reported to the list and shown as a toast. A tap
 * can also reset the reservation's status and always records an analytics event.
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
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MyBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyBookEntityWrapper.MyBookEntity;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.book.AgentBookDetailActivity;
import com.obdavex.app.wqhouse.ui.house.book.MyBookAdapter;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;

import java.util.List;

public class AgentHouseBookListFragment extends LazyLoadFragment {

    private PagingNewListView listView;
    /**
     * Read from the arguments in onActivityCreated and used by every page request.
     */
    private String houseId;

    /**
     * Use this factory: onActivityCreated reads "house_id" from the arguments, and a fragment
     * built without arguments gets null from getArguments() there and throws.
     */
    public static AgentHouseBookListFragment newInstance(String houseId) {
        AgentHouseBookListFragment fragment = new AgentHouseBookListFragment();
        Bundle args = new Bundle();
        args.putString("house_id",houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the list is found in onActivityCreated through getView().
        View view = inflater.inflate(R.layout.view_paging_list_view, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        houseId = getArguments().getString("house_id");
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        // Only installs the loader and click listener; no request is made here.
        tryLoadData();
    }

    /**
     * LazyLoadFragment hook; it calls reload on listView, so it relies on onActivityCreated having
     * found the list and set its loader.
     */
    @Override
    protected void loadData() {
        refreshList();
    }

    private void tryLoadData() {
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {

            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // Requests one page of reservations for houseId, using the paging state the list
                // passes in.
                AppEnvironment.getInstance().getEntityHelper().getReservationsByHouse(houseId,
                        paging, new ResponseCallback<MyBookEntityWrapper>() {

                            @Override
                            public void onResponse(MyBookEntityWrapper data) {
                                callback.onSuccess(data.getData());
                            }

                            @Override
                            public void onErrorResponse(String code,
                                                        String userTip) {
                                // The error goes both to the list's callback and to a toast with
                                // the same user tip.
                                callback.onError(userTip);
                                ToastUtils.showToast(userTip);
                            }

                        }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List entities) {
                return new MyBookAdapter(entities);
            }
        });

        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {

            @Override
            public void onItemClick3(AdapterView<?> adapterView, View itemView,
                                     int position, long itemId) {
                // The item comes from the adapter behind the list view, which is expected to hold
                // MyBookEntity objects.
                MyBookEntity entity = (MyBookEntity) adapterView.getAdapter().getItem(position);

                // A reservation with status "1" is reset before its detail opens; the null
                // arguments pass no callback, so the result is not waited for.
                if("1".equals(entity.getStatus())) {
                    AppEnvironment.getInstance().getEntityHelper().resetReservation(entity.getId(),
                            null, null);
                }

                AgentBookDetailActivity.entryActivity(getSelfActivity(), entity.getId());

                UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();

                userOperateActionBean.setPage(ReportConfigs.PageAHDAgentHouseDetail.PAGE_AHD_AGENT_HOUSE_DETAIL);
                userOperateActionBean.setPage_action_code(ReportConfigs.PageAHDAgentHouseDetail.EVENT_AHD_AGENT_HOUSE_DETAIL_C_1);
                // The broker id is empty when there is no login entity.
                userOperateActionBean.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null
                        ? SessionManager.getInstance().getLoginEntity().getId() : "");

                // The reported house id is taken from the tapped reservation's house, so that
                // house must be present.
                userOperateActionBean.setHouse_id(entity.getHouse().getId());
                ReportRecordHelper.getInstance().addEvent(userOperateActionBean);
            }
        });
    }

    private void refreshList() {
        listView.reload();
    }
}
