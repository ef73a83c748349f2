/*
 * Shows download progress in a notification whose body is a custom RemoteViews layout with a
 * progress bar, tip text, a percentage and start, pause and cancel buttons. initNotification
 * builds the views first and then a Notification whose contentView points at them; later updates
 * change those same views and re-post the same Notification under one id. Button taps send an
 * Intent to DownloadSerivce carrying "btn_state" (one of the STATE constants) and "key"
 * (downloadKey), so the service learns which download and which action. buttonsVisible is read
 * only while the views are built.
 */
package com.obdavex.app.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.obdavex.app.R;
import com.obdavex.app.service.DownloadSerivce;

public class CustomNotification {
    private static final String TAG = "DownloaNotification";
    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_CANCEL = 3;
    private final int reserved = 0;
    private RemoteViews remoteViews;
    private Notification notification;
    private NotificationManager notificationManager;
    private int notificationId = 0;
    /**
     * Sent as the "key" extra with every button tap, so the service can tell which download a tap
     * is for.
     */
    private String downloadKey;
    private int buttonState = 0;// 按钮状态 1 开始
    // 2 暂停
    private String tipText = "";// 提示信息需要
    /**
     * Read only in initButtonView; false hides the whole button row, so a change takes effect only
     * after initNotification runs again.
     */
    private boolean buttonsVisible = false;
    private Context context;

    /**
     * @param context     上下文
     * @param id          通知id
     * @param downloadKey 下载引用Key
     */
    public CustomNotification(Context context, int id, String downloadKey) {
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
        // The views must exist before createNotification, which stores remoteViews as contentView;
        // in the other order the Notification would hold a null or stale layout.
        initRemoteViews();
        createNotification();
    }

    public void show() {
        refresh();
    }

    // 刷新通知栏
    private void refresh() {
        if(notificationManager==null || notification==null || remoteViews==null) {
            initNotification();
        }
        // The same Notification object is re-posted, and changes made to remoteViews reach the
        // screen only through a re-post like this.
        notificationManager.notify(notificationId, notification);
    }


    public void updateTipText(String tip, String key) {
        if (notificationManager == null
                || remoteViews == null)
            return;
        // Writes the tip and then the key, the reverse of showProgress, which writes the key and
        // then tipText.
        remoteViews.setTextViewText(R.id.download_tip_value, tip + key);
        notificationManager.notify(notificationId, notification);
    }


    public void showProgress(String key,int progress) {
        Log.d(TAG, "showTipNotification:" + notificationManager+" mContext:"+context);

        if (notificationManager == null
                || remoteViews == null)
            return;
        // The bar maximum is 100, so progress is a percentage: 75 fills three quarters of the bar
        // and the label reads "75%".
        remoteViews.setProgressBar(R.id.download_progressbar, 100,
                progress, false);
        remoteViews.setTextViewText(R.id.download_tip_value, key + tipText);
        remoteViews.setTextViewText(R.id.download_progressbar_value, progress
                + "%");
        notificationManager.notify(notificationId, notification);
    }

    public void updateProgress(int progress) {
        Log.d(TAG, "updateNotification_btn_progress:" + progress);
        if(context==null) return;
        if (notificationManager == null
                || remoteViews == null)
            return;
        remoteViews.setProgressBar(R.id.download_progressbar, 100,
                progress, false);
        remoteViews.setTextViewText(R.id.download_tip_value, "正在下载" + tipText);
        remoteViews.setTextViewText(R.id.download_progressbar_value, progress
                + "%");
        notificationManager.notify(notificationId, notification);
    }

    // 更新状态
    public void updateButtonState(int buttonState) {
        Log.d(TAG, "updateNotification_btn_state:" + buttonState + " mContext:"+context);
        if(context==null) return;
        if (notificationManager == null) {
            return;
        }
        setButtonState(buttonState);
        // Rebinds the visible button's click intent to match the new state before re-posting; the
        // buttons stay hidden if the row was built with buttonsVisible false.
        updateButtons(getButtonState());
        notificationManager.notify(notificationId, notification);
    }

