package com.obdavex.app.wqhouse.live.demo.liveon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveEngine 的实现：在一个 TXLivePusher 上完成预览、进房推流、暂停与退房。
 * 全进程共用一个实例（sharedInstance），destroySharedInstance 释放它。
 */
public class LiveEngineImpl extends LiveEngine {

    /**
     * This field is read and written only inside the two static synchronized methods, which share
     * the class lock.
     */
    private static LiveEngineImpl sharedInstance;

    private final TXLivePusher pusher;
    private Handler messageHandler;
    private AnchorInfo anchorInfo;
    private LoginInfo loginInfo;
    private String roomId;
    private String roomTitle;
    private TXCloudVideoView localView;
    private boolean frontCamera = true;
    private Bitmap pauseImage;
    private Bitmap watermark;
    private int videoQuality;
    private int audioQuality;
    private int renderMode;
    private int mirrorMode;
    private int orientation;
    private int pusherOption;
    private boolean flashOn;
    private boolean enabled = true;
    private final Map<String, Boolean> mutedRemotes = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private LiveListener.CloseCallback eventListener;

    private LiveEngineImpl(Context context) {
        // The pusher is built with the application context, not the caller's context, which may be
        // an activity.
        pusher = new TXLivePusher(context.getApplicationContext());
    }

    public static synchronized LiveEngine sharedInstance(Context context) {
        // Only the first caller's context is used; later calls get the existing instance whatever
        // context they pass.
        if (sharedInstance == null) {
            sharedInstance = new LiveEngineImpl(context);
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            // The pusher is stopped before the reference is dropped, so the next sharedInstance
            // call starts from a new pusher.
            sharedInstance.onDestroy();
            sharedInstance = null;
        }
    }

    /** 房间的推流地址 */
    private String roomStreamUrl(String room) {
        String user = loginInfo != null && loginInfo.userId != null ? loginInfo.userId : "";
        return "room://" + LiveSdkManager.primaryAppId + "/" + room + "/" + user;
    }

    @Override
    public void setMessageHandler(Handler handler) {
        messageHandler = handler;
    }

    @Override
    public void setAnchorInfo(AnchorInfo anchor) {
        anchorInfo = anchor;
    }

    @Override
    public void startAnchorView(AnchorInfo anchor, TXCloudVideoView holder, LiveListener.PlayerCallback callback) {
        anchorInfo = anchor;
        // anchorInfo is assigned before the check, so a null anchor also clears the stored one.
        if (anchor == null || TextUtils.isEmpty(anchor.userId)) {
            if (callback != null) callback.onError(LiveConstants.ResultCode.CODE_NEG_1, "主播不存在");
            return;
        }
        // A second call for the same userId replaces the earlier view.
        remoteViews.put(anchor.userId, holder);
        if (callback != null) callback.onSuccess();
    }

    /**
     * 退出房间：停止推流与预览，再回调结果。
     */
    @Override
    public void setCallback(LiveListener.CloseCallback listener) {
        pusher.stopPusher();
        pusher.stopCameraPreview(true);
        roomId = null;
        remoteViews.clear();
        // Both callbacks run synchronously, and this path has no error case, so the listener's
        // onError is never called here.
        if (listener != null) listener.onSuccess();
        if (eventListener != null) eventListener.onSuccess();
    }

    @Override
    public void setVideoQuality(int mode, int width, LiveListener.RoomListCallback callback) {
        videoQuality = mode;
    }

    @Override
    public void setAudioQuality(int mode) {
        audioQuality = mode;
    }

