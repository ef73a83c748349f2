/*
 * Base for preference wrappers: each subclass gets its own private SharedPreferences file and one
 * shared Editor. commit2 writes pending edits, and listener registration is passed through to the
 * file.
 */
package com.obdavex.app.wqhouse.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public abstract class BasePrefs {


    @SuppressLint("CommitPrefEdits")
    protected BasePrefs(Context context) {
        // The file name is the subclass's simple name, "UserPrefs" for UserPrefs, so renaming a
        // subclass points it at a new, empty file.
        prefs = context.getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        // One editor is made and reused for every write; stores given this editor share its
        // pending edits, so any commit2 or store commit writes them all.
        editor = prefs.edit();
        // Runs the subclass hook before the subclass's field initializers and constructor body, so
        // the hook must not rely on them.
        commit();
    }

    /**
     * 构造时调用，供子类初始化
     */
    protected void commit() {

    }

    protected void commit2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // apply writes to disk asynchronously; commit on older versions blocks until written.
            editor.apply();
        } else {
            editor.commit();
        }
    }

    protected void clearAll() {
        editor.clear();
        commit2();
    }


    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;
}
