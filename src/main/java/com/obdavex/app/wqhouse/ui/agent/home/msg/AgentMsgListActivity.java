/*
 * Shows a paged list of agent messages of one type taken from the launching intent, titles the
 * screen by that type, marks a message read when tapped and opens the detail screen that matches
 * the message's own type. The paging view calls loadPage for each page, which requests messages of
 * the screen's type and hands the data or the error message back through the load callback;
 * createAdapter keeps the adapter so the click handler can refresh it. Page-view, leave and click
 * analytics all go through one action bean that reportPageEvent fills, submits and then replaces.
 */
package com.obdavex.app.wqhouse.ui.agent.home.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.book.AgentBookDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.crowdfunding.AgentCrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.house.AgentHouseDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.house.AgentOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.promotion.AgentPromotionGroupDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.promotion.AgentPromotionVerificationDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.List;

public class AgentMsgListActivity extends BaseActivity {

    /**
     * Extra key shared by entryActivity, which writes the type, and onCreate, which reads it.
     */
    private final static String INTENT_TYPE = "type";

    private NormalTitleBar titleBar;
    private PagingNewListView pagingListView;

    private MessageAdapter adapter;

    private String type;
    //用户操作记录实体累
    private UserOperateActionEntity.UserOperateActionBean actionBean;
    /**
     * Millisecond timestamps from System.currentTimeMillis, used to work out stay time in onPause.
     */
    private long resumeTime = 0, pauseTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read before setupViews, which switches on it and passes it to every page
        // request.
        type = getIntent().getStringExtra(INTENT_TYPE);
        setContentView(R.layout.activity_agent_msg_list);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
        actionBean = new UserOperateActionEntity.UserOperateActionBean();
        // setupViews must run before refreshList, since reload goes through the paging loader that
        // setupViews registers.
        setupViews();
        refreshList();
    }

    private void refreshList() {
        pagingListView.reload();
    }

    private void setupViews() {
        String title = "";
        // A type with no case here keeps the empty title.
        switch (type) {
            case "1":
                title = "预约消息";
                break;
            case "2":
                title = "留言消息";
                break;
            case "6":
                title = "诚意金消息";
                break;
            case "10":
                title = "活动通知";
                break;
            case "15":
                title = "关注通知";
                break;
        }
        titleBar.setTitle(title);
        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // Each request carries the paging state and this screen's type, together with the
                // activity from getSelfActivity.
                AppEnvironment.getInstance().getEntityHelper().getMessagesByType(paging, type, new ResponseCallback<MessageEntityWrapper>() {
                    @Override
                    public void onResponse(MessageEntityWrapper response) {
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        // An error is both handed to the paging view and shown to the user as a
                        // toast.
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // Kept in a field so the click handler can call notifyDataSetChanged on it.
                adapter = new MessageAdapter(list);
                return adapter;
            }
        });

        pagingListView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> adapterView, View view, int i, long l) {
                MessageEntityWrapper.MessageEntity entity = (MessageEntityWrapper.MessageEntity) adapterView.getAdapter().getItem(i);
                /** 请求通知服务器 **/
                // 更新通知标志位
                if ("1".equals(entity.getStatus())) {
                    // Marking read locally first restyles the row at once, since status "0" takes
                    // the adapter's else branch; the server update is sent with null callbacks,
                    // and the unread count decreased is this screen's type, not the entity's.
                    entity.setStatus("0");
                    adapter.notifyDataSetChanged();
                    AppEnvironment.getInstance().getEntityHelper().updateMessageStatus(entity.getId(), 0, null, null);
                    // 更新数量
                    UnreadMessageManager.getInstance().decreaseCount(type);
                }
                /** 处理详情通知 **/

                switch (entity.getType()) {
                    // Dispatch is on the message's own type; a type with no case, such as "2",
                    // opens nothing after being marked read.
                    case "1":
                        AgentBookDetailActivity.entryActivity(getSelfActivity(), entity.getReservation().getId());
                        // The house id is set after opening the detail but before reportPageEvent,
                        // because that call submits and then resets the bean.
                        if (entity.getHouse() != null)
                            actionBean.setHouse_id(entity.getHouse().getId());
                        reportPageEvent(ReportConfigs.PageAMDAgentMessageDetail.EVENT_ABD_AGENT_MESSAGE_DETAIL_C_0);
                        break;
                    case "6":
                        AgentOrderDetailActivity.entryActivity(getSelfActivity(), entity.getPayment().getId());
                        if (entity.getHouse() != null)
                            actionBean.setHouse_id(entity.getHouse().getId());
                        reportPageEvent(ReportConfigs.PageAMDAgentMessageDetail.EVENT_ABD_AGENT_MESSAGE_DETAIL_C_1);
                        break;
                    // Type "12" opens the house detail with the house object itself and the value
                    // 3.
                    case "12":
                        AgentHouseDetailActivity.entryActivity(getSelfActivity(), entity.getHouse(), 3);
                        if (entity.getHouse() != null)
                            actionBean.setHouse_id(entity.getHouse().getId());
                        reportPageEvent(ReportConfigs.PageAMDAgentMessageDetail.EVENT_ABD_AGENT_MESSAGE_DETAIL_C_3);
                        break;
                    //活动促销的优惠券详情
                    case "5":
                        // Coupon and activity messages both report click event C_2; the activity
                        // id goes on the bean only when an activity is present.
                        AgentPromotionVerificationDetailActivity.entryActivity(getSelfActivity(), entity.getCoupon());
                        if (entity.getAct() != null)
                            actionBean.setAct_id(entity.getAct().getId());
                        reportPageEvent(ReportConfigs.PageAMDAgentMessageDetail.EVENT_ABD_AGENT_MESSAGE_DETAIL_C_2);
                        break;
                    //活动促销的售房成功活动详情
                    case "4":
                        AgentPromotionGroupDetailActivity.entryActivity(getSelfActivity(), entity.getAct());
                        if (entity.getAct() != null)
                            actionBean.setAct_id(entity.getAct().getId());
                        reportPageEvent(ReportConfigs.PageAMDAgentMessageDetail.EVENT_ABD_AGENT_MESSAGE_DETAIL_C_2);
                        break;
                    // Crowdfunding types "13" and "14" open their detail without reporting any
                    // click event.
                    case "13":
                    case "14":
                        AgentCrowdFundingDetailActivity.entryActivity(getSelfActivity(), entity.getCrowdfund().getId());
                        break;
                }
            }
        });
    }

    /**
     * 进入页面埋点
     */
    @Override
    public void onResume() {
        // Stay time is counted from this moment to the next onPause.
        resumeTime = System.currentTimeMillis();
        reportPageEvent(ReportConfigs.PageAMDAgentMessageDetail.EVENT_ABD_AGENT_MESSAGE_DETAIL_V_0);
        super.onResume();
    }

    /**
     * 离开页面埋点
     */
    @Override
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        // Stay time is sent as a millisecond string, e.g. resumed at 1000 and paused at 6000 gives
        // "5000"; it rides on the V_1 leave event sent next.
        actionBean.setStay_time((pauseTime - resumeTime) + "");
        reportPageEvent(ReportConfigs.PageAMDAgentMessageDetail.EVENT_ABD_AGENT_MESSAGE_DETAIL_V_1);
        super.onPause();
    }

    //用户页面埋点
    private void reportPageEvent(String eventCode) {
        // Each event gets the page code, the event code and the logged-in broker's id, or "" when
        // no login entity exists.
        actionBean.setPage(ReportConfigs.PageAMDAgentMessageDetail.PAGE_ABD_AGENT_MESSAGE_DETAIL); //page
        actionBean.setPage_action_code(eventCode); //event
        actionBean.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null ? SessionManager.getInstance().getLoginEntity().getId() : "");
        ReportRecordHelper.getInstance().addEvent(actionBean);
        // A fresh bean replaces the submitted one so a house id, act id or stay time set for one
        // event does not carry into the next.
        actionBean = new UserOperateActionEntity.UserOperateActionBean();
    }

    /**
     * Starts the list for the given message type, which onCreate reads back under the same extra
     * key.
     */
    public static void entryActivity(Context context, String type) {
        Intent intent = new Intent(context, AgentMsgListActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
    }
}
