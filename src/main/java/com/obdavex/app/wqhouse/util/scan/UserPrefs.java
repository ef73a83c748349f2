/*
 * Keeps one lazily created UserPrefs over the application context for string values, following
 * each put with BasePrefs' commit2.
 */
package com.obdavex.app.wqhouse.util.scan;

import android.content.Context;

import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.prefs.BasePrefs;

/**
 * 用户登录相关的键值（登录信息 JSON、上次的账号与密码）。BasePrefs 以类名命名文件，所以与
 * prefs.UserPrefs 共用 "UserPrefs" 文件；两者的键互不重叠
 */
public class UserPrefs extends BasePrefs {

    private static volatile UserPrefs instance;

    private UserPrefs(Context context) {
        super(context);
    }

    public static UserPrefs getInstance() {
        // Same double-checked locking as AppPrefs: the volatile field makes the built instance
        // visible to other threads.
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(MyApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The stored value, or "" when there is none.
     */
    public String getString(String key) {
        // Callers can't tell a missing key from one stored as "".
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        commit2();
    }
}
