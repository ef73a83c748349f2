/*
 * Shows a one-to-one chat with a single peer and sends text messages to it. The peer id from the
 * intent is first mapped to a chat account, and that account serves as the conversation key, the
 * recipient and the test for which side a message belongs to. Screen state lives in the messages
 * list, which refreshMessages always reloads in full from the stored conversation. A reload is
 * triggered after the chat login, after a send succeeds, and when a message from this peer
 * arrives. SDK callbacks are routed through refreshOnUiThread and guarded by the active flag, so
 * that no reload runs after onDestroy.
 */
package com.obdavex.app.wqhouse.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.ui.EaseChatShowVideoLoading;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 与经纪人（或客户）的单聊界面。toUserId 为对方的用户 id 或环信账号；ChatUser 中 avatar* 为对方、user* 为自己，
 * 随每条消息作为扩展字段发出，对方据此（ChatUser.resetCharUser）显示会话信息。
 */
public class ChatActivity extends BaseActivity {

    /**
     * Holds the result of chatAccount, never the raw id from the caller.
     */
    private String toUserId;
    /**
     * Never null after onCreate; its avatar and user fields are copied into every outgoing
     * message.
     */
    private ChatUser chatUser;
    /**
     * Shared by the adapter and the item-click handler, so positions in the list and rows on
     * screen always match.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private ListView listView;
    private EditText contentEdit;
    /**
     * Read inside posted runnables, which can run after onDestroy has set it to false.
     */
    private boolean active;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, which Android requires
     * when an activity is started from an application or service context.
     */
    public static void entryActivity(Context context, String toUserId, ChatUser chatUser) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("toUserId", toUserId);
        intent.putExtra("chatUser", chatUser);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The id is mapped before any lookup, so reading the conversation and sending use the same
        // account; for example, "123" in the Dev environment becomes "test123".
        toUserId = chatAccount(getIntent().getStringExtra("toUserId"));
        chatUser = (ChatUser) getIntent().getSerializableExtra("chatUser");
        if (chatUser == null) {
            chatUser = new ChatUser();
        }
        // 自己的资料随消息发给对方；调用方未填时取当前登录用户
        LoginEntityWrapper.LoginEntity me = SessionManager.getInstance().getLoginEntity();
        // Only a caller that left the user name empty gets it filled in, and an empty profile name
        // falls back to the phone number.
        if (me != null && TextUtils.isEmpty(chatUser.getUserName())) {
            chatUser.setUserName(TextUtils.isEmpty(me.getName()) ? me.getPhone() : me.getName());
            chatUser.setUserImg(me.getPic());
            chatUser.setUserPhone(me.getPhone());
        }
        ((NormalTitleBar) findViewById(R.id.titleBar)).setTitle(TextUtils.isEmpty(chatUser.getAvatarName()) ? toUserId : chatUser.getAvatarName());
        listView = (ListView) findViewById(R.id.lvMessage);
        contentEdit = (EditText) findViewById(R.id.etContent);
        adapter = new MessageListAdapter();
        listView.setAdapter(adapter);
        // Only video messages react to a tap: their local path, remote URL and secret go to the
        // chat UI library's video screen, and taps on any other message body are ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessageBody body = messages.get(position).getBody();
                if (body instanceof EMVideoMessageBody) {
                    EMVideoMessageBody video = (EMVideoMessageBody) body;
                    new EaseChatShowVideoLoading(ChatActivity.this, video.getLocalUrl(), video.getRemoteUrl(), video.getSecret())
                            .jumpToShowVideo(ChatActivity.this);
                }
            }
        });
        findViewById(R.id.txtSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed here, so input made only of spaces counts as empty in
                // sendText.
                sendText(contentEdit.getText().toString().trim());
            }
        });

        // Set to true and the listener added before the first load, so a message that arrives
        // while the list is loading still triggers a reload.
        active = true;
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // Three cases: already logged in to chat, so load now; app session present but no chat
        // login, so log in and reload on success; neither, so the list stays empty and sendText
        // refuses to send.
        if (EaseChatHelper.getInstance().isLoggedInBefore()) {
            refreshMessages();
        } else if (SessionManager.getInstance().isLoggedIn()) {
            // loginIM takes a wrapper, so the stored login entity is wrapped here instead of
            // fetched again.
            LoginEntityWrapper wrapper = new LoginEntityWrapper();
            wrapper.setData(SessionManager.getInstance().getLoginEntity());
            EaseChatHelper.getInstance().loginIM(wrapper, new ResponseCallback<LoginEntityWrapper>() {
                @Override
                public void onResponse(LoginEntityWrapper data) {
                }

                @Override
                public void onErrorResponse(String code, String msg) {
                    ToastUtils.showToast(msg);
                }
            }, new MyEMCallBack() {
                @Override
                public void onSuccess() {
                    // The reload goes through refreshOnUiThread, so it does not matter which
                    // thread delivers this callback.
                    refreshOnUiThread();
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    /**
     * 读取与对方的会话记录并标为已读。
     */
    private void refreshMessages() {
        // Clearing and then re-adding the whole conversation keeps the list equal to the stored
        // history and never duplicates a message.
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toUserId);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            // Marks messages read and posts MSG_UNREAD_CHANGE only when something was unread, so
            // opening an already-read chat posts no event.
            if (conversation.getUnreadMsgCount() > 0) {
                EaseChatHelper.getInstance().markMessageAsRead(toUserId);
                EventBus.getDefault().post(new EventBusObject(EventBusObject.Key.MSG_UNREAD_CHANGE));
            }
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Scrolls to the newest message; with 12 messages this selects position 11.
            listView.setSelection(messages.size() - 1);
        }
    }

    private void refreshOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check sits inside the runnable and not before posting it, because the
                // runnable runs later, possibly after onDestroy.
                if (active) {
                    refreshMessages();
                }
            }
        });
    }

    private void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入消息内容");
            return;
        }
        // Refuses to send before a message is created when chat is not logged in, so nothing is
        // queued without a session.
        if (!EaseChatHelper.getInstance().isLoggedInBefore()) {
            ToastUtils.showToast("聊天服务未连接，请稍后再试");
            return;
        }
        // Every attribute value goes through textOf, so a field missing from ChatUser is sent as
        // an empty string and never as null.
        EMMessage message = EMMessage.createTxtSendMessage(content, toUserId);
        message.setAttribute("avatarName", textOf(chatUser.getAvatarName()));
        message.setAttribute("avatarImg", textOf(chatUser.getAvatarImg()));
        message.setAttribute("avatarPhone", textOf(chatUser.getAvatarPhone()));
        // 两端按聊天账号比对（ChatUser.resetCharUser）、取未读数（会话以账号为键）
        message.setAttribute("avatarId", toUserId);
        // The sender's chat id comes from EaseChatHelper and not from ChatUser, so it always
        // matches the logged-in chat account.
        message.setAttribute("userId", EaseChatHelper.getInstance().getUserId());
        message.setAttribute("userName", textOf(chatUser.getUserName()));
        message.setAttribute("userImg", textOf(chatUser.getUserImg()));
        message.setAttribute("userPhone", textOf(chatUser.getUserPhone()));
        message.setAttribute("banner_type", textOf(chatUser.getBanner_type()));
        message.setAttribute("banner_param", textOf(chatUser.getBanner_param()));
        // On success the list reloads to show the sent message, because outgoing messages are not
        // added to the list anywhere else.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showToast("发送失败：" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared as soon as the message is queued, before the send result arrives.
        contentEdit.setText("");
    }

    /**
     * The chat account of a peer: callers name it by app user id, the message lists by account;
     * in the test environments the account is "test" + id, as EaseChatHelper logs in.
     */
    private String chatAccount(String id) {
        // Only the environments Dev, Backed and Pre add the prefix. For example, "42" becomes
        // "test42", "test42" stays as it is, and null is returned unchanged; in any other
        // environment every id is returned unchanged.
        String env = DeviceInfoUtils.getMetaData(this, "ENV_NAME_VALUE");
        boolean test = "Dev".equals(env) || "Backed".equals(env) || "Pre".equals(env);
        return !test || id == null || id.startsWith("test") ? id : "test" + id;
    }

    /**
     * Turns null into an empty string and returns any other value unchanged.
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Only the message-received callback reacts; the other callbacks are left empty.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage message : list) {
                // Returns after the first message from the peer, because a single reload picks up
                // the whole batch; messages from other senders cause no reload.
                if (toUserId != null && toUserId.equals(message.getFrom())) {
                    refreshOnUiThread();
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onDestroy() {
        // Cleared before the listener is removed, so a runnable already posted still skips its
        // reload.
        active = false;
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    /**
     * Reads the activity's messages list directly and keeps no copy of its own.
     */
    private class MessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_chat_message, null);
            }
            EMMessage message = messages.get(position);
            // Text bodies show their text, video bodies show a "[视频]" placeholder, and any other
            // body shows "[暂不支持的消息]".
            String text = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage()
                    : message.getBody() instanceof EMVideoMessageBody ? "[视频]" : "[暂不支持的消息]";
            // Any message not sent by the peer counts as the user's own and goes on the right-hand
            // side.
            boolean mine = !toUserId.equals(message.getFrom());
            TextView leftText = (TextView) convertView.findViewById(R.id.txtLeft);
            TextView rightText = (TextView) convertView.findViewById(R.id.txtRight);
            ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtTime),
                    DateUtil.formatRelativeTime(new Date(message.getMsgTime())));
            // Both sides are set on every bind, because a recycled row may have shown the other
            // side before.
            leftText.setVisibility(mine ? View.GONE : View.VISIBLE);
            rightText.setVisibility(mine ? View.VISIBLE : View.GONE);
            ViewHelper.setTextSafe(mine ? rightText : leftText, text);
            return convertView;
        }
    }
}
