package com.obdavex.app.wqhouse.ui.agent.home.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.agent.house.AgentHouseChatListFragment;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;

/**
 * 经纪人-消息 tab of AgentHomeActivity: one row per message category, each opening
 * AgentMsgListActivity with its type, above the IM conversations (AgentHouseChatListFragment with
 * no house, which logs in to IM itself). Without a session it opens the code login screen, like
 * AgentHouseChatLoginFragment.
 */
public class AgentChatLoginFragment extends BaseFragment {

    private static final int[] ROW_IDS = {R.id.viewBookMsg, R.id.viewLeaveWordMsg, R.id.viewPayMsg,
            R.id.viewActivityMsg, R.id.viewAttentionMsg};
    // Same types and order as the titles in AgentMsgListActivity.
    private static final String[] TYPES = {"1", "2", "6", "10", "15"};
    private static final String[] EVENTS = {
            ReportConfigs.PageAMLAgentMessageList.EVENT_AML_AGENT_MASSAGE_LIST_C_0,
            ReportConfigs.PageAMLAgentMessageList.EVENT_AML_AGENT_MASSAGE_LIST_C_1,
            ReportConfigs.PageAMLAgentMessageList.EVENT_AML_AGENT_MASSAGE_LIST_C_2,
            ReportConfigs.PageAMLAgentMessageList.EVENT_AML_AGENT_MASSAGE_LIST_C_3,
            ReportConfigs.PageAMLAgentMessageList.EVENT_AML_AGENT_MASSAGE_LIST_C_4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agent_chat_login, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (int i = 0; i < ROW_IDS.length; i++) {
            final int index = i;
            getView().findViewById(ROW_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(EVENTS[index]);
                    AgentMsgListActivity.entryActivity(getSelfActivity(), TYPES[index]);
                }
            });
        }
        if (!SessionManager.getInstance().isLoggedIn()) {
            CodeLoginActivity.entryActivity(getSelfActivity());
        }
    }

    /**
     * The conversation list is added once a session exists, so it also appears on returning from
     * the login screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isLoggedIn()
                && getChildFragmentManager().findFragmentById(R.id.layout_fragment) == null) {
            AgentHouseChatListFragment fragment = new AgentHouseChatListFragment();
            // No house_id: the list shows all conversations.
            fragment.setArguments(new Bundle());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_fragment, fragment).commitAllowingStateLoss();
        }
    }

    private void reportEvent(String eventCode) {
        UserOperateActionEntity.UserOperateActionBean bean = new UserOperateActionEntity.UserOperateActionBean();
        bean.setPage(ReportConfigs.PageAMLAgentMessageList.PAGE_AML_AGENT_MASSAGE_LIST);
        bean.setPage_action_code(eventCode);
        bean.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null
                ? SessionManager.getInstance().getLoginEntity().getId() : "");
        ReportRecordHelper.getInstance().addEvent(bean);
    }
}
