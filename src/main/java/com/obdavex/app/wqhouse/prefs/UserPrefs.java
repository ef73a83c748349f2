/*
 * Singleton over the "UserPrefs" preference file holding per-user flags: first launch, first
 * permission request, agreement version, IMEI and account. Update settings are reached through
 * UpdateStore, which writes to the same file through the same editor. Every setter applies its
 * change at once. resetIfAccountChanged wipes the file when a different account is passed, keeping
 * only the first-launch flag.
 */
package com.obdavex.app.wqhouse.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.obdavex.app.wqhouse.prefs.store.UpdateStore;

/**
 * 用户持久化状态集合类
 *
 * 在Sp的{@code KEY_ACCOUNT}字段中记录账号，若传入的账号发生变化，则清空用户持久化信息，
 * 具体查看{@link #resetIfAccountChanged(String)}
 *
 */

public class UserPrefs extends BasePrefs {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UserPrefs instance;
    private UpdateStore updateStore;

    private UserPrefs(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is used, and only its application context; later callers'
     * contexts are ignored.
     */
    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * 自身在构造方法中会自动调用，创建模块管理类
     *
     * {@link BasePrefs#BasePrefs(Context)}
     */
    @Override
    protected void commit() {
        // Runs from the BasePrefs constructor; updateStore has no initializer, so this assignment
        // is not overwritten when UserPrefs' own field initialization runs afterwards.
        updateStore = new UpdateStore(prefs, editor);
    }

    public UpdateStore getUpdateStore() {
        return updateStore;
    }

    /**
     * 若账号与之前存入的不同，则清空所有Sp数据，并将之前是否是第一次启动状态重新置入SP中
     */
    public void resetIfAccountChanged(String account) {
        // TextUtils.equals accepts null, and getAccount defaults to "", so a stored "" compared
        // with null counts as a change. Example: stored "a", passed "b": first-launch is read, the
        // file is cleared, dropping agreement version, IMEI, account and update settings, then
        // first-launch is written back.
        if (!TextUtils.equals(account, getAccount())) {
            boolean isFirstLaunch = isFirstLaunch();
            clearAll();
            // The new account is not stored by this method.
            setFirstLaunch(isFirstLaunch);
        }
    }


    public void setFirstLaunch(boolean isFirst) {
        editor.putBoolean(PrefKeys.KEY_IS_FIRST, isFirst);
        commit2();
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a missing key, as after install, reads as first launch.
        return prefs.getBoolean(PrefKeys.KEY_IS_FIRST, true);
    }

    public void setAgreementVersion(int version) {
        editor.putInt(PrefKeys.KEY_AGREEMENT_VERSION, version);
        commit2();
    }

    public int getAgreementVersion() {
        return prefs.getInt(PrefKeys.KEY_AGREEMENT_VERSION, 0);
    }

    public void setFirstPermissionRequest(boolean isFirst) {
        editor.putBoolean(PrefKeys.KEY_IS_FIRST_REQUEST_PERMISSION, isFirst);
        commit2();
    }

    public boolean isFirstPermissionRequest() {
        return prefs.getBoolean(PrefKeys.KEY_IS_FIRST_REQUEST_PERMISSION, true);
    }

    public void setImei(String imei) {
        editor.putString(PrefKeys.KEY_IMEI, imei);
        commit2();
    }

    public String getImei() {
        return prefs.getString(PrefKeys.KEY_IMEI, "");
    }

    public void setAccount(String account) {
        editor.putString(PrefKeys.KEY_ACCOUNT, account);
        commit2();
    }

    public String getAccount() {
        return prefs.getString(PrefKeys.KEY_ACCOUNT, "");
    }
}
