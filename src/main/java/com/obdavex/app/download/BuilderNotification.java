/*
 * Shows download progress as a standard system notification built with Notification.Builder and
 * posted under one fixed id. The constructor creates the builder and fetches the
 * NotificationManager. After that, each update method changes builder fields and re-posts under
 * the same id, so the one entry is replaced rather than stacked. tipText feeds the title set by
 * updateProgress, and clear removes the entry.
 */
package com.obdavex.app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.obdavex.app.R;

public class BuilderNotification {
    private static final String TAG = "DownloaNotification";
    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_CANCEL = 3;
    Notification.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Used for every notify and cancel call; reusing it is what makes each update replace the
     * previous entry.
     */
    private int notificationId = 0;
    private String downloadKey;//下载引用Key
    private int buttonState = 0;// 按钮状态 1 开始
    // 2 暂停
    private String tipText = "";// 提示信息需要
    private boolean buttonsVisible = false;
    private Context context;

    /**
     * @param context     上下文
     * @param id          通知id
     * @param downloadKey 下载引用Key
     */
    public BuilderNotification(Context context, int id, String downloadKey) {
        super();
        this.context = context;
        this.notificationId = id;
        this.downloadKey = downloadKey;
        initNotification();
    }


    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public boolean isButtonsVisible() {
        return buttonsVisible;
    }

    public void setButtonsVisible(boolean buttonsVisible) {
        this.buttonsVisible = buttonsVisible;
    }

    public int getButtonState() {
        return buttonState;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public void initNotification() {
        createBuilder();
    }

    public void show() {
        notifyNotification();
    }

    // 刷新通知栏
    private void notifyNotification() {
        // Rebuilds lazily when either is missing, so show can recover a missing builder while the
        // update methods simply return.
        if (notificationManager == null || builder == null)
            initNotification();
        notificationManager.notify(notificationId, builder.build());
    }


    public void updateTipText(String tip, String key) {
        if (notificationManager == null || builder == null)
            return;
        // The text is the tip followed by the key, for example tip "Done: " and key "a.apk" give
        // "Done: a.apk".
        builder.setContentText(tip + key);
        notificationManager.notify(notificationId, builder.build());
    }

    public void showProgress(String key, int progress) {
        Log.d(TAG, "showTipNotification:" + notificationManager + " mContext:" + context);
        if (notificationManager == null
                || builder == null)
            return;
        // The maximum is fixed at 100, so callers pass a percentage: 42 puts the bar at 42 and the
        // info at "42%". The content text is cleared and the key becomes the title.
        builder.setProgress(100, progress, false)
                .setContentInfo(progress + "%")
                .setContentText("")
                .setContentTitle(key);
        notificationManager.notify(notificationId, builder.build());
    }

    public void updateProgress(int progress) {
        Log.d(TAG, "updateNotification_btn_progress:" + progress);
        if (context == null)
            return;
        if (notificationManager == null
                || builder == null)
            return;
        // Same bar as showProgress, but the title is the fixed downloading prefix followed by
        // tipText instead of a key.
        builder.setProgress(100, progress, false)
                .setContentInfo(progress + "%")
                .setContentText("")
                .setContentTitle("正在下载" + tipText);
        notificationManager.notify(notificationId, builder.build());
    }

    // 更新状态
    public void updateButtonState(int buttonState) {
        Log.d(TAG, "updateNotification_btn_state:" + buttonState + " mContext:" + context);
        if (context == null)
            return;
        if (notificationManager == null)
            return;
        // Only the stored state changes here; the builder is re-posted as it stands.
        setButtonState(buttonState);
        notificationManager.notify(notificationId, builder.build());
    }

    public void clear() {
        if (notificationManager == null)
            return;
        Log.d(TAG, "clearNotification:");
        // Removes the entry but keeps the builder, so a later show posts it again with its last
        // values.
        notificationManager.cancel(notificationId);
    }

    // 实例化notification
    private void createBuilder() {
        if (context == null)
            return;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Each call makes a fresh builder starting at 0 of 100, so values set earlier by the
        // update methods are dropped; setAutoCancel removes the entry when it is tapped.
        builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setProgress(100, 0, false);
    }

}
