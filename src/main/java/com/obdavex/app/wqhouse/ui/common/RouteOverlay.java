/*
 * Supplies a walking route to the drawing in RouteOverlayCallback; call setData before addToMap,
 * which does nothing while the route is null.
 */
package com.obdavex.app.wqhouse.ui.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 步行路线覆盖物
 */
public class RouteOverlay extends RouteOverlayCallback {

    private WalkingRouteLine routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected RouteLine<?> getRouteLine() {
        return routeLine;
    }
}
