/*
 * Shows the agent's verified orders as a paged list inside AgentMyVerifyActivity. Each page is
 * requested through the entity helper. On success, the card and order totals go to the host's
 * tabs, and the orders go to the paging list view, which wraps them in a VerifyOrderAdapter.
 * Tapping a row opens either the refund progress screen or the order check screen, depending on
 * the order's refund fields, and then records a click event.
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
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MyVerifyOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.mine.refund.AgentRefundProgressActivity;
import com.obdavex.app.wqhouse.ui.agent.order.AgentOrderCheckActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;

import java.util.List;

public class AgentVerifyOrderListFragment extends LazyLoadFragment {

    private PagingNewListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_paging_list_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must be found before tryLoadData registers the loader and the click
        // listener on it.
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

                ResponseCallback iResponseCallback = new ResponseCallback<MyVerifyOrderEntityWrapper>() {

                    @Override
                    public void onResponse(MyVerifyOrderEntityWrapper wrapper) {
                        onOrderListLoaded(wrapper);
                    }

                    public void onOrderListLoaded(MyVerifyOrderEntityWrapper wrapper){

                        // Only the host type is checked here, not the data. If getData() returns
                        // null, the first call throws before any updateTab runs, the try swallows
                        // it, and both tabs keep their previous counts.
                        if (getActivity() != null && getActivity() instanceof AgentMyVerifyActivity) {
                            AgentMyVerifyActivity activity = (AgentMyVerifyActivity) getActivity();

                            try {
                                activity.updateTab(wrapper.getData().getCardtotal(),0);
                                activity.updateTab(wrapper.getData().getOrdertotal(),1);
                            } catch (Exception e) {}
                        }

                        List<MyVerifyOrderEntityWrapper.MyVerifyOrderBean.OrderlistBean> orders = null;
                        try {
                            // When the data is missing, the exception is swallowed and onSuccess
                            // receives null, so the list still completes the page.
                            orders = wrapper.getData().getOrderlist();
                        } catch (Exception e) {
                        }
                        callback.onSuccess(orders);
                    }

                    @Override
                    public void onErrorResponse(String code, String description) {
                        // The failure is reported to the list before the description is shown as a
                        // toast.
                        callback.onError(description);
                        ToastUtils.showToast(description);
                    }
                };
                // One request per page, carrying the list's paging state.
                AppEnvironment.getInstance().getEntityHelper().getMyVerifyOrders(paging, iResponseCallback, getSelfActivity());
            }


            @Override
            public BaseAdapter createAdapter(List list) {
                return new VerifyOrderAdapter(list);
            }

        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // A true result from tryAcquire drops the tap before any navigation or reporting.
                if (SystemUtils.tryAcquire()) {
                    return;
                }

                MyVerifyOrderEntityWrapper.MyVerifyOrderBean.OrderlistBean order = (MyVerifyOrderEntityWrapper.MyVerifyOrderBean.OrderlistBean)parent.getAdapter().getItem(position);

                //进入详情页
                String refundStatus = order.getRefund_status();
                String refundType = order.getRefund_type();

                if("4".equals(refundStatus)){
                    if("2".equals(refundType)
                            ||"4".equals(refundType)
                            ||"5".equals(refundType)){
                        //跳到退款进度页面
                        AgentRefundProgressActivity.entryActivity(getSelfActivity(),order.getId());
                    }else {
                        //进入核销页面
                        AgentOrderCheckActivity.entryActivity(getSelfActivity(),order.getId(),false);
                    }
                }else{
                    AgentOrderCheckActivity.entryActivity(getSelfActivity(),order.getId(),false);
                }


                //以下为自动埋点相关代码
                UserOperateActionEntity.UserOperateActionBean userOperateActionEntity = new UserOperateActionEntity.UserOperateActionBean();
                userOperateActionEntity.setPage(ReportConfigs.PageAMVAgentMyVerify.PAGE_AMV_AGENT_MY_VERIFY);//页面编号
                // The action code C_1 marks this as an order tap, separate from C_0 for cards.
                userOperateActionEntity.setPage_action_code(ReportConfigs.PageAMVAgentMyVerify.EVENT_AMV_AGENT_MY_VERIFY_C_1);//点击详情编号
                //打点基础信息：
                userOperateActionEntity.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null ? SessionManager.getInstance().getLoginEntity().getId() : "");//操作者id

                ReportRecordHelper.getInstance().addEvent(userOperateActionEntity);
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
