/*
 * Records uncaught exceptions to a log file and then passes them on. One shared instance holds the
 * application context. release installs it as the process default handler and remembers the
 * handler it replaced. uncaughtException writes the thread name and stack trace under the app's
 * private crash directory, then calls the remembered handler.
 */
package com.obdavex.app.wqhouse.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃堆栈写进应用私有目录 crash/ 下的日志文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily by the first getInstance call. The context passed to later calls is ignored.
     */
    private static CrashHandler instance;
    private final Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        // Keeps only the application context, so no activity is held by the static instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    /**
     * Installs this handler for the process; a second call changes nothing.
     */
    public void release() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping the swap when this handler is already installed stops it from recording itself
        // as the handler to forward to, which would make a crash loop back into itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // One file per second, for example crash_20240101_120000.log. A second crash in the
            // same second overwrites that file, since the writer does not append.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception ignored) {
            // the crash itself goes on to the default handler below
        }
        // With no earlier handler, the exception ends here once it is logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