    // 创建按钮的PendingIntent 失败时返回null
    private PendingIntent createPendingIntent(Intent sendIntent) {
        try {
            // A null intent, or a getService call that throws, yields null, which is then set as
            // the click action.
            if (sendIntent != null) {
                // Start and pause share the request code notificationId. PendingIntent matching
                // ignores extras, so each bind with FLAG_UPDATE_CURRENT rewrites btn_state on the
                // shared intent. Only the visible button is bound each time, so the extra matches
                // it.
                return PendingIntent.getService(context, notificationId,
                        sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
        }
        return null;
    }

    // 初始化按钮视图
    private void initButtonView() {
        if(context==null||remoteViews==null) return;
        // Cancel is bound even while the row is hidden, so it works as soon as the row is shown.
        bindCancelButton();
        if (!buttonsVisible) {// 不显示按钮
            remoteViews.setViewVisibility(R.id.download_btn_layout, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.download_btn_layout,
                    View.VISIBLE);
            updateButtons(getButtonState());
            Log.d(TAG, "initButtonView_btn_state:" + getButtonState());
        }
    }

    // 绑定取消按钮 点击取消
    private void bindCancelButton() {
        Intent sendIntent = new Intent(context, DownloadSerivce.class);
        sendIntent.putExtra("btn_state", STATE_CANCEL);
        sendIntent.putExtra("key", downloadKey);
        // Request code notificationId + 1 keeps the cancel intent apart from the start/pause
        // intent; with the same code, FLAG_UPDATE_CURRENT would overwrite one intent's btn_state
        // with the other's.
        PendingIntent pendingIntent = PendingIntent
                .getService(context, notificationId + 1, sendIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.download_btn_cancel,
                pendingIntent);
    }

    // 更新按钮
    private void updateButtons(int buttonState) {
        // STATE_CANCEL or any other value matches neither branch and leaves both buttons and their
        // bindings as they were.
        if (buttonState == STATE_START) {
            remoteViews.setViewVisibility(R.id.download_btn_start,
                    View.VISIBLE);
            remoteViews.setViewVisibility(R.id.download_btn_pause, View.GONE);
            bindButton(R.id.download_btn_start, STATE_START, context);
        } else if (buttonState == STATE_PAUSE) {
            remoteViews.setViewVisibility(R.id.download_btn_start, View.GONE);
            remoteViews.setViewVisibility(R.id.download_btn_pause,
                    View.VISIBLE);
            bindButton(R.id.download_btn_pause, STATE_PAUSE, context);
        }
    }

    // 绑定按钮事件
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void bindButton(int btn_id, int state,
                            Context context) {
        // 开始或暂停下载操作 完成 后再判断按钮显示状态
        Intent sendIntent = new Intent(context, DownloadSerivce.class);
        sendIntent.putExtra("btn_state", state);
        sendIntent.putExtra("key", downloadKey);
        remoteViews.setOnClickPendingIntent(btn_id, createPendingIntent(sendIntent));
    }


    public void clear() {
        if (notificationManager == null)
            return;
        Log.d(TAG, "clearNotification:");
        // Only the posted entry is removed; the Notification and views are kept, so a later show
        // posts them again.
        notificationManager.cancel(notificationId);
    }

    // 实例化RemoteViews
    private void initRemoteViews() {
        if(context==null) return;
        int download_progress_layout = R.layout.download_progress_layout;
        String packageName = context.getPackageName();
        remoteViews = new RemoteViews(packageName,
                download_progress_layout);
        if (remoteViews == null || context == null)
            return;
        // Each rebuild of the views starts with the pause button showing, whatever buttonState
        // held before.
        setButtonState(CustomNotification.STATE_PAUSE);
        // 初始化按钮视图
        initButtonView();
    }

    // 实例化notification
    private Notification createNotification() {
        if (context == null)
            return null;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动清除
        notification.when = 0;//不显示时间
        notification.contentView = remoteViews;//RemoteViews布局
        notification.icon = R.mipmap.ic_launcher;// 图标
        notification.priority = Notification.PRIORITY_MAX;//最高级别

        notification.tickerText = "";
        return notification;
    }

}
