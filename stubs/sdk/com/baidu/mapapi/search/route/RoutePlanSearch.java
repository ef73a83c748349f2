// Stand-in for the Baidu map SDK class RoutePlanSearch: with no route server, it plans one straight route between the two points, timed by a speed per mode, and delivers it on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.route.MassTransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.MassTransitRouteLine.TransitStep.StepVehicleInfoType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {
    /** Speeds in metres per second. */
    private static final double WALK_SPEED = 5 / 3.6, DRIVE_SPEED = 30 / 3.6, BUS_SPEED = 20 / 3.6;
    /** Trips shorter than this are walked; longer ones walk to and from a stop, at most STOP_WALK metres each. */
    private static final int BUS_MIN_DISTANCE = 1000, STOP_WALK = 500;
    private static final double EARTH_RADIUS = 6371000;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        LatLng from = location(option.from), to = location(option.to);
        DrivingRouteResult result = new DrivingRouteResult(from == null || to == null ? null : driving(from, to));
        deliver(() -> listener.onGetDrivingRouteResult(result));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        LatLng from = location(option.from), to = location(option.to);
        WalkingRouteResult result = new WalkingRouteResult(from == null || to == null ? null : walking(from, to));
        deliver(() -> listener.onGetWalkingRouteResult(result));
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        LatLng from = location(option.from), to = location(option.to);
        MassTransitRouteResult result = new MassTransitRouteResult(from == null || to == null ? null : transit(from, to));
        deliver(() -> listener.onGetMassTransitRouteResult(result));
        return true;
    }

    /** After destroy no result is delivered. */
    public void destroy() {
        listener = null;
    }

    private void deliver(Runnable call) {
        handler.post(() -> {
            if (listener != null)
                call.run();
        });
    }

    private static LatLng location(PlanNode node) {
        return node == null ? null : node.location;
    }

    private static List<DrivingRouteLine> driving(LatLng from, LatLng to) {
        int d = distance(from, to), time = (int) Math.round(d / DRIVE_SPEED);
        // Instructions are made here from one of eight compass directions and the straight-line
        // length, so they name no roads, unlike the SDK's steps, which come from its route
        // service.
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(d, time,
                "向" + direction(from, to) + "行驶" + length(d) + "到达终点", Arrays.asList(from, to));
        return Collections.singletonList(new DrivingRouteLine(from, to, d, time, Collections.singletonList(step)));
    }

    private static List<WalkingRouteLine> walking(LatLng from, LatLng to) {
        int d = distance(from, to), time = (int) Math.round(d / WALK_SPEED);
        WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(d, time,
                "向" + direction(from, to) + "步行" + length(d) + "到达终点", Arrays.asList(from, to));
        return Collections.singletonList(new WalkingRouteLine(from, to, d, time, Collections.singletonList(step)));
    }

    private static List<MassTransitRouteLine> transit(LatLng from, LatLng to) {
        int d = distance(from, to);
        List<TransitStep> steps = new ArrayList<>();
        if (d < BUS_MIN_DISTANCE) {
            steps.add(walk(from, to, d, "步行" + length(d) + "到达终点"));
        } else {
            // Stops are not looked up as the SDK's service would do; they are placed on the
            // straight line. For a 3000 m trip each walk is min(500, 300) = 300 m. The bus rides
            // 3000 − 600 = 2400 m, taking round(2400 / (20 / 3.6)) = 432 s.
            int walk = Math.min(STOP_WALK, d / 10), ride = d - 2 * walk;
            LatLng board = pointAt(from, to, (double) walk / d), alight = pointAt(from, to, (double) (walk + ride) / d);
            steps.add(walk(from, board, walk, "步行" + length(walk) + "到公交站"));
            steps.add(new TransitStep(ride, (int) Math.round(ride / BUS_SPEED),
                    "乘坐公交向" + direction(from, to) + "行驶" + length(ride), Arrays.asList(board, alight),
                    StepVehicleInfoType.ESTEP_BUS, new BusInfo("公交")));
            steps.add(walk(alight, to, walk, "步行" + length(walk) + "到达终点"));
        }
        int time = 0;
        for (TransitStep step : steps)
            time += step.getDuration();
        String arrive = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + time * 1000L));
        return Collections.singletonList(new MassTransitRouteLine(from, to, d, time, steps, arrive));
    }

    private static TransitStep walk(LatLng from, LatLng to, int d, String instructions) {
        return new TransitStep(d, (int) Math.round(d / WALK_SPEED), instructions, Arrays.asList(from, to),
                StepVehicleInfoType.ESTEP_WALK, null);
    }

    /** Great-circle distance in whole metres (haversine). */
    private static int distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
    }

    private static LatLng pointAt(LatLng a, LatLng b, double fraction) {
        return new LatLng(a.latitude + (b.latitude - a.latitude) * fraction,
                a.longitude + (b.longitude - a.longitude) * fraction);
    }

    /** The compass direction from a to b, one of eight. */
    private static String direction(LatLng a, LatLng b) {
        double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude)), north = b.latitude - a.latitude;
        double bearing = (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
        return DIRECTIONS[(int) Math.round(bearing / 45) % 8];
    }

    private static String length(int metres) {
        return metres < 1000 ? metres + "米" : String.format(Locale.US, "%.1f公里", metres / 1000.0);
    }
}
