/*
 * Gates an action behind login. A logged-in user whose chat session exists runs the listener at
 * once; a logged-in user without one is first signed in to chat; a guest is sent to the code-login
 * screen instead. Whenever the listener runs, it receives a null view.
 */
package com.obdavex.app.wqhouse.model.analytics;

import android.content.Context;
import android.view.View;

import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.util.ToastUtils;

public class LoginChecker {

    /**
     * Type codes forwarded to CodeLoginActivity.entryActivity; this class does not read them
     * itself.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_6 = "6";
    public static final String TYPE_7 = "7";

    /**
     * Short form with no type or extras, so the login screen opens without them.
     */
    public static void checkLoginAndRun(final Context context, final View.OnClickListener listener) {
        checkLoginAndRun(context, null, null, null, null, listener);
    }

    /**
     * 已登录时确保聊天账号已登录后执行，未登录时跳转登录页
     */
    public static void checkLoginAndRun(final Context context, final String type, final String extra1, final String extra2, final String extra3, final View.OnClickListener listener) {
        if (SessionManager.getInstance().isLoggedIn()) {
            // isLoggedInBefore decides whether a chat login must happen before the listener runs.
            if(EaseChatHelper.getInstance().isLoggedInBefore()) {
                listener.onClick(null);
            } else {
                // Wraps the current login entity in a fresh LoginEntityWrapper because loginIM
                // takes the wrapper type.
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                LoginEntityWrapper entityWrapper = new LoginEntityWrapper();
                entityWrapper.setData(loginEntity);
                EaseChatHelper.getInstance().loginIM(entityWrapper, new ResponseCallback<LoginEntityWrapper>() {
                    @Override
                    public void onResponse(LoginEntityWrapper result) {
                        onLoginSuccess(result);
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        // When the chat login fails, only the error text is shown and the listener
                        // does not run.
                        ToastUtils.showToast(errorMsg);
                    }

                    public void onLoginSuccess(LoginEntityWrapper result) {
                        listener.onClick(null);
                    }
                }, null);
            }
        } else {
            // The guest path never runs the listener; the action has to be triggered again after
            // logging in.
            ToastUtils.showToast("");
            CodeLoginActivity.entryActivity(context, type, extra1, extra2, extra3, null);
        }
    }
}
