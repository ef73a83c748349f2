/*
 * Draws a route supplied by a subclass onto the map. addToMap draws one polyline per step, in the
 * colour getLineColor picks for that step, adds start and end markers, and records every point it
 * used. zoomToSpan fits the map to those recorded points, so it must run after addToMap and does
 * nothing before it. As a marker click listener, this class consumes taps only on the markers it
 * added itself.
 */
package com.obdavex.app.wqhouse.ui.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.obdavex.app.wqhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物的公共部分：每一步画一条折线，起点终点各一个标记，可缩放地图到整条路线
 */
public abstract class RouteOverlayCallback implements BaiduMap.OnMarkerClickListener {

    protected static final int LINE_COLOR = 0xAA3385FF;
    protected final BaiduMap baiduMap;
    /**
     * Refilled by each addToMap call and read by zoomToSpan.
     */
    private final List<LatLng> spanPoints = new ArrayList<>();
    /**
     * Never cleared, so markers from every addToMap call collect here and all of them stay
     * tappable.
     */
    private final List<Overlay> markers = new ArrayList<>();

    protected RouteOverlayCallback(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * The route set with setData, or null before it.
     */
    protected abstract RouteLine<?> getRouteLine();

    /**
     * Returns the same colour for every step; subclasses override it to colour steps one by one.
     */
    protected int getLineColor(RouteStep step) {
        return LINE_COLOR;
    }

    public BitmapDescriptor getStartIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.pic_map_start_point);
    }

    public BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.pic_map_end_point);
    }

    public void addToMap() {
        RouteLine<?> line = getRouteLine();
        if (line == null) {
            return;
        }
        // Clearing first makes zoomToSpan fit only the latest route drawn.
        spanPoints.clear();
        for (RouteStep step : line.getAllStep()) {
            List<LatLng> points = step.getWayPoints();
            // A step without waypoints is skipped entirely; it draws nothing and adds no points to
            // the span.
            if (points == null) {
                continue;
            }
            // A polyline needs at least two points, so a one-point step draws no line, though its
            // point still counts toward the span on the next line.
            if (points.size() >= 2) {
                baiduMap.addOverlay(new PolylineOptions().points(points).color(getLineColor(step)).width(10));
            }
            spanPoints.addAll(points);
        }
        LatLng start = line.getStarting().getLocation();
        LatLng end = line.getTerminal().getLocation();
        markers.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartIcon())));
        markers.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(getEndIcon())));
        // Start and end are added to the span, so both markers stay in view even when some steps
        // have no waypoints.
        spanPoints.add(start);
        spanPoints.add(end);
    }

    /**
     * Fits the whole route into the map.
     */
    public void zoomToSpan() {
        // Before addToMap, or when no route was set, there are no bounds to fit, so the call
        // returns without touching the map.
        if (spanPoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : spanPoints) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * A tap on the route's own start or end marker is taken here and does nothing more.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false for any marker this overlay did not add, so such taps are not consumed
        // here.
        return markers.contains(marker);
    }
}
