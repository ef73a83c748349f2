/*
 * Entry activity that records the installed version name, raises a share flag when it changed,
 * starts StartActivity and finishes at once, so it never stays on screen. It also holds the static
 * startup loading that StartActivity.startMain calls through loadAppData after the privacy
 * agreement is accepted. That loading flushes analytics and pending reports, then fires four
 * independent requests whose results go to the SessionManager singleton. The two city requests are
 * chained: the second runs after the first finishes, whatever its outcome, and setDefaultCity runs
 * last.
 */
package com.obdavex.app.wqhouse.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CheckIntegralShowEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ReportEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SchemeListEntityWrapper;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.share.ShareFlags;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.scan.AppPrefs;

/**
 * 启动入口：检测APP版本变更后跳转到StartActivity。
 */
public class MainActivity extends BaseActivity {

    /**
     * Any change of the version name, such as "4.9.0" to "4.18.2", sets the flag. On first run the
     * stored value is "", so the flag is always set then.
     */
    private static void checkVersionAndOpen(Activity caller) {
        String newVersion = DeviceInfoUtils.getVersionName();
        String oldVersion = AppPrefs.getInstance().getString("KEY_APP_VERSION", "");
        if (!oldVersion.equals(newVersion)) {
            SessionManager.getInstance().setShareGuide(ShareFlags.flagBit21Mask);
        }
        // Written after the comparison, so the flag is raised once per version change; the next
        // launch with the same name compares equal and leaves it alone.
        AppPrefs.getInstance().putString("KEY_APP_VERSION", newVersion);
        caller.startActivity(new Intent(caller, StartActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        runStartup();
    }

    @Override
    protected void onResume() {
        isNeedVideoCheck = false;
        super.onResume();
    }

    void runStartup() {
        // Finishing right after starting StartActivity removes this activity from the back stack,
        // so back from later screens does not return here.
        checkVersionAndOpen(this);
        finish();
    }

    /**
     * Analytics upload and the immediate report post come before the fetches; the open-app event
     * is queued only when analytics is enabled, so with it disabled nothing new is recorded here.
     */
    static void loadAppData() {
        AnalyticsManager.getInstance().upload();
        ReportRecordHelper.getInstance().postAtOnce();

        fetchInitialData();
        if (PermissionHelper.isAnalyticsEnabled()) {
            ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageABM.PAGE_ABM_OPENAPP, ReportConfigs.PageABM.EVENT_ABM_OPENAPP_V_0);
        }

    }

    private static void fetchInitialData() {

        // All requests are asynchronous and run side by side; only the city requests wait on each
        // other. Failures of the report, integral and protocol requests are ignored, leaving the
        // earlier SessionManager values untouched.
        AppEnvironment.getInstance().getEntityHelper().getCitys("1", new ResponseCallback<CityEntityWrapper>() {
            @Override
            public void onResponse(CityEntityWrapper cityEntityWrapper) {
                SessionManager.getInstance().setCityEntityWrapper(cityEntityWrapper);
                // Called in both branches, so a failed first city request still loads the second
                // list and the default city.
                fetchDefaultCity();
            }

            @Override
            public void onErrorResponse(String errorTitle, String errorMessage) {
                fetchDefaultCity();
            }
        }, null);

        AppEnvironment.getInstance().getEntityHelper().getReportEntrance(new ResponseCallback<ReportEntityWrapper>() {
            @Override
            public void onResponse(ReportEntityWrapper reportEntityWrapper) {
                SessionManager.getInstance().setReportEntity(reportEntityWrapper.getData());
            }

            @Override
            public void onErrorResponse(String errorTitle, String errorMessage) {
            }
        }, null);

        AppEnvironment.getInstance().getEntityHelper().getIntegralTabShow(new ResponseCallback<CheckIntegralShowEntityWrapper>() {
            @Override
            public void onResponse(CheckIntegralShowEntityWrapper checkIntegralShowEntityWrapper) {
                SessionManager.getInstance().setCheckIntegralShowEntity(checkIntegralShowEntityWrapper.getData());
            }

            @Override
            public void onErrorResponse(String errorTitle, String errorMessage) {

            }
        }, null);

        AppEnvironment.getInstance().getEntityHelper().getProtocolList(new ResponseCallback<SchemeListEntityWrapper>() {
            @Override
            public void onResponse(SchemeListEntityWrapper response) {
                // The whole wrapper is stored here, unlike the report and integral requests, which
                // store only getData().
                SessionManager.getInstance().setSchemeList(response);
            }

            @Override
            public void onErrorResponse(String errorTitle, String errorMessage) {

            }
        }, "protocol4app");
    }

    /**
     * Second step of the city chain: it stores its result through setOverseasCityEntityWrapper,
     * then calls setDefaultCity on success or failure, so the default city is chosen from whatever
     * city lists did load.
     */
    private static void fetchDefaultCity() {
        AppEnvironment.getInstance().getEntityHelper().getCitys("2", new ResponseCallback<CityEntityWrapper>() {
            @Override
            public void onResponse(CityEntityWrapper cityEntityWrapper) {
                SessionManager.getInstance().setOverseasCityEntityWrapper(cityEntityWrapper);
                setDefaultCity();
            }

            @Override
            public void onErrorResponse(String errorTitle, String errorMessage) {
                setDefaultCity();
            }
        }, null);
    }
}
