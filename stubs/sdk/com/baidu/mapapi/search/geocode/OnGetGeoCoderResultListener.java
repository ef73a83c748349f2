// Stand-in for the Baidu map SDK interface OnGetGeoCoderResultListener: receives the result of a GeoCoder search.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