    @Override
    public void login(LoginInfo team, LiveListener.RefreshCallback callback) {
        // A null login or an empty user id is rejected and the previous login is kept; otherwise
        // the user id is stored for roomStreamUrl.
        if (team == null || TextUtils.isEmpty(team.userId)) {
            if (callback != null) callback.onError(LiveConstants.ResultCode.CODE_NEG_2, "用户id为空");
            return;
        }
        loginInfo = team;
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void setOnErrorListener(LiveListener.ItemListCallback listener) {
    }

    @Override
    public void setOnStateListener(LiveListener.ProfileCallback callback) {
    }

    @Override
    public void setOnNetListener(LiveListener.FollowCallback callback) {
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void setOnRoomListener(LiveListener.GiftCallback callback) {
    }

    @Override
    public void setOnMessageListener(LiveListener.ChatCallback callback) {
    }

    @Override
    public void setOnEventListener(LiveListener.CloseCallback callback) {
        eventListener = callback;
    }

    @Override
    public void setMusicPath(String path) {
    }

    @Override
    public void setOnJoinListener(String type, LiveListener.ConnectCallback listener) {
    }

    @Override
    public void setOnLeaveListener(String mGroup, LiveListener.AnchorCallback listener) {
    }

    @Override
    public void setOnRequestListener(String userId, LiveListener.PauseCallback listener) {
    }

    @Override
    public void startRemoteView(String userId, TXCloudVideoView view, LiveListener.ShareCallback callback) {
        remoteViews.put(userId, view);
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void sendCommand(LiveConstants.UpdateOp op, String userId, Object data, LiveListener.LeaveCallback callback) {
        // Every command is rejected with an error code and nothing is sent.
        if (callback != null) callback.onError(LiveConstants.ResultCode.CODE_NEG_3, "不支持的命令");
    }

    @Override
    public void sendText(String account, String content) {
        // The result is discarded because the callback is null.
        sendTextWithCallback(account, content, null);
    }

    /**
     * 进入（创建）房间 account，标题 content，并开始推送本地画面；成功回调房间号。
     */
    @Override
    public void sendTextWithCallback(String account, String content, LiveListener.ReportCallback callback) {
        // An empty room id is rejected before any field changes, so an earlier room stays current.
        if (TextUtils.isEmpty(account)) {
            if (callback != null) callback.onError(LiveConstants.ResultCode.CODE_NEG_4, "房间号为空");
            return;
        }
        roomId = account;
        roomTitle = content;
        // Preview starts only when setLocalView has already bound a view; pushing is attempted
        // either way, and its return value 0 is taken as success.
        if (localView != null) {
            pusher.startCameraPreview(localView);
        }
        int result = pusher.startPusher(roomStreamUrl(account));
        // Without a callback, the push still starts but its result code goes unreported.
        if (callback == null) {
            return;
        }
        if (result == 0) {
            callback.onSuccess(account);
        } else {
            callback.onError(result, "推流失败");
        }
    }

    @Override
    public void sendTextMessage(String account, String content, LiveListener.SendCallback callback) {
        if (callback == null) {
            return;
        }
        // Nothing is sent; the callback only reports whether a room id is currently set.
        if (TextUtils.isEmpty(roomId)) {
            callback.onError(LiveConstants.ResultCode.CODE_NEG_5, "未进入房间");
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void setPauseImage(Bitmap bitmap) {
        pauseImage = bitmap;
    }

    @Override
    public void setWatermark(Bitmap bitmap, float x, float y, float width) {
        watermark = bitmap;
    }

    @Override
    public void setMirror(boolean mirror) {
        pusher.setMirror(mirror);
    }

    @Override
    public void setBgmVolume(int level) {
    }

    @Override
    public boolean switchCamera(boolean front) {
        frontCamera = front;
        return true;
    }

    @Override
    public boolean setCropRect(int y, int y1, int x, int x1) {
        return true;
    }

    @Override
    public void setMicVolume(int level) {
    }

    @Override
    public void setSharpness(float value) {
    }

    @Override
    public void setFilterType(int valueof) {
    }

    @Override
    public void setRenderMode(int level) {
        renderMode = level;
    }

    @Override
    public void setBeauty(float level) {
        pusher.getBeautyManager().setBeautyLevel(level);
    }

    @Override
    public void setWhiteness(float level) {
        pusher.getBeautyManager().setWhitenessLevel(level);
    }

    @Override
    public boolean setEnabled(int enable) {
        // Any non-zero value enables, and the new flag is returned.
        enabled = enable != 0;
        return enabled;
    }

    @Override
    public void setReverbVolume(int level) {
    }

    @Override
    public void setMirrorMode(int level) {
        mirrorMode = level;
    }

    @Override
    public void setFilterImage(Bitmap bitmap) {
    }

    @Override
    public void restart() {
        // Pushing restarts only while in a room, by stopping and starting it again at the same
        // room URL; the start result is ignored.
        if (!TextUtils.isEmpty(roomId)) {
            pusher.stopPusher();
            pusher.startPusher(roomStreamUrl(roomId));
        }
    }

    @Override
    public boolean startBgm(String path) {
        return false;
    }

    @Override
    public int startPush(String streamUrl, boolean debug, String orientation) {
        if (localView != null) {
            pusher.startCameraPreview(localView);
        }
        return pusher.startPusher(streamUrl);
    }

    @Override
    public int getPlayStatus(String streamUrl) {
        // The URL is ignored; the result is 1 while the single pusher is pushing and 0 otherwise.
        return pusher.isPushing() ? 1 : 0;
    }

    @Override
    public int startPlay(String streamUrl0, boolean debug, String orientation) {
        // Playing a remote stream is not done; an error code is always returned.
        return LiveConstants.ResultCode.CODE_NEG_6;
    }

    @Override
    public void onDestroy() {
        // Unlike setCallback, no callback fires here. The push listener is cleared first and
        // localView is dropped, so a later room entry needs setLocalView again before it gets a
        // preview.
        pusher.setPushListener(null);
        pusher.stopPusher();
        pusher.stopCameraPreview(true);
        localView = null;
        roomId = null;
        remoteViews.clear();
    }

    @Override
    public void resume() {
        pusher.resumePusher();
    }

    @Override
    public void stop() {
        pusher.stopPusher();
    }

    @Override
    public void pause() {
        pusher.pausePusher();
    }

    @Override
    public boolean hasFeature(int softDecoding) {
        return false;
    }

    /**
     * 绑定本地预览画面并打开摄像头预览。
     */
    @Override
    public void setLocalView(boolean mHeadPhone, TXCloudVideoView holder) {
        // Preview starts right away. The boolean is not used, and startPreview and
        // sendTextWithCallback reuse this view later.
        localView = holder;
        pusher.startCameraPreview(holder);
    }

    @Override
    public void startPreview() {
        if (localView != null) {
            pusher.startCameraPreview(localView);
        }
    }

    @Override
    public void setOrientation(int mScreenOrientation) {
        orientation = mScreenOrientation;
        // Besides being stored, the orientation is written into the pusher's own config.
        pusher.getConfig().setHomeOrientation(mScreenOrientation);
    }

    @Override
    public void enableFlash(boolean torch) {
        flashOn = torch;
    }

    @Override
    public void setVoiceChangeType(int level) {
    }

    @Override
    public boolean stopBgm(String path) {
        return false;
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void muteRemote(String userId, boolean mute) {
        // The last value for each user id replaces the earlier one.
        mutedRemotes.put(userId, mute);
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return pusher.getBeautyManager();
    }

    @Override
    public void setBeautyStyle(int level) {
        pusher.getBeautyManager().setBeautyStyle(level);
    }

    @Override
    public void setPusherOption(int option) {
        pusherOption = option;
    }

    @Override
    public void stopPreview() {
        pusher.stopCameraPreview(true);
    }

    @Override
    public TXLivePusher getPusher() {
        return pusher;
    }

    @Override
    public void setBgmListener(TXLivePusher.OnBGMNotify listener) {
    }
}
