// Stand-in for the Hyphenate chat SDK com.hyphenate.chat.EMChatManager: an in-process chat server that keeps every user's conversations, keyed by peer, and delivers messages between users of this process.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Conversations of each user, keyed by user, then by peer. */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    /** Messages that reached a user who was not logged in; handed to the listeners at that user's next login. */
    private final Map<String, List<EMMessage>> offlineMessages = new HashMap<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Conversations stay in memory for the life of the process, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations keyed by peer; empty when nobody is logged in. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return Collections.emptyMap();
        }
        return new LinkedHashMap<>(conversationsOf(user));
    }

    public EMConversation getConversation(String peer) {
        return getAllConversations().get(peer);
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores the message with the sender and, unread, with the receiver; a logged-in receiver's listeners hear of it now, another at login. */
    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || !user.equals(message.getFrom())) {
            if (message.statusCallback != null) {
                message.statusCallback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        EMMessage received = message.receivedCopy();
        boolean receiverOnline = message.getTo().equals(user);
        synchronized (this) {
            conversation(user, message.getTo()).appendMessage(message);
            conversation(message.getTo(), user).appendMessage(received);
            if (!receiverOnline) {
                List<EMMessage> pending = offlineMessages.get(message.getTo());
                if (pending == null) {
                    pending = new ArrayList<>();
                    offlineMessages.put(message.getTo(), pending);
                }
                pending.add(received);
            }
        }
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
        if (receiverOnline) {
            notifyReceived(Collections.singletonList(received));
        }
    }

    void deliverOfflineMessages(String user) {
        List<EMMessage> pending;
        synchronized (this) {
            pending = offlineMessages.remove(user);
        }
        if (pending != null) {
            notifyReceived(pending);
        }
    }

    private void notifyReceived(List<EMMessage> messages) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversation(String user, String peer) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }
}
