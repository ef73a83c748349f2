/*
 * Keeps the auto-update and ignore-battery-optimization flags in the preference file of its owner,
 * UserPrefs. Each setter applies at once, and both getters return false when the key is unset, as
 * after resetIfAccountChanged clears the file.
 */
package com.obdavex.app.wqhouse.prefs.store;

import android.content.SharedPreferences;

import com.obdavex.app.wqhouse.prefs.PrefKeys;

/**
 * 应用更新模块状态管理类
 */

public class UpdateStore extends BaseStore {

    public UpdateStore(SharedPreferences prefs, SharedPreferences.Editor editor) {
        super(prefs, editor);
    }

    /**
     * 标记是否自动更新
     */
    public void setAutoUpdate(boolean isAutoUpdate) {
        editor.putBoolean(PrefKeys.KEY_IS_AUTO_UPDATE, isAutoUpdate);
        commit();
    }

    public boolean isAutoUpdate() {
        return prefs.getBoolean(PrefKeys.KEY_IS_AUTO_UPDATE, false);
    }

    public void setIgnoreBatteryOpt(boolean isIgnoreBatteryOpt) {
        editor.putBoolean(PrefKeys.KEY_IS_IGNORING_BATTERY_OPT, isIgnoreBatteryOpt);
        commit();
    }

    public boolean isIgnoringBatteryOpt() {
        return prefs.getBoolean(PrefKeys.KEY_IS_IGNORING_BATTERY_OPT, false);
    }

}
