/*
 * Runs an action only behind login. If SessionManager reports a logged-in user, the callback runs
 * at once. Otherwise a toast prompts for login and CodeLoginActivity is opened with the callback,
 * which this class does not call itself in that case.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;

import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.util.ToastUtils;

public class LoginChecker {

    public static void checkLogin(final Context context, final LoginCallback callback) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(context, callback);
        }else{
            callback.onLoggedIn();
        }
    }

    /**
     * Same check, also forwarding the channel source, register type, type id and extra info to the
     * login screen.
     */
    public static void checkLogin(final Context context,
                                  final String channelSource,
                                  final String registerType,
                                  final String typeId,
                                  final String extraInfo,
                                  final LoginCallback callback) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(context, channelSource, registerType,typeId,extraInfo, callback);
        }else{
            callback.onLoggedIn();
        }
    }
}
