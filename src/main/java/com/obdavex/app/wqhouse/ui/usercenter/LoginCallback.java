/*
 * Run by LoginChecker at once when logged in; otherwise passed to CodeLoginActivity.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

public interface LoginCallback {
    void onLoggedIn();
}
