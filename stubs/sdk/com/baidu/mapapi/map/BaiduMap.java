// Stand-in for the Baidu map SDK class BaiduMap: keeps the overlays, the info window, the my-location layer and the map centre and zoom of its MapView.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Marker taps are taken within this many dp of the marker's point. */
    private static final float MARKER_TOUCH_DP = 24;

    private final MapView view;
    /**
     * Overlays are only kept here for tap hit-testing. Nothing draws them, unlike Baidu's map,
     * which renders each one.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng center = new LatLng(0, 0);
    private float zoom = 12;
    InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        followMyLocation();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        followMyLocation();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        followMyLocation();
    }

    /** In FOLLOWING mode the map centres on my location whenever it or the layer changes. */
    private void followMyLocation() {
        if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            center = new LatLng(myLocationData.latitude, myLocationData.longitude);
            view.requestLayout();
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            LatLng ne = update.bounds.northeast, sw = update.bounds.southwest;
            center = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
            int size = Math.min(view.getWidth(), view.getHeight());
            if (span > 0 && size > 0)
                zoom = (float) Math.max(3, Math.min(21, Math.log(size * 360 / (256 * span)) / Math.log(2)));
        }
        if (update.target != null)
            center = update.target;
        if (update.zoom != null)
            zoom = update.zoom;
        view.requestLayout();
    }

    /** The stand-in has no animation: the new status applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null)
            view.removeView(infoWindow.view);
        infoWindow = null;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void onLoaded() {
        if (mapLoadedCallback != null)
            mapLoadedCallback.onMapLoaded();
    }

    /** A tap goes to the topmost marker near it, else to the map click listener with the point under it. */
    void onTap(float x, float y) {
        float slop = MARKER_TOUCH_DP * view.getResources().getDisplayMetrics().density;
        for (int i = overlays.size() - 1; i >= 0 && markerClickListener != null; i--) {
            if (!(overlays.get(i) instanceof Marker))
                continue;
            PointF p = toScreen(((Marker) overlays.get(i)).getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= slop && markerClickListener.onMarkerClick((Marker) overlays.get(i)))
                return;
        }
        if (mapClickListener != null)
            mapClickListener.onMapClick(fromScreen(x, y));
    }

    /** Pixels per degree at the current zoom, on a 256-pixel world at zoom 0. */
    private double scale() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    PointF toScreen(LatLng point) {
        // The projection here is linear in latitude, with no Mercator stretch, so points far from
        // the centre sit elsewhere than on Baidu's map.
        return new PointF((float) (view.getWidth() / 2.0 + (point.longitude - center.longitude) * scale()),
                (float) (view.getHeight() / 2.0 - (point.latitude - center.latitude) * scale()));
    }

    LatLng fromScreen(float x, float y) {
        return new LatLng(center.latitude - (y - view.getHeight() / 2.0) / scale(),
                center.longitude + (x - view.getWidth() / 2.0) / scale());
    }
}
