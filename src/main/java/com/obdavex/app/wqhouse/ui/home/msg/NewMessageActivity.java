/*
 * Shows the user's chat conversations in a plain ListView and paged system notices in a
 * PagingNewListView. Conversations are re-read on every onResume and whenever EventBus posts
 * MSG_UNREAD_CHANGE, but only while both the app session and the chat login are active. Notices
 * are fetched page by page through the entity helper. Tapping an unread notice marks it read
 * locally, tells the server and lowers the unread counter for its type. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.obdavex.app.wqhouse.ui.home.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 用户的消息中心：上方为聊天会话（点击进入聊天），下方为系统通知（点击标为已读）。
 * 新消息通知与小米推送点击均打开此界面。
 */
public class NewMessageActivity extends BaseActivity {

    /**
     * Starts empty and is filled by refreshConversations, so the list can be bound before any
     * login check runs.
     */
    private ConversationAdapter2 conversationAdapter;
    private PagingNewListView pagingListView;
    /**
     * Assigned only when the paging list asks createAdapter for an adapter, so it stays null until
     * then; the notice click handler relies on it.
     */
    private MessageAdapter2 messageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        ((NormalTitleBar) findViewById(R.id.titleBar)).setTitle("消息");

        ListView chatListView = (ListView) findViewById(R.id.lvChat);
        conversationAdapter = new ConversationAdapter2(new ArrayList<EMConversation>());
        chatListView.setAdapter(conversationAdapter);
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage last = conversationAdapter.getConversation(position).getLastMessage();
                // A conversation with no last message is skipped, since the chat peer is rebuilt
                // from that message.
                if (last == null) {
                    return;
                }
                // The peer passed to the chat screen is built from the last message and its ext()
                // attributes.
                ChatUser user = ChatUser.resetCharUser(null, last.ext(), last);
                ChatActivity.entryActivity(getSelfActivity(), conversationAdapter.getConversation(position).conversationId(), user);
            }
        });

        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // Each page request passes the widget's Paging through. The result or the error
                // goes back to the widget through its callback so it can append the page or show
                // the failure.
                AppEnvironment.getInstance().getEntityHelper().getMessages(paging, new ResponseCallback<MessageEntityWrapper>() {
                    @Override
                    public void onResponse(MessageEntityWrapper response) {
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        // A failure is both reported to the list and shown as a toast.
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // Kept in a field so the click handler can redraw rows after changing an item.
                messageAdapter = new MessageAdapter2(list);
                return messageAdapter;
            }
        });
        pagingListView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's entity is read through the adapter the clicked view is bound to, at
                // the clicked position.
                MessageEntityWrapper.MessageEntity entity = (MessageEntityWrapper.MessageEntity) adapterView.getAdapter().getItem(i);
                // Only unread notices (status "1") are handled. A second tap on the same notice
                // finds "0" and does nothing, so the unread count drops once per notice.
                if (entity != null && "1".equals(entity.getStatus())) {
                    entity.setStatus("0");
                    messageAdapter.notifyDataSetChanged();
                    // The server update gets null callbacks, so its outcome is not awaited and the
                    // local change stands either way.
                    AppEnvironment.getInstance().getEntityHelper().updateMessageStatus(entity.getId(), 0, null, null);
                    UnreadMessageManager.getInstance().decreaseCount(entity.getType());
                }
            }
        });

        // Registration comes before the first load, so unread-change events from then on refresh
        // the conversations.
        EventBus.getDefault().register(this);
        pagingListView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes back to the foreground, for example after returning
        // from a chat, so the conversation list is re-read.
        refreshConversations();
    }

    private void refreshConversations() {
        // If either login is missing, the adapter keeps whatever list it already had.
        if (!SessionManager.getInstance().isLoggedIn() || !EaseChatHelper.getInstance().isLoggedInBefore()) {
            return;
        }
        conversationAdapter.setConversations(EaseChatHelper.getInstance().getConvesationLists());
    }

    /**
     * EventBus calls a method with this name on the main thread, which is needed because it
     * updates the adapter.
     */
    public void onEventMainThread(EventBusObject event) {
        if (EventBusObject.Key.MSG_UNREAD_CHANGE.equals(event.getKey())) {
            refreshConversations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; without it EventBus would keep delivering to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
