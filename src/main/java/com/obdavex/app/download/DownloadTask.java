/*
 * Runs one download on DownloadManager's thread pool. Start, pause, resume and cancel work through
 * a volatile state field, which the worker checks before each buffer read. resumeDownload queues
 * run. run works out the target name and skips the network when the file already exists and
 * overwrite is off; otherwise it streams into the temp file and then renames it. A resume counter,
 * together with a lock held for the whole transfer, makes a superseded worker stop writing and
 * makes its successor wait until the temp file is closed. Results reach an optional notification,
 * the handler and the listener, and an opened file goes to an ACTION_VIEW intent.
 */
package com.obdavex.app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.obdavex.app.db.DownloadDao;
import com.obdavex.app.model.DownloadInfo;
import com.obdavex.app.util.FileUtils;
import com.obdavex.app.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Downloads one URL into savePath/fileName through a ".tmp" file, resuming a partial file with a
 * Range request while download_info says it is unfinished and the server's Last-Modified is
 * unchanged. Progress reaches the listener on the main thread and, for DownloadSerivce, the
 * handler as messages what 1 (finished), 2 (progress) and 3 (state), obj the URL, data "progress".
 */
public class DownloadTask implements Runnable {
    /**
     * The worker reads state between buffer reads, so a change made by pause or cancel takes
     * effect once the current read returns.
     */
    public static final short STATE_IDLE = 0;
    public static final short STATE_PAUSED = 1;
    public static final short STATE_DOWNLOADING = 2;
    public static final short STATE_CANCELED = 3;
    public static final short STATE_FINISHED = 4;
    public static final short STATE_FAILED = 5;
    public static final short STATE_WAITING_NETWORK = 6;

    /**
     * Each task takes the next id from 1000 upward when it is constructed, so tasks running at the
     * same time post separate notifications.
     */
    private static final AtomicInteger NOTIFICATION_IDS = new AtomicInteger(1000);
    /**
     * run executes on a pool thread, so every listener callback is posted through this main-looper
     * handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private String savePath;
    private String fileName;
    private Context context;
    private boolean allowInstallApk;
    /**
     * Only the eight-argument constructor can set this to false; run then refuses to start unless
     * Wi-Fi is the active network.
     */
    private boolean allow3G = true;
    private boolean showNotification;
    private boolean overwrite;
    private boolean openWhenDone;
    private Handler handler;
    private DownloadListener listener;
    /**
     * It is written under this object's monitor by resumeDownload, pause and cancel, and read
     * without the lock by the worker loop, so it must be volatile for the loop to see a pause.
     */
    private volatile short state = STATE_IDLE;
    /**
     * Set to true when the stream ends short or an IOException occurs, and exposed through
     * isNeedResume.
     */
    private boolean needResume;
    private CustomNotification notification;
    private final int notificationId = NOTIFICATION_IDS.getAndIncrement();
    // Counted by resumeDownload. A worker writes only while no later resume has queued another, and
    // one worker at a time holds the temp file.
    private volatile int resumes;
    /**
     * Held by run from before it reads the temp file's length until its finally block, so only one
     * worker has the temp file open at a time.
     */
    private final ReentrantLock writing = new ReentrantLock();

    public DownloadTask() {
    }

