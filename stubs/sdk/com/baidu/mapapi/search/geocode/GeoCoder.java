// Stand-in for the Baidu map SDK class GeoCoder: with no geocoding server, a reverse geocode answers with the point it was given, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location);
        handler.post(() -> {
            if (listener != null)
                listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    /** After destroy no result is delivered. */
    public void destroy() {
        listener = null;
    }
}
