/*
 * Opens a chat video for viewing: it plays a local file when one exists, and otherwise downloads
 * it from the remote path first. Callers build it with an Activity context and the message's paths
 * and secret, register the optional callbacks, then call jumpToShowVideo. Download progress,
 * success and failure are passed on to the EMCallBack, while CallBackState is told when
 * downloading starts and when the file is ready to show. The local path field is shared state:
 * downloadVideo fills it from the remote path when it is empty, and the success and error handlers
 * read it back.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;
import com.obdavex.app.download.DownloadListener;
import com.obdavex.app.download.DownloadManager;
import com.obdavex.app.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EaseChatShowVideoLoading {

    /**
     * Lets the caller switch its UI between a downloading state and a showing state.
     */
    public interface CallBackState {
        void isDownloading();

        void isShowing();
    }

    /**
     * Last progress value reported by the download listener; it starts at 0.
     */
    public int intProgress = 0;
    private EMCallBack emCallBack;
    private CallBackState callBackState;
    private String localFilePath;
    private String remotepath;
    private String secret;
    private Activity activity;

    public EaseChatShowVideoLoading(Context context, String localFilePath, String remotepath, String secret) {
        this.localFilePath = localFilePath;
        this.remotepath = remotepath;
        this.secret = secret;
        // The cast throws ClassCastException unless the context is an Activity. The activity is
        // needed later to post playback onto the UI thread and to skip playback once the activity
        // is finishing.
        this.activity = (Activity) context;
    }

    public void setCallBack(EMCallBack emCallBack) {
        this.emCallBack = emCallBack;
    }

    public void setCallBackState(CallBackState callBackState) {
        this.callBackState = callBackState;
    }

    public void jumpToShowVideo(Context context) {
        if (this.localFilePath != null && new File(this.localFilePath).exists()) {
            showLocalVideo(context, this.localFilePath);
        } else if (!TextUtils.isEmpty(this.remotepath) && !this.remotepath.equals("null")) {
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(this.secret)) {
                map.put("share-secret", this.secret);
            }
            if (this.emCallBack != null) {
                // Progress is reset to 0 through the callback before the download is queued.
                this.emCallBack.onProgress(0, "");
            }
            if (this.callBackState != null) {
                this.callBackState.isDownloading();
            }
            downloadVideo(context, this.remotepath, map);
        }
    }

    /**
     * Builds the cache file from the last path segment plus ".mp4". For example, "a/b/abc123"
     * gives "<videoDir>/abc123.mp4". A path without "/" is used whole.
     */
    public String getLocalFilePath(String remotePath) {
        return remotePath.contains("/")
                ?
                PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + remotePath.substring(remotePath.lastIndexOf("/") + 1) + ".mp4"
                :
                PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + remotePath + ".mp4";
    }

    public void showLocalVideo(Context context, String localFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A file Uri with type video/mp4 lets a video viewer on the device handle ACTION_VIEW.
        intent.setDataAndType(Uri.fromFile(new File(localFilePath)), "video/mp4");
        context.startActivity(intent);
    }

    private void downloadVideo(Context context, String remotePath, Map<String, String> params) {
        // The path is derived only when the constructor got none. A non-empty path whose file does
        // not exist yet is used as the download target as it is.
        if (TextUtils.isEmpty(localFilePath)) {
            localFilePath = getLocalFilePath(remotePath);
        }
        File file = new File(localFilePath);
        if (file.exists()) {
            showLocalVideo(context, localFilePath);
        } else {
            String fileName = file.getName();
            // The target is split into a file name and a parent directory because the download
            // manager takes them separately.
            String videoPath = new File(localFilePath).getParentFile().getPath();
            Log.d("DDDD", remotePath);
            DownloadTask downloadTask = DownloadManager.getInstance().download(remotePath, fileName, videoPath, false, true, false, new DownloadListener(new DownloadListener.DownloadCallback() {
                public void onSuccess(String str) {
                    Log.d("DDDD", str);
                    if (EaseChatShowVideoLoading.this.callBackState != null) {
                        EaseChatShowVideoLoading.this.callBackState.isShowing();
                    }
                    // Playback is posted to the UI thread only while the activity is still alive.
                    // The EMCallBack success fires either way.
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                EaseChatShowVideoLoading.this.showLocalVideo(context, localFilePath);
                            }
                        });
                    }
                    if (EaseChatShowVideoLoading.this.emCallBack != null) {
                        EaseChatShowVideoLoading.this.emCallBack.onSuccess();
                    }
                }

                public void onError(int i, String str) {
                    Log.e("###", "offline file transfer error:" + str);
                    // Any partial file is deleted so that a later jumpToShowVideo does not find it
                    // and play it as a finished download.
                    File file = new File(EaseChatShowVideoLoading.this.localFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (EaseChatShowVideoLoading.this.emCallBack != null) {
                        EaseChatShowVideoLoading.this.emCallBack.onError(i, str);
                    }
                }

                public void onProgress(int i, String str) {
                    Log.d("ease", "video progress:" + i);
                    EaseChatShowVideoLoading.this.intProgress = i;
                    if (EaseChatShowVideoLoading.this.emCallBack != null) {
                        EaseChatShowVideoLoading.this.emCallBack.onProgress(i, str);
                    }
                }
            }));
            // The task is only built above; start is what runs it.
            DownloadManager.getInstance().start(context, downloadTask);
        }
    }
}