    /**
     * allowInstallApk can be set only here, and finish needs it before an .apk is opened.
     */
    public DownloadTask(String url, String savePath, String fileName, Context context, boolean allowInstallApk,
                        boolean allow3G, boolean showNotification, Handler handler) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.context = context;
        this.allowInstallApk = allowInstallApk;
        this.allow3G = allow3G;
        this.showNotification = showNotification;
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setOpenWhenDone(boolean openWhenDone) {
        this.openWhenDone = openWhenDone;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    void setContext(Context context) {
        this.context = context;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
        // Every state change is also sent to the handler as what 3, with the state in the
        // "progress" extra.
        send(3, state);
    }

    public boolean isNeedResume() {
        return needResume;
    }

    public void setNeedResume(boolean needResume) {
        this.needResume = needResume;
    }

    public void setStatusMessage(String message) {
        if (notification != null) {
            notification.updateTipText(message, "");
        }
    }

    /**
     * -1 (a new request) and CustomNotification.STATE_START start or resume, STATE_PAUSE pauses
     * and STATE_CANCEL cancels.
     */
    public void handleButtonState(int buttonState) {
        if (buttonState == -1 || buttonState == CustomNotification.STATE_START) {
            resumeDownload();
        } else if (buttonState == CustomNotification.STATE_PAUSE) {
            pause();
        } else if (buttonState == CustomNotification.STATE_CANCEL) {
            cancel();
        }
    }

    /**
     * Queues the task unless it is already downloading.
     */
    public synchronized void resumeDownload() {
        // Returning here stops a second click from queuing a second worker while one is already
        // active.
        if (state == STATE_DOWNLOADING) {
            return;
        }
        state = STATE_DOWNLOADING;
        // Bumping the counter makes an older worker's loop test resume == resumes fail. Example: a
        // worker captured 1, then pause and resume run quickly; resumes becomes 2, the old worker
        // stops without renaming, and the new one waits on the lock and then appends from the temp
        // file's length.
        resumes++;
        if (notification != null) {
            notification.updateButtonState(CustomNotification.STATE_PAUSE);
        }
        // The pool has three threads, so a fourth active task waits in the executor queue until a
        // thread is free.
        DownloadManager.getInstance().execute(this);
    }

    public synchronized void pause() {
        // Pausing does nothing unless a download is running. The worker then leaves its loop,
        // closes the temp file and keeps both the file and its row for a later resume.
        if (state == STATE_DOWNLOADING) {
            setState(STATE_PAUSED);
            if (notification != null) {
                notification.updateButtonState(CustomNotification.STATE_START);
            }
        }
    }

    /**
     * Stops the download, deletes the partial file and its record. A running worker does the
     * cleanup when it sees the state.
     */
    public synchronized void cancel() {
        // This is read before setState overwrites it, because it decides who cleans up: this
        // method when no worker is running, otherwise the worker after its loop.
        boolean running = state == STATE_DOWNLOADING;
        setState(STATE_CANCELED);
        if (notification != null) {
            notification.clear();
        }
        if (!running && context != null && !TextUtils.isEmpty(url)) {
            new File(targetFile().getPath() + ".tmp").delete();
            DownloadDao.getInstance(context).delete(url);
        }
    }

    @Override
    public void run() {
        // Covers a worker that was queued but whose task was paused or cancelled before a thread
        // picked it up.
        if (state != STATE_DOWNLOADING) {
            if (state == STATE_CANCELED) {
                new File(targetFile().getPath() + ".tmp").delete();
                DownloadDao.getInstance(context).delete(url);
            }
            return;
        }
        if (!allow3G && !NetworkUtils.isWifiConnected(context)) {
            setState(STATE_WAITING_NETWORK);
            // Only the notification text changes; nothing retries by itself, so another
            // resumeDownload is needed once Wi-Fi is up.
            setStatusMessage("请开启wifi进行下载...");
            return;
        }
        File target = targetFile();
        // With overwrite off, an existing target counts as a completed download and finish reports
        // success without any request; with it on, the old file is removed first.
        if (target.exists()) {
            if (!overwrite) {
                finish(target);
                return;
            }
            target.delete();
        }
        target.getParentFile().mkdirs();
        showProgressNotification();
        // A worker queued by a resume waits here until the one it replaces has closed the file.
        writing.lock();
        // The counter is read after taking the lock, so a worker that waited behind an older one
        // compares against the count as it stands now.
        final int resume = resumes;
        File temp = new File(target.getPath() + ".tmp");
        DownloadDao dao = DownloadDao.getInstance(context);
        DownloadInfo info = dao.findByUrl(url);
        // The resume offset is used only when a temp file exists and the stored row has a URL and
        // is not finished. Example: a 40000-byte temp file gives done 40000 and the header
        // "bytes=40000-"; in any other case done is 0 and no Range is sent.
        long done = temp.exists() && info.getDownloadUrl() != null && !info.isFinish() ? temp.length() : 0;
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            long lastModified = connection.getLastModified();
            // Appending needs a 206 reply to a ranged request, plus a Last-Modified equal to the
            // stored one, or no stored value (0).
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && done > 0
                    && (info.getLastModified() == 0 || lastModified == info.getLastModified());
            // A 206 that cannot be appended means the file changed, so the request is repeated
            // without a Range header to get the whole body again.
            if (code == HttpURLConnection.HTTP_PARTIAL && !append) {
                connection.disconnect();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                code = connection.getResponseCode();
                lastModified = connection.getLastModified();
            }
            // Anything other than 200 fails here, for example 404 or 416. A 200 reply to a ranged
            // request means the server ignored the range, and the download restarts at 0 below.
            if (code != HttpURLConnection.HTTP_OK && !append) {
                fail(code, "HTTP " + code);
                return;
            }
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLength();
            // getContentLength gives -1 when the length is unknown; then total stays -1, progress
            // reports 0 and the completeness check is skipped. Example: done 40000 plus length
            // 60000 gives total 100000.
            long total = length < 0 ? -1 : done + length;
            String suffix = FileUtils.getExtension(target.getName());
            // The name, Last-Modified, total and suffix are stored with finish unset before any
            // byte is written, so a later run can decide whether to resume.
            if (dao.exists(url)) {
                dao.insert(new DownloadInfo(url, target.getName(), lastModified, total, false, suffix));
            } else {
                dao.update(target.getName(), lastModified, total, 0, url, suffix);
            }
            in = connection.getInputStream();
            // Append mode continues the partial file; otherwise the file is truncated so old bytes
            // cannot mix with a fresh body.
            out = new FileOutputStream(temp, append);
            byte[] buffer = new byte[8192];
            int lastProgress = -1;
            int read;
            while (state == STATE_DOWNLOADING && resume == resumes && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Example: 50000 of 100000 bytes gives 50. progress is called only when the
                // percentage changes, so a known-size download sends at most about 101 updates.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    progress(progress);
                }
            }
            // The file is closed here, before any delete or rename, because the finally block runs
            // only after those steps.
            out.close();
            if (state == STATE_CANCELED) {
                temp.delete();
                dao.delete(url);
                return;
            }
            // A pause or a newer resume leaves the temp file and row in place for the next worker
            // to append to.
            if (state != STATE_DOWNLOADING || resume != resumes) {
                return;
            }
            // The stream ended before the expected total, so the partial file is kept and
            // needResume marks it for a later attempt.
            if (total > 0 && done < total) {
                needResume = true;
                fail(-1, "下载中断");
                return;
            }
            // renameTo returns false when it cannot move the file, and the download is then
            // reported as failed.
            if (!temp.renameTo(target)) {
                fail(-1, "保存失败");
                return;
            }
            // Marks the row finished, so a later run does not treat the data as a partial
            // download.
            dao.updateFinish(1, url);
            finish(target);
        } catch (IOException e) {
            // Any connect, read or write error ends in a failure that can be resumed. The finally
            // block then closes the streams, disconnects and releases the lock, including after
            // the early returns above.
            needResume = true;
            fail(-1, e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            writing.unlock();
        }
    }

