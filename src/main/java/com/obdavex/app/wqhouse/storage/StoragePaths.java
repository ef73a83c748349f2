/*
 * Constants for on-device folder paths, plus a network timeout and a retry count.
 */
package com.obdavex.app.wqhouse.storage;

import android.os.Environment;

public class StoragePaths {

    /**
     * Resolved once when the class loads; the image and pdf folders below hang off this absolute
     * path.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory()+"/RFHouse";//根目录
    public static final String APP_DIR = "RFHouse";//应用目录名
    /**
     * This path is relative and not under ROOT_DIR: it is "RFHouse/Cache".
     */
    public static final String CACHE_DIR = APP_DIR + "/Cache";//缓存目录
    public static final String SCREENSHOT_DIR = ROOT_DIR+"/images/screenshots";//截图目录
    public static final String CAMERA_DIR = ROOT_DIR+"/images/camera";//相机图片目录
    public static final String CROP_DIR = ROOT_DIR+"/images/crops";//裁剪图片目录
    public static final String PDF_DIR = ROOT_DIR+"/pdf";//pdf目录

    /**
     * 5 * 1000 ms, which is five seconds.
     */
    public static final int TIMEOUT_MS = 5*1000;//超时时间
    public static final int MAX_RETRY = 5;// 最大重试次数
}
