/*
 * Static helpers that measure free space on external storage and split a file name at its last
 * dot.
 */
package com.obdavex.app.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {
  /**
   * 获取SD卡可用空间
   */
  public static long getAvailableStorageSize() {
    // Free bytes are block size times available blocks; for example, 4096-byte blocks with 1000
    // available give 4,096,000.
    File sdcardDir = Environment.getExternalStorageDirectory();
    StatFs sf = new StatFs(sdcardDir.getPath());
    long blockSize = sf.getBlockSize();
    long blockCount = sf.getBlockCount();
    long availableBlocks = sf.getAvailableBlocks();
    return blockSize * availableBlocks; // 单位为字节
  }

  // 去除文件名后缀的方法
  public static String removeExtension(String filename) {
    if (TextUtils.isEmpty(filename)) {
      return "";
    }
    String separator = ".";
    String result = "";
    result = filename;
    if (filename.length() > 0) {
      int dot = filename.lastIndexOf(separator);
      // Requiring dot > 0 keeps a name whose only dot is its first character whole: "a.tar.gz"
      // gives "a.tar", and ".nomedia" stays as it is.
      if (dot > 0) {
        result = (filename.substring(0, dot));
      }
    }
    return result;
  }

  // 截取文件名后缀的方法
  public static String getExtension(String filename) {
    if (TextUtils.isEmpty(filename)) {
      return "";
    }
    String separator = ".";
    String result = "";
    if (filename.length() > 0) {
      int dot = filename.lastIndexOf(separator);
      if (dot > 0) {
        // The result keeps the dot: "a.tar.gz" gives ".gz". A name with no dot, or with only a
        // leading dot, gives "".
        result = filename.substring(dot);
      } else {
        result = "";
      }
    }
    return result;
  }
}
