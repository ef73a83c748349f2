// Stand-in for Umeng push's PushAgent: keeps the handlers, aliases and state it is given, and reports a device token kept on this device; no push server.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Alias by alias type. */
    private final Map<String, String> aliases = new HashMap<String, String>();
    private String deviceToken;
    private boolean enabled;
    private int appStarts;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Needs UMConfigure.init with an app key first; the token is made once and kept on the device. */
    public void register(final IUmengRegisterCallback callback) {
        if (!UMConfigure.isInit()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("-1", "UMConfigure.init has not run with an app key");
                }
            });
            return;
        }
        synchronized (this) {
            if (deviceToken == null) {
                SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
                deviceToken = prefs.getString("device_token", null);
                if (deviceToken == null) {
                    deviceToken = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("device_token", deviceToken).apply();
                }
            }
            enabled = true;
        }
        final String token = deviceToken;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void enable(final IUmengCallback callback) {
        synchronized (this) {
            enabled = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public synchronized void onAppStart() {
        appStarts++;
    }

    public void setAlias(String alias, String aliasType, final UTrack.ICallBack callback) {
        final boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(aliasType);
        if (ok) {
            synchronized (this) {
                aliases.put(aliasType, alias);
            }
        }
        report(callback, ok, ok ? "alias set" : "alias or alias type is empty");
    }

    /** Succeeds only when the alias is the one kept for that type. */
    public void deleteAlias(String alias, String aliasType, final UTrack.ICallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = alias != null && alias.equals(aliases.get(aliasType));
            if (ok) {
                aliases.remove(aliasType);
            }
        }
        report(callback, ok, ok ? "alias deleted" : "alias is not set");
    }

    private void report(final UTrack.ICallBack callback, final boolean ok, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(ok, message);
            }
        });
    }

    public synchronized void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public synchronized void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** The handler a delivered message goes to (there is no push server; a test delivers). */
    public synchronized UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /** The handler a tapped notification goes to (there is no push server; a test taps). */
    public synchronized UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
