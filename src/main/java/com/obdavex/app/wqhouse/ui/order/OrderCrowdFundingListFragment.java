/*
 * Shows the user's crowd-funding orders in a paging list. Each page request goes to the entity
 * helper. The response's order list goes to the list's callback and is wrapped by
 * CrowdFundingOrderAdapter, while a count from the same response updates tab 0 of MyOrderActivity.
 * Tapping an order opens its order detail, and an EventBus event carrying the crowd-funding order
 * change key reloads the list. The fragment registers with EventBus in onActivityCreated and
 * unregisters in onDestroy.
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
import com.obdavex.app.wqhouse.model.entity.MyOrderCrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderCrowdFundingListFragment extends LazyLoadFragment {
    public static String TAG = "OrderCrowdFundingListFragment";
    private PagingNewListView listView;
    /**
     * Data from the latest response. Each response overwrites it, so it holds only the most recent
     * page.
     */
    private MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity orderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_order_list_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        // Must come after the lookup above, because tryLoadData dereferences listView straight
        // away.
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
                AppEnvironment.getInstance().getEntityHelper().getMyCrowdFundingOrders(paging, new ResponseCallback<MyOrderCrowdFundingEntityWrapper>() {

                    @Override
                    public void onResponse(MyOrderCrowdFundingEntityWrapper t) {
                        handleWrapper(t);
                    }

                    public void handleWrapper(MyOrderCrowdFundingEntityWrapper wrapper) {
                        orderData = wrapper.getData();
                        // The tab update is skipped when the fragment has no activity, for example
                        // after it has been detached, or when its host is not a MyOrderActivity.
                        // The list callback still runs either way.
                        if (getActivity() != null) {
                            if (getActivity() instanceof MyOrderActivity) {
                                ((MyOrderActivity) getActivity()).updateTab(wrapper.getData().getHouse(), 0);
                            }
                        }
                        callback.onSuccess(orderData.getOrderLists());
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
                return new CrowdFundingOrderAdapter(listData);
            }
        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When SystemUtils.tryAcquire() returns true, the tap is dropped.
                if (SystemUtils.tryAcquire()) return;
                MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean order =
                        (MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean) parent.getAdapter().getItem(position);
                // The detail screen receives both the order id and its status.
                CrowdFundingOrderDetailActivity.entryActivity(getSelfActivity(), order.getId(),order.getStatus());
            }
        });

    }

    private void refreshList() {
        listView.reload();
    }

    /**
     * EventBus delivers events here by method name, and keys other than the crowd-funding order
     * change are ignored.
     */
    public void onEvent(EventBusObject event) {
        if ("EVENT_CROWD_FUNDING_ORDER_CHANGE".equals(event.getKey())) {
            refreshList();
        }
    }


}
