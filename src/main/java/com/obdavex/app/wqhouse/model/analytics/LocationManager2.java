package com.obdavex.app.wqhouse.model.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.model.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位：取设备最近一次的定位结果（GPS、网络、被动三种来源中最新的一个），
 * 需要定位权限；没有权限或没有结果时通知定位失败。结果在主线程回调给监听者
 */
public class LocationManager2 {

    public interface LocationListener {
        void onLocationReceived(BDLocation location);

        void onLocationFailed();
    }

    private static final LocationManager2 instance = new LocationManager2();
    private final List<LocationListener> listeners = new ArrayList<>();
    private BDLocation lastLocation;

    public static LocationManager2 getInstance() {
        return instance;
    }

    /**
     * The last fix found by startLocate, or null before the first one.
     */
    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public synchronized void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the device's newest known fix and posts the outcome to the listeners.
     */
    public void startLocate() {
        final Location location = readLastKnown(MyApplication.getContext());
        if (location != null) {
            BDLocation fix = new BDLocation();
            fix.setLatitude(location.getLatitude());
            fix.setLongitude(location.getLongitude());
            fix.setRadius(location.getAccuracy());
            lastLocation = fix;
        }
        AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                List<LocationListener> copy;
                synchronized (LocationManager2.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (LocationListener listener : copy) {
                    if (location != null) {
                        listener.onLocationReceived(lastLocation);
                    } else {
                        listener.onLocationFailed();
                    }
                }
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private static Location readLastKnown(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
