/*
 * Runs downloads as a service that is both started and bound. It keeps one DownloadTask per key in
 * downloadTasks and the same keys, in the order they were added, in downloadKeys. Start intents
 * either create a task from their extras or pass a button state to an existing task. Tasks report
 * back through handler messages, which are forwarded to the one listener a bound client sets
 * through DownloadBinder; when the last task finishes, the service stops itself. A connectivity
 * receiver, registered in onCreate and unregistered in onDestroy, moves tasks to state 6 or
 * resumes them as Wi-Fi and mobile data change.
 */
package com.obdavex.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obdavex.app.download.DownloadManager;
import com.obdavex.app.download.DownloadTask;
import com.obdavex.app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadSerivce extends Service {

  private String tag = "DownloadSerivce";
  private String savePath = "/mnt/sdcard/";
  private String downloadFileName = "";
  private String url = "";
  private boolean isShowNotification = false;
  private boolean isAllow3GDownload = false;
  private boolean isAllowInstallApk = false;
  private Context context;
  /**
   * A new request uses its URL as the key, so two requests for the same URL share one task. This
   * map is kept in step with downloadKeys, whose order the network receiver walks.
   */
  private HashMap<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
  private ArrayList<String> downloadKeys = new ArrayList<String>();

  /**
   * Each message carries the task key as a String in obj and may carry a "progress" int in its
   * data bundle; a message without a non-empty key is dropped. what 1 ends the task, 2 carries
   * progress and 3 a state change, and each is forwarded to listener if one is set.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (context == null) {
        context = getApplicationContext();
      }
      String key = null;
      if (msg.obj instanceof String) {
        key = (String) msg.obj;
      }
      if (TextUtils.isEmpty(key)) {
        return;
      }
      int progress = msg.getData().getInt("progress", 0);
      if (msg.what == 1) {
        if (listener != null) {
          listener.onDownloadFinished(key);
        }
        // The size is read before the removal, so a size of 1 means this was the last task and the
        // service stops. With two tasks, the other one keeps the service alive.
        if (downloadTasks.size() <= 1) {
          downloadTasks.remove(key);
          removeFromDownloadKeys(key);
          stopService2();
        } else {
          removeFromDownloadKeys(key);
          downloadTasks.remove(key);
        }
      } else if (msg.what == 2) {
        if (listener != null) {
          listener.onProgressChanged(key, progress, "");
        }
      } else if (msg.what == 3) {
        if (listener != null) {
          listener.onStateChanged(key, progress, "");
        }
      }
    }

    private void removeFromDownloadKeys(String key) {
      if (downloadKeys != null) {
        for (int i = 0; i < downloadKeys.size(); i++) {
          if (downloadKeys.get(i).equals(key)) {
            downloadKeys.remove(i);
          }
        }
      }
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    Log.i(tag, "onCreate");

    if (context == null) {
      context = getApplicationContext();
    }
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    // From here on, every connectivity change visits all tasks; the receiver must be unregistered
    // in onDestroy.
    registerReceiver(networkReceiver, localIntentFilter);
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return binder;
  }

  /**
   * Every client gets this same binder, so all bound clients share the one listener slot.
   */
  private DownloadBinder binder = new DownloadBinder();

  public class DownloadBinder extends Binder {
    // 返回任务的下载状态，无此任务时返回-1
    public int getDownloadState(String key) {
      if (key != null && downloadTasks != null) {
        Log.d("MyBinder", "getDownloadState_mDownloadList:" + downloadTasks.size() + " key:" + key);
        DownloadTask task = downloadTasks.get(key);
        if (task == null) {
          return -1;
        } else {
          return task.getState();
        }
      } else {
        return -1;
      }
    }

    public void setListener(DownloadManager.DownloadListener downloadListener) {
      // Replaces any earlier listener; null turns callbacks off, because every call site checks
      // for it.
      listener = downloadListener;
    }

    /**
     * 获取当前类的实例
     */
    public DownloadSerivce getService() {
      // Lets a bound client call service methods such as deleteDownloadTask directly.
      return DownloadSerivce.this;
    }

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(tag, "onStartCommand");
    if (context == null) {
      context = getApplicationContext();
    }
    // btn_state -1 is a new download request: the URL, path, file name and flags come from the
    // extras. Any other value is a button action on the task named by key, and the stored request
    // fields other than the mobile-data flag are cleared first.
    int btn_state = intent.getIntExtra("btn_state", -1);
    String key = intent.getStringExtra("key");
    Log.d(tag, "btn_state:" + btn_state + " key:" + key);
    DownloadTask task = null;
    if (btn_state == -1) {
      url = intent.getStringExtra("url");
      savePath = intent.getStringExtra("savePath");
      downloadFileName = intent.getStringExtra("downloadFileName");
      // 是否显示通知类型
      isShowNotification = intent.getBooleanExtra("isShowDownloadNotification", false);
      // 是否3g下暂停、恢复下载
      isAllow3GDownload = intent.getBooleanExtra("isAllow3GDownload", false);
      isAllowInstallApk = intent.getBooleanExtra("isAllowInstallApk", false);
    } else {
      boolean allow3G = isAllow3GDownload;
      // resetState also clears isAllow3GDownload, so it is saved before the call and restored
      // after; the network receiver keeps reading it for tasks that already exist.
      resetState();
      isAllow3GDownload = allow3G;
    }
    Log.d(tag, "onStartCommand_mDownloadFileName:" + downloadFileName + " btn_state:" + btn_state
            + " key:" + key + " URL:" + url);
    // With no key, the URL identifies the task: an unseen URL creates and registers a task from
    // the current request fields, and a known URL reuses its task. For example, two starts with
    // URL U and no key give one task, and the second start only calls handleButtonState(-1) on it.
    if (TextUtils.isEmpty(key)) {
      if (downloadTasks.get(url) == null) {
        task = new DownloadTask(url, savePath, downloadFileName, context, isAllowInstallApk,
                isAllow3GDownload, isShowNotification, handler);
        downloadTasks.put(url, task);
        downloadKeys.add(url);
      } else {
        task = downloadTasks.get(url);
      }
    } else {
      task = downloadTasks.get(key);
    }
    if (task != null) {
      task.handleButtonState(btn_state);
    }
    // With START_REDELIVER_INTENT, if the process is killed the system recreates the service and
    // delivers the last intent again.
    return Service.START_REDELIVER_INTENT;
  }

  private void resetState() {
    url = "";
    savePath = "";
    downloadFileName = "";
    isShowNotification = false;
    isAllow3GDownload = false;
    isAllowInstallApk = false;
  }

  @Override
  public void onDestroy() {
    Log.d(tag, "onDestroy");
    // This only drops the service's references to its tasks; tasks are cancelled through
    // deleteDownloadTask.
    if (networkReceiver != null) {
      unregisterReceiver(networkReceiver);
    }
    resetState();
    if (downloadKeys != null) {
      downloadKeys.clear();
    }
    if (downloadTasks != null) {
      downloadTasks.clear();
    }
    super.onDestroy();
  }

  /** 删除任务 */
  public void deleteDownloadTask(String key) {
    Log.d(tag, "deleteDownloadTask");
    // Cancels the task but leaves it in both collections; an empty or unknown key does nothing.
    if (downloadTasks != null && !TextUtils.isEmpty(key)) {
      DownloadTask task = downloadTasks.get(key);
      if (task != null) {
        task.cancel();
      }
    }
  }

  public void stopService2() {
    Log.d(tag, "stopService");
    // The listener is told before the stop request is made.
    if (listener != null) {
      listener.onServiceStopped();
    }
    Intent intent = new Intent(context, DownloadSerivce.class);
    stopService(intent);
  }

  DownloadManager.DownloadListener listener = null;

  BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      Log.d(tag, "NetworkInfo_start");
      // Runs only when the map and the key list have the same size, then visits tasks in the order
      // their keys were added.
      if (downloadTasks == null || downloadKeys == null
              || downloadTasks.size() != downloadKeys.size()) {
        return;
      }
      for (int i = 0; i < downloadKeys.size(); i++) {
        handleNetworkChange(context, downloadTasks.get(downloadKeys.get(i)));
      }
    }

    private void handleNetworkChange(Context context, DownloadTask task) {
      if (task == null) {
        return;
      }
      boolean isNetOk = false;
      ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      NetworkInfo.State wifiState = wifi.getState();
      boolean isWifiConnected = NetworkUtils.isWifiConnected(context);
      // NetworkUtils picks the branch, and the ConnectivityManager Wi-Fi state decides what
      // happens inside it. If Wi-Fi is not CONNECTED, a state-2 task gets a status message, worded
      // by isAllow3GDownload, and moves to state 6. If Wi-Fi is up, a state-6 task is resumed, or
      // a task flagged as needing a resume has its flag cleared and is resumed.
      if (isWifiConnected) {
        Log.d(tag, "240--WifiConnected");
        if (NetworkInfo.State.CONNECTED != wifiState) {
          Log.d(tag, "wifi_4");
          // 如果wifi网络断开开始下载
          if (task.getState() == 2) {
            if (isAllow3GDownload) {
              task.setStatusMessage("请开启移动网络或wifi进行下载...");
            } else {
              task.setStatusMessage("请开启wifi进行下载...");
            }
            task.setState((short) 6);
            Log.d(tag, "wifi_5");
          }
        } else { // wifi连接状态
          Log.d(tag, "wifi_1");
          if (task.getState() == 6) {
            Log.d(tag, "wifi_2");
            task.resumeDownload();
          } else if (task.isNeedResume()) {
            Log.d(tag, "wifi_3");
            task.setNeedResume(false);
            task.resumeDownload();
          }
          isNetOk = true;
        }
      } else {
        Log.d(tag, "267-----3GConnected");
        // 检查是否有3g网络
        NetworkInfo gprs2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprsState = gprs2 == null ? NetworkInfo.State.DISCONNECTED : gprs2.getState();
        if (NetworkInfo.State.CONNECTED != gprsState) {
          Log.d(tag, "3g_3");
          // 如果3g网络断开开始下载
          if (task.getState() == 2
                  && task.getState() != 3) {
            if (isAllow3GDownload) {
              task.setStatusMessage("请开启移动网络或wifi进行下载...");
              task.setState((short) 6);
              Log.d(tag, "3g_4");
            }
          }
        } else { // 3G连接状态
          Log.d(tag, "3g_1");
          if (task.getState() == 6 && isAllow3GDownload) {
            Log.d(tag, "3g_2");
            task.resumeDownload();
          }
          isNetOk = true;
        }
      }
      Log.d(tag, "NetworkInfo_end");
      // isNetOk is set only in the two connected branches, so the toast appears once for each task
      // visited while no network is connected.
      if (!isNetOk) {
        Toast.makeText(context, "您的网络连接已中断", Toast.LENGTH_LONG).show();
      }
    }
  };
}
