/*
 * Shows the user's earnest-money orders in a paging list. Each page request goes to the entity
 * helper. The response's order list goes to the list's callback and is wrapped by
 * EarnestMoneyOrderAdapter, while a count from the same response updates tab 0 of MyOrderActivity.
 * Tapping an order opens OrderDetailActivity. An EventBus event with the ATTENTION_EVENT_CHANGE
 * key reloads the list, and registration spans onActivityCreated to onDestroy.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.MyOrderEarnestMoneyEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderEarnestMoneyListFragment extends LazyLoadFragment {
    public static String TAG = "OrderEarnestMoneyListFragment";
    private PagingNewListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_order_list_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // The list must be found before tryLoadData, which wires the paging loader and click
        // listener onto it.
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        tryLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        refreshList();
    }


    private void tryLoadData() {
        listView.setNoDataMsg("暂无订单哦");
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // Fetches the page described by paging. The activity is passed in along with the
                // callback.
                AppEnvironment.getInstance().getEntityHelper().getMyEarnestMoneyOrders(paging, new ResponseCallback<MyOrderEarnestMoneyEntityWrapper>() {

                    @Override
                    public void onResponse(MyOrderEarnestMoneyEntityWrapper t) {
                        handleWrapper(t);
                    }

                    // Keeps no response data. The count from getData().getHouse() goes to tab 0
                    // and the order list goes to the paging callback.
                    public void handleWrapper(MyOrderEarnestMoneyEntityWrapper wrapper) {
                        // Skips the tab update when the fragment has no activity or its host is
                        // not a MyOrderActivity. The list still gets its data.
                        if (getActivity() != null) {
                            if (getActivity() instanceof MyOrderActivity) {
                                ((MyOrderActivity) getActivity()).updateTab(wrapper.getData().getHouse(), 0);
                            }
                        }
                        callback.onSuccess(wrapper.getData().getOrderLists());
                    }

                    @Override
                    public void onErrorResponse(String returnCode, String msg) {
                        // The failure goes to the list first and is then shown to the user as a
                        // toast.
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List listData) {
                return new EarnestMoneyOrderAdapter(listData);
            }
        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When SystemUtils.tryAcquire() returns true, the tap is dropped.
                if (SystemUtils.tryAcquire()) return;
                MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean order =
                        (MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean) parent.getAdapter().getItem(position);
                // Only the order id is passed to the detail screen.
                OrderDetailActivity.entryActivity(getSelfActivity(), order.getId());
            }
        });

    }

    private void refreshList() {
        listView.reload();
    }

    public void onEvent(EventBusObject event) {
        // Reloads only for the ATTENTION_EVENT_CHANGE key and ignores every other key.
        if ("ATTENTION_EVENT_CHANGE".equals(event.getKey())) {
            refreshList();
        }
    }


}
