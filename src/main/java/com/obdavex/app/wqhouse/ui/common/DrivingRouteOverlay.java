/*
 * Supplies a driving route to the drawing in RouteOverlayCallback; call setData before addToMap,
 * which does nothing while the route is null.
 */
package com.obdavex.app.wqhouse.ui.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线覆盖物
 */
public class DrivingRouteOverlay extends RouteOverlayCallback {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected RouteLine<?> getRouteLine() {
        return routeLine;
    }
}
