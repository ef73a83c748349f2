// Stand-in for the Hyphenate chat SDK com.hyphenate.chat.EMMessage: one chat message with its sender, receiver, time, body and extension fields.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    private final Type type;
    private final EMMessageBody body;
    private final Map<String, Object> ext;
    private final String from;
    private final String to;
    private final long msgTime;
    boolean unread;
    EMCallBack statusCallback;

    private EMMessage(Type type, EMMessageBody body, Map<String, Object> ext, String from, String to, long msgTime) {
        this.type = type;
        this.body = body;
        this.ext = ext;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
    }

    /** A text message from the logged-in user to the given user. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), new HashMap<String, Object>(),
                EMClient.getInstance().getCurrentUser(), username, System.currentTimeMillis());
    }

    /** A video message from the logged-in user to the given user. */
    public static EMMessage createVideoSendMessage(EMVideoMessageBody body, String username) {
        return new EMMessage(Type.VIDEO, body, new HashMap<String, Object>(),
                EMClient.getInstance().getCurrentUser(), username, System.currentTimeMillis());
    }

    /** The receiver's copy: the same message, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, body, new HashMap<>(ext), from, to, msgTime);
        copy.unread = true;
        return copy;
    }

    public void setAttribute(String key, String value) {
        ext.put(key, value);
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
