/*
 * Declares the abstract interface of a live-streaming engine built on Tencent's TXLivePusher,
 * TXBeautyManager and TXCloudVideoView types. It covers pushing and playing stream URLs, local and
 * remote video views, camera, beauty, watermark and background-music controls, text sending and
 * listener registration. Callers get an instance only through the static create method, which
 * returns LiveEngineImpl.sharedInstance for the given context, and release it through the static
 * destroy method. No member here holds state or logic: every behaviour lives in a concrete
 * subclass, which must implement each abstract method, including the deprecated ones.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播推拉流接口，通过 create 获取实例
 */
public abstract class LiveEngine {

    /**
     * Does not construct anything itself: it returns whatever LiveEngineImpl.sharedInstance gives
     * for this context, so separate calls may receive the same shared object.
     */
    public static LiveEngine create(Context context) {
        return LiveEngineImpl.sharedInstance(context);
    }

    /**
     * Static and separate from the instance method onDestroy: it acts through
     * LiveEngineImpl.destroySharedInstance, not on any reference a caller holds.
     */
    public static void destroy() {
        LiveEngineImpl.destroySharedInstance();
    }

    public abstract void setMessageHandler(Handler handler);

    public abstract void setAnchorInfo(AnchorInfo anchor);


    public abstract void startAnchorView(AnchorInfo anchor, TXCloudVideoView holder, LiveListener.PlayerCallback callback);

    public abstract void setCallback(LiveListener.CloseCallback listener);

    public abstract void setVideoQuality(int mode, int width, LiveListener.RoomListCallback callback);

    public abstract void setAudioQuality(int mode);


    public abstract void login(LoginInfo team, LiveListener.RefreshCallback callback);


    public abstract void setOnErrorListener(LiveListener.ItemListCallback listener);

    public abstract void setOnStateListener(LiveListener.ProfileCallback callback);

    public abstract void setOnNetListener(LiveListener.FollowCallback callback);

    public abstract void setRoomId(String roomId);

    public abstract void setOnRoomListener(LiveListener.GiftCallback callback);


    public abstract void setOnMessageListener(LiveListener.ChatCallback callback);

    public abstract void setOnEventListener(LiveListener.CloseCallback callback);

    @Deprecated
    public abstract void setMusicPath(String path);

    public abstract void setOnJoinListener(String type, LiveListener.ConnectCallback listener);

    public abstract void setOnLeaveListener(String mGroup, LiveListener.AnchorCallback listener);

    public abstract void setOnRequestListener(String userId, LiveListener.PauseCallback listener);


    public abstract void startRemoteView(String userId, TXCloudVideoView view, LiveListener.ShareCallback callback);

    public abstract void sendCommand(LiveConstants.UpdateOp op, String userId, Object data, LiveListener.LeaveCallback callback);

    public abstract void sendText(String account, String content);

    public abstract void sendTextWithCallback(String account, String content, LiveListener.ReportCallback callback);

    public abstract void sendTextMessage(String account, String content, LiveListener.SendCallback callback);

    public abstract void setPauseImage(Bitmap bitmap);

    public abstract void setWatermark(Bitmap bitmap, float x, float y, float width);


    public abstract void setMirror(boolean mirror);

    @Deprecated
    public abstract void setBgmVolume(int level);

    public abstract boolean switchCamera(boolean front);


    @Deprecated
    public abstract boolean setCropRect(int y, int y1, int x, int x1);

    @Deprecated
    public abstract void setMicVolume(int level);

    public abstract void setSharpness(float value);


    @Deprecated
    public abstract void setFilterType(int valueof);

    public abstract void setRenderMode(int level);



    @Deprecated
    public abstract void setBeauty(float level);

    public abstract void setWhiteness(float level);

    public abstract boolean setEnabled( int enable);

    @Deprecated
    public abstract void setReverbVolume(int level);

    public abstract void setMirrorMode(int level);



    @Deprecated
    public abstract void setFilterImage(Bitmap bitmap);

    public abstract void restart();

    @Deprecated
    public abstract boolean startBgm(String path);


    /**
     * Returns an int status from the implementation; orientation is passed here as a String, while
     * setOrientation takes an int.
     */
    public abstract int startPush(String streamUrl, boolean debug, String orientation);

    public abstract int getPlayStatus(String streamUrl);

    public abstract int startPlay(String streamUrl0, boolean debug, String orientation);


    public abstract void onDestroy();


    public abstract void resume();

    public abstract void stop();

    public abstract void pause();

    public abstract boolean hasFeature(int softDecoding);


    public abstract void setLocalView(boolean mHeadPhone, TXCloudVideoView holder);


    public abstract void startPreview();

    public abstract void setOrientation(int mScreenOrientation);


    public abstract void enableFlash(boolean torch);

    @Deprecated
    public abstract void setVoiceChangeType(int level);

    public abstract boolean stopBgm(String path);

    public abstract void stopRecord();

    public abstract void muteRemote(String userId, boolean mute);

    /**
     * Hands out the Tencent beauty manager directly, so beauty settings can be made on it instead
     * of through the deprecated setBeauty and setBeautyStyle.
     */
    public abstract TXBeautyManager getBeautyManager();

    @Deprecated
    public abstract void setBeautyStyle(int level);

    public abstract void setPusherOption(int option);

    public abstract void stopPreview();

    /**
     * Exposes the underlying TXLivePusher itself; setBgmListener takes that pusher's OnBGMNotify
     * listener type.
     */
    public abstract TXLivePusher getPusher();

    public abstract void setBgmListener(TXLivePusher.OnBGMNotify listener);

}
