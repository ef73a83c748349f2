// Stand-in for d-lib PermissionCompat's PermissionSchedulers: the threads a permission request runs and answers on.
package com.d.lib.permissioncompat;

import android.os.AsyncTask;

import com.d.lib.taskscheduler.TaskScheduler;

public class PermissionSchedulers {

    static final int IO = 1;
    static final int MAIN_THREAD = 2;

    public static int io() {
        return IO;
    }

    public static int mainThread() {
        return MAIN_THREAD;
    }

    static void run(int scheduler, Runnable task) {
        if (scheduler == IO) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        } else {
            TaskScheduler.executeMain(task);
        }
    }
}
