/*
 * Supplies a mass-transit route to RouteOverlayCallback and colours each step by its vehicle type.
 * The route must be set with setData before addToMap, which returns early while it is null.
 */
package com.obdavex.app.wqhouse.ui.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.MassTransitRouteLine;

/**
 * 公交路线覆盖物：步行段与乘车段用不同颜色
 */
public class MassTransitOverlay extends RouteOverlayCallback {

    /**
     * Used for walking steps only; every other vehicle type gets the inherited LINE_COLOR.
     */
    private static final int WALK_COLOR = 0xAA88AA55;
    private MassTransitRouteLine routeLine;

    public MassTransitOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected RouteLine<?> getRouteLine() {
        return routeLine;
    }

    @Override
    protected int getLineColor(RouteStep step) {
        // The cast holds because every step of a MassTransitRouteLine is a TransitStep.
        return ((MassTransitRouteLine.TransitStep) step).getVehileType()
                == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK ? WALK_COLOR : LINE_COLOR;
    }
}