    /**
     * savePath/fileName; a fileName without a suffix takes the suffix of the URL's path.
     */
    private File targetFile() {
        // Example: fileName "report" with URL path ".../b.pdf" gives "report.pdf"; an empty
        // fileName gives "b.pdf". This relies on getExtension including the dot, as the ".apk"
        // comparison in finish and substring(1) in open also expect.
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(url).getLastPathSegment();
        } else if (TextUtils.isEmpty(FileUtils.getExtension(name))) {
            name = name + FileUtils.getExtension(Uri.parse(url).getLastPathSegment());
        }
        return new File(savePath, name);
    }

    private void showProgressNotification() {
        // The notification is created at most once per task, on the first run that has a context
        // and asks for it.
        if (showNotification && notification == null && context != null) {
            notification = new CustomNotification(context, notificationId, url);
            notification.setButtonsVisible(true);
            notification.setTipText(fileName);
            notification.initNotification();
            notification.show();
        }
    }

    private void progress(final int progress) {
        send(2, progress);
        if (notification != null) {
            notification.updateProgress(progress);
        }
        // The listener is copied into a local before posting, so the main-thread call uses the
        // listener that was set when progress was reached.
        final DownloadListener l = listener;
        final String path = targetFile().getAbsolutePath();
        if (l != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.onProgress(progress, path);
                }
            });
        }
    }

    private void fail(final int code, final String message) {
        // The state is set directly rather than through setState, but it still sends the same what
        // 3 message.
        state = STATE_FAILED;
        send(3, STATE_FAILED);
        setStatusMessage("下载失败");
        final DownloadListener l = listener;
        if (l != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.onError(code, message);
                }
            });
        }
    }

    private void finish(final File file) {
        state = STATE_FINISHED;
        if (notification != null) {
            notification.clear();
        }
        // A finished message always carries 100 as its value, even when total was unknown.
        send(1, 100);
        final DownloadListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onSuccess(file.getAbsolutePath());
                }
                // An .apk is opened only when allowInstallApk is set, and any other file only when
                // openWhenDone is set.
                boolean apk = ".apk".equalsIgnoreCase(FileUtils.getExtension(file.getName()));
                if (apk ? allowInstallApk : openWhenDone) {
                    open(file);
                }
            }
        });
    }

    private void open(File file) {
        String extension = FileUtils.getExtension(file.getName());
        String mime = extension.length() > 1
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase()) : null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        // The context can be the application context, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(int what, int value) {
        if (handler == null) {
            return;
        }
        // obj is the URL. The value always goes in the "progress" extra, even for state messages,
        // where it holds the state.
        Message message = handler.obtainMessage(what, url);
        Bundle data = new Bundle();
        data.putInt("progress", value);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Errors during close are ignored, so cleanup in finally cannot hide the result already
     * reported.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
