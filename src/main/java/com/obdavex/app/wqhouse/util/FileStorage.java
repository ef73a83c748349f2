package com.obdavex.app.wqhouse.util;

import com.obdavex.app.wqhouse.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以文件保存可序列化对象，一个 key 一个文件，放在应用私有目录下，重启后仍在
 */
public class FileStorage {

    private static File fileOf(String key) {
        File dir = new File(MyApplication.getContext().getFilesDir(), "storage");
        dir.mkdirs();
        return new File(dir, key);
    }

    /**
     * Stores a Serializable value under key; null deletes it.
     */
    public static synchronized void saveObject(String key, Object value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            HouseLog.error("FileStorage", "save " + key + " failed: " + e);
        }
    }

    /**
     * The value stored under key, or null when there is none or it can't be read back.
     */
    public static synchronized Object readObject2(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            HouseLog.error("FileStorage", "read " + key + " failed: " + e);
            return null;
        }
    }
}
