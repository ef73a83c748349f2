package com.obdavex.app.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks on a small pool of worker threads.
 */
public class DownloadManager {

    /**
     * Events that DownloadSerivce passes on to a bound client; each carries the task key (its URL).
     */
    public interface DownloadListener {
        void onDownloadFinished(String key);

        void onProgressChanged(String key, int progress, String message);

        void onStateChanged(String key, int state, String message);

        void onServiceStopped();
    }

    private static volatile DownloadManager instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Describes a download of url into dir; start runs it. A fileName without a suffix gets the
     * URL's suffix.
     */
    public DownloadTask download(String url, String fileName, String dir, boolean openWhenDone, boolean overwrite,
                                 boolean showNotification, com.obdavex.app.download.DownloadListener listener) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setFileName(fileName);
        task.setSavePath(dir);
        task.setOpenWhenDone(openWhenDone);
        task.setOverwrite(overwrite);
        task.setShowNotification(showNotification);
        task.setListener(listener);
        return task;
    }

    public void start(Context context, DownloadTask task) {
        task.setContext(context.getApplicationContext());
        task.resumeDownload();
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
