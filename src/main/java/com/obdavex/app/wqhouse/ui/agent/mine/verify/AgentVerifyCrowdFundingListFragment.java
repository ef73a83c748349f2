/*
 * Shows crowdfunding verification orders as a paged list inside AgentMyVerifyActivity. Each page
 * is requested through the entity helper. On success, all three tab totals are pushed to the host
 * activity, and the order list goes to the paging list view, which wraps it in a
 * CrowdFundingListAdapter. Tapping a row opens the crowdfunding channel screen for that order.
 * loadData reloads the list.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MyVerifyCrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.crowdfunding.AgentCrowdFundingChannelActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;

import java.util.List;

public class AgentVerifyCrowdFundingListFragment extends LazyLoadFragment {

    private PagingNewListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_paging_list_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must exist before tryLoadData registers the loader and the click listener
        // on it.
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
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {

                ResponseCallback iResponseCallback = new ResponseCallback<MyVerifyCrowdFundingEntityWrapper>() {

                    @Override
                    public void onResponse(MyVerifyCrowdFundingEntityWrapper wrapper) {
                        onCrowdFundingListLoaded(wrapper);
                    }

                    public void onCrowdFundingListLoaded(MyVerifyCrowdFundingEntityWrapper wrapper) {
                        // Counts are pushed only when the host is AgentMyVerifyActivity and the
                        // response carries data. A null data object skips every tab update.
                        if (getActivity() != null && getActivity() instanceof AgentMyVerifyActivity && wrapper.getData() != null) {
                            AgentMyVerifyActivity activity = (AgentMyVerifyActivity) getActivity();

                            // Pushes all three totals, one for each tab of AgentMyVerifyActivity.
                            activity.updateTab(wrapper.getData().getCardtotal(),0);
                            activity.updateTab(wrapper.getData().getOrdertotal(),1);
                            activity.updateTab(wrapper.getData().getActtotal(),2);
                        }
                        List<MyVerifyCrowdFundingEntityWrapper.MyVerifyCrowdFundingEntity.OrderListsBean> orders = null;
                        try {
                            // A null wrapper or null data throws here. The throw is swallowed, so
                            // onSuccess receives null and the list still completes the page.
                            orders = wrapper.getData().getOrderLists();
                        } catch (Exception e) {
                        }
                        callback.onSuccess(orders);
                    }

                    @Override
                    public void onErrorResponse(String code, String description) {
                        // The error goes to the list first so that its paging state can finish,
                        // and the toast shows the same text.
                        callback.onError(description);
                        ToastUtils.showToast(description);
                    }
                };
                // One request per page, carrying the list's paging state.
                AppEnvironment.getInstance().getEntityHelper().getMyVerifyCrowdFundings(paging, iResponseCallback, getSelfActivity());
            }


            @Override
            public BaseAdapter createAdapter(List list) {
                return new CrowdFundingListAdapter(list);
            }

        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // A true result from tryAcquire drops the tap.
                if (SystemUtils.tryAcquire()) {
                    return;
                }

                MyVerifyCrowdFundingEntityWrapper.MyVerifyCrowdFundingEntity.OrderListsBean orderListsBean = (MyVerifyCrowdFundingEntityWrapper.MyVerifyCrowdFundingEntity.OrderListsBean)parent.getAdapter().getItem(position);

                // Opens the channel screen keyed by the order's pay number, with false as the
                // third argument. Unlike the card and order lists, this tap records no click
                // event.
                AgentCrowdFundingChannelActivity.entryActivity(getSelfActivity(),orderListsBean.getPay_no(),false);
            }
        });
    }

    /**
     * 重新刷新
     */
    private void refreshList() {
        listView.reload();
    }


}
