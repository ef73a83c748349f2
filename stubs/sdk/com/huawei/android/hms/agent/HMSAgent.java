// Stand-in for the Huawei HMS agent: connects only when init has run and HMS Core (com.huawei.hwid) is installed, which it is not on this machine; no Huawei service.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    public static final int SUCCESS = 0;
    public static final int NOT_INITIALIZED = -1000;
    public static final int HMS_CORE_MISSING = -1001;
    public static final int NOT_CONNECTED = -1002;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Application application;
    private static volatile boolean connected;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        int code;
        if (application == null) {
            code = NOT_INITIALIZED;
        } else {
            try {
                activity.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
                code = SUCCESS;
            } catch (PackageManager.NameNotFoundException e) {
                code = HMS_CORE_MISSING;
            }
        }
        connected = code == SUCCESS;
        final int result = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(result);
            }
        });
    }

    public static final class Push {

        private Push() {
        }

        /** The token itself would come from HMS Core, which this machine does not have. */
        public static void getToken(final GetTokenHandler handler) {
            final int result = connected ? SUCCESS : NOT_CONNECTED;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(result);
                }
            });
        }
    }
}
