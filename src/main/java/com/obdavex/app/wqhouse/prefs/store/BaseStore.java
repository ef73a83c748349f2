/*
 * Base for module stores that write into their owner's preference file; prefs and editor come from
 * the owner, so commit applies every pending edit on that shared editor, not only this store's.
 */
package com.obdavex.app.wqhouse.prefs.store;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * 模块管理类基类
 */

public abstract class BaseStore {

    protected SharedPreferences.Editor editor;
    protected SharedPreferences prefs;

    public BaseStore(SharedPreferences prefs, SharedPreferences.Editor editor) {
        this.prefs = prefs;
        this.editor = editor;
    }

    protected void commit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
