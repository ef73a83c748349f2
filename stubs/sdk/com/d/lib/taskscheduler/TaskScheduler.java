// Stand-in for d-lib's TaskScheduler: runs a task on the main thread.
package com.d.lib.taskscheduler;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void executeMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
