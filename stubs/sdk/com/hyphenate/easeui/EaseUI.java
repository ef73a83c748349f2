// Stand-in for the Hyphenate EaseUI kit com.hyphenate.easeui.EaseUI: starts the chat client once, in the app's main process.
package com.hyphenate.easeui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.List;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private boolean inited;

    public static EaseUI getInstance() {
        return instance;
    }

    /** Returns false when already started or when called outside the main process. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (inited || !isMainProcess(context)) {
            return false;
        }
        EMClient.getInstance().init(context, options);
        inited = true;
        return true;
    }

    public boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }
}
