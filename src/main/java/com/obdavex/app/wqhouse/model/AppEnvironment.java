/*
 * Holds app-wide objects created once by init: the Context passed to init, a Handler bound to the
 * main looper for posting work to the UI thread, a four-thread executor for background work, and
 * the global image loader setup. getInstance creates the object lazily on first call, but
 * getContext, getMainHandler and getThreadPool return null until init has run, so init must come
 * first.
 */
package com.obdavex.app.wqhouse.model;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description：应用全局环境
 */
public class AppEnvironment {

    private Handler mainHandler;
    private Context context;
    private ExecutorService threadPool;

    /**
     * Stays false until setDebugMode is called; nothing in this class reads it.
     */
    private boolean debugMode = false;
    private static AppEnvironment instance;

    public static AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    /**
     * 初始化参数
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // Fixed size of four, so a fifth task waits in the queue until a thread frees up.
        threadPool = Executors.newFixedThreadPool(4);

        initImageLoader(context);
    }

    /**
     * 是否调试模式
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 设置调试模式
     *
     * @param debugMode
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 获取线程池
     */
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public ApiRequests getEntityHelper() {
        return ApiRequests.getInstance();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Context getContext() {
        return context;
    }

    private void initImageLoader(Context context) {
        // UIL
        int memoryCacheSize = ((ActivityManager) context. // context是上下文
                getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass(); // 获取当前设备可用内存大小
        // getMemoryClass is in megabytes; for example, 128 becomes 128 * 1048576 / 8 = 16777216
        // bytes, a 16 MB LRU cache.
        memoryCacheSize = (1024 * 1024 * memoryCacheSize) / 8;// 将可用内存大小转换成byte，取八分之一作内存缓存
        // Two loader threads take tasks in FIFO order at priority Thread.NORM_PRIORITY - 2, which
        // is 3, below normal.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder( // context为上下文
                context).threadPoolSize(2)
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig); // 用上面指定的配置初始化图片加载器
    }
}
