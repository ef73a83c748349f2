/*
 * Lists chat conversations from the chat SDK, making sure the SDK session is logged in first.
 * onActivityCreated registers for EventBus events, reads the house id and gives the list an
 * adapter over an empty list. It then sets the click listener and loads conversations. Loading
 * stops when the app user is not logged in. Otherwise it logs into the chat service if needed and
 * refreshes the list whether that login succeeds or fails. Each "MSG_UNREAD_CHANGE" event runs the
 * load again, and the subscription ends in onDestroy.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper.LoginEntity;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.home.msg.ConversationAdapter2;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AgentHouseChatListFragment extends BaseFragment {

    private String houseId;
    private ListView listView;
    /**
     * Starts as the empty list given to the adapter; refreshConversations replaces it with the
     * helper's list and hands that to the adapter.
     */
    private List<EMConversation> conversations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_house_chat_list, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent can be called during that
        // span.
        EventBus.getDefault().register(this);
        houseId = getArguments().getString("house_id");
        initViews();
        setItemClickListener();
        loadConversations();
    }

    protected void initViews() {
        listView = (ListView) getView().findViewById(R.id.list);
        // An empty list lets the adapter exist before any conversations load.
        conversations = new ArrayList<>();
        ConversationAdapter2 adapter = new ConversationAdapter2(conversations);
        listView.setAdapter(adapter);
    }

    private void setItemClickListener() {

        // A tap only records an analytics event for the house-detail page; the broker id is empty
        // when no one is logged in.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();

                userOperateActionBean.setPage(ReportConfigs.PageAHDAgentHouseDetail.PAGE_AHD_AGENT_HOUSE_DETAIL);
                userOperateActionBean.setPage_action_code(ReportConfigs.PageAHDAgentHouseDetail.EVENT_AHD_AGENT_HOUSE_DETAIL_C_3);
                userOperateActionBean.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null
                        ? SessionManager.getInstance().getLoginEntity().getId() : "");

                ReportRecordHelper.getInstance().addEvent(userOperateActionBean);
            }
        });
    }

    private void loadConversations() {

        // Without an app login the list is left as it is.
        if(!SessionManager.getInstance().isLoggedIn()) return;

        final EaseChatHelper chatHelper = EaseChatHelper.getInstance();

        //尝试登录环信
        if(!chatHelper.isLoggedInBefore()) {

            LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();

            LoginEntityWrapper wrapper = new LoginEntityWrapper();
            wrapper.setData(loginEntity);

            // Both outcomes refresh, so conversations already held by the chat SDK show even when
            // the chat login fails.
            chatHelper.loginIM(wrapper, new ResponseCallback<LoginEntityWrapper>() {
                @Override
                public void onResponse(LoginEntityWrapper data) {
                    refreshConversations();
                }

                @Override
                public void onErrorResponse(String code, String userTip) {
                    refreshConversations();
                }
            }, null);
        } else {
            refreshConversations();
        }
    }

    private void refreshConversations(){
        // The adapter gets the new list through setConversations rather than the old list being
        // edited in place.
        conversations = EaseChatHelper.getInstance().getConvesationLists();
        HouseLog.error("dddddddddddd1",""+conversations.size());
        ((ConversationAdapter2)listView.getAdapter()).setConversations(conversations);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted EventBusObject instances to this method by its name; other keys are
     * ignored.
     */
    public void onEvent(EventBusObject event) {
        if("MSG_UNREAD_CHANGE".equals(event.getKey())){
            loadConversations();
        }
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Activity getSelfActivity() {
        return getActivity();
    }
}
