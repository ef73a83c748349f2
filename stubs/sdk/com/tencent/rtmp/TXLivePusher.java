// Stand-in for the Tencent live SDK com.tencent.rtmp.TXLivePusher: a camera and stream pusher (a device), kept as plain state; no frames are captured or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * This stub only holds state. startPusher returns -1 for a null or empty address. Otherwise it
 * records the address, clears the pause, reports event 1002 to the listener at once and returns 0.
 * No camera or stream runs.
 */
public class TXLivePusher {

    /** Event code reported to the push listener when a stream starts. */
    private static final int PUSH_EVT_PUSH_BEGIN = 1002;

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener pushListener;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean paused;
    private boolean mirror;
    private int renderRotation;

    public TXLivePusher(Context context) {
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /** Returns 0 when the stream starts, -1 for an empty address. */
    public int startPusher(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        pushUrl = url;
        paused = false;
        if (pushListener != null) {
            pushListener.onPushEvent(PUSH_EVT_PUSH_BEGIN, new Bundle());
        }
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
        paused = false;
    }

    public void pausePusher() {
        paused = pushUrl != null;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushUrl != null && !paused;
    }

    public void setMirror(boolean enable) {
        mirror = enable;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
