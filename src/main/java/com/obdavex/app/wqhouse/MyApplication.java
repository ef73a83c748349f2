/*
 * Process entry point that installs MultiDex, exposes the Application through a static getter and
 * runs start-up setup in a fixed order.
 */
package com.obdavex.app.wqhouse;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.obdavex.app.wqhouse.init.AppInitializer;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.util.CrashHandler;

public class MyApplication extends Application{

    private static MyApplication instance;
    public static MyApplication getContext() {
        // Returns null until onCreate has run.
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super so classes from secondary dex files can load during the rest of
        // start-up.
        MultiDex.install(base);// 安装分包dex文件
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppEnvironment.configure(this);
        CrashHandler.getInstance(this).release();
        // The model-package AppEnvironment is a different class, hence its full name; init2 runs
        // only when PermissionHelper reports analytics enabled.
        com.obdavex.app.wqhouse.model.AppEnvironment.getInstance().init(this);
        if(PermissionHelper.isAnalyticsEnabled()){
            AppInitializer.init2(this);
        }
    }

}
