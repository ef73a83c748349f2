/*
 * Callbacks through which the live SDK reports to the app. The main listener covers start,
 * results, errors, notices and messages, anchor and item changes, and room creation or update.
 * Small per-operation interfaces report success or an error code with a message, and some also
 * deliver a result, such as a room string, an anchor, a profile map or a list.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public interface LiveListener {

    void onStart();

    /**
     * The Bundle carries extra event data alongside the event type and message string, and the
     * extended Bundle in onError plays the same role for errors.
     */
    void onResult(int eventType, String msgData, Bundle bundle);

    void onError(int errorCode, String message, Bundle extended);

    void onNotice(String message);

    void onMessage(String message);

    void onAnchorJoined(AnchorInfo anchor);

    void onAnchorRemoved(AnchorInfo anchor);

    void onAnchorLeft(AnchorInfo anchor);

    void onAnchorSelected(AnchorInfo anchor);

    void onAnchorAction(AnchorInfo anchor, String action);

    void onItemSelected(AnchorProfile profile);

    void onItemRemoved(AnchorProfile profile);

    /**
     * onRoomCreated and onRoomUpdated take the same first five strings, and only the update adds
     * an avatar.
     */
    void onRoomCreated(String liveId, String info, String tag, String title, String about);

    void onRoomUpdated(String liveId, String info, String tag, String title, String about, String avatar);

    /**
     * Nested interfaces in an interface are implicitly public and static, so a caller can
     * implement LiveListener.ConnectCallback and the others without implementing LiveListener
     * itself.
     */
    interface ConnectCallback{
        void onSuccess();
        void onError(int code, String msg);
        void onResult(String room);
        void onComplete();
    }

    interface PlayerCallback{
        void onSuccess();
        void onError(int code, String msg);
        void onEvent(int code, Bundle bundle);
    }

    interface JoinCallback{
        void onSuccess();
        void onError(int code, String msg);
    }

    interface ProfileCallback {
        void onSuccess(Map<String, Object> map);
        void onError(int code, String msg);
    }

    interface AnchorCallback{
        void onSuccess();
        void onResult(String anchorId);
        void onAnchor(AnchorInfo anchor);
        void onError(int code, String msg);
    }

    interface ShareCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface GiftCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface FollowCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface ReportCallback {
        void onSuccess(String reason);
        void onError(int code, String msg);
    }

    interface ChatCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface PauseCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface CloseCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface RefreshCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface LeaveCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface RoomListCallback {
        /**
         * Lists arrive as ArrayList rather than List, so an implementation must accept that
         * concrete type.
         */
        void onSuccess(ArrayList<RoomInfo> rooms);
        void onError(int code, String msg);
    }

    interface SendCallback {
        void onSuccess();
        void onError(int code, String msg);
    }

    interface ItemListCallback {
        void onSuccess(ArrayList<AnchorProfile> items);
        void onError(int code, String msg);
    }
}
