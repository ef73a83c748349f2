/*
 * Holds one lazily created AppPrefs over the application context and reads and writes int and
 * string values through the prefs and editor inherited from BasePrefs, following each put with
 * commit2.
 */
package com.obdavex.app.wqhouse.util.scan;

import android.content.Context;

import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.prefs.BasePrefs;

/**
 * 与账号无关的应用级键值（引导页版本、上次运行的版本号），保存在 SharedPreferences 文件 AppPrefs 中
 */
public class AppPrefs extends BasePrefs {

    private static volatile AppPrefs instance;

    private AppPrefs(Context context) {
        super(context);
    }

    public static AppPrefs getInstance() {
        // Double-checked locking; instance is volatile so another thread never sees a half-built
        // object.
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(MyApplication.getContext());
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        // defValue comes back when the key was never written.
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        commit2();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        commit2();
    }
}
