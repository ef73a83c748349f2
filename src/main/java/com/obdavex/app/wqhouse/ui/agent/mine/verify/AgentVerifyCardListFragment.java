/*
 * Shows the agent's verified cards as a paged list inside AgentMyVerifyActivity. Each page is
 * requested through the entity helper. On success, the card and order totals are pushed to the
 * host's tabs, and the card list goes to the paging list view, which builds a CardListAdapter from
 * it. Tapping a row opens that card's check screen and records a click event. loadData, called
 * through LazyLoadFragment, reloads the list.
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
import com.obdavex.app.wqhouse.model.entity.MyVerifyCardEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.promotion.AgentPromotionCheckActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;

import java.util.List;

public class AgentVerifyCardListFragment extends LazyLoadFragment {

    private PagingNewListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_paging_list_view, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must be found before tryLoadData, which registers its page loader and
        // click listener on it.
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

                ResponseCallback iResponseCallback = new ResponseCallback<MyVerifyCardEntityWrapper>() {

                    @Override
                    public void onResponse(MyVerifyCardEntityWrapper wrapper) {
                        onCardListLoaded(wrapper);
                    }

                    public void onCardListLoaded(MyVerifyCardEntityWrapper wrapper) {
                        // Counts are pushed only when the host is AgentMyVerifyActivity and the
                        // response has data. This response updates tabs 0 and 1 and leaves the
                        // crowdfunding count alone.
                        if (getActivity() != null && getActivity() instanceof AgentMyVerifyActivity
                                && wrapper.getData() != null) {
                            AgentMyVerifyActivity activity = (AgentMyVerifyActivity) getActivity();

                            activity.updateTab(wrapper.getData().getCardtotal(),0);
                            activity.updateTab(wrapper.getData().getOrdertotal(),1);
                        }
                        List<MyVerifyCardEntityWrapper.MyVerifyCardBean.CardlistBean> cards = null;
                        // If the wrapper or its data is null, the exception is swallowed and
                        // onSuccess receives null, so the list is still told that the page
                        // finished.
                        try {
                            cards = wrapper.getData().getCardlist();
                        } catch (Exception e) {
                        }
                        callback.onSuccess(cards);
                    }

                    @Override
                    public void onErrorResponse(String code, String description) {
                        // The list hears about the error before the toast shows the same
                        // description to the user.
                        callback.onError(description);
                        ToastUtils.showToast(description);
                    }
                };
                // One request is made per page, carrying the list's paging state and the host
                // activity as context.
                AppEnvironment.getInstance().getEntityHelper().getMyVerifyCards(paging, iResponseCallback, getSelfActivity());
            }


            @Override
            public BaseAdapter createAdapter(List list) {
                return new CardListAdapter(list);
            }

        });
        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When tryAcquire returns true, the tap is dropped: no screen opens and no event
                // is recorded.
                if (SystemUtils.tryAcquire()) {
                    return;
                }

                // The row comes from the list's own adapter, so this is the CardlistBean that
                // CardListAdapter.getItem returns for that position.
                MyVerifyCardEntityWrapper.MyVerifyCardBean.CardlistBean card = (MyVerifyCardEntityWrapper.MyVerifyCardBean.CardlistBean)parent.getAdapter().getItem(position);

                //进入详情页
                AgentPromotionCheckActivity.entryActivity(getSelfActivity(),card.getCard_box_id(),card.getCard_code(),false);


                //以下为自动埋点相关代码
                UserOperateActionEntity.UserOperateActionBean userOperateActionEntity = new UserOperateActionEntity.UserOperateActionBean();
                userOperateActionEntity.setPage(ReportConfigs.PageAMVAgentMyVerify.PAGE_AMV_AGENT_MY_VERIFY);//页面编号
                // The action code C_0 separates card taps from order taps, which use C_1. The rest
                // of the event matches reportEvent in the activity, but without a stay time.
                userOperateActionEntity.setPage_action_code(ReportConfigs.PageAMVAgentMyVerify.EVENT_AMV_AGENT_MY_VERIFY_C_0);//点击详情编号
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
