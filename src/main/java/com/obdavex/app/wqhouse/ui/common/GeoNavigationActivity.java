/*
 * Shows one route that an earlier screen has already planned. entryActivity packs the route, its
 * type ("BUS", "CAR" or "WALK"), the title and the walking distance into an Intent, and onCreate
 * reads them back under the same keys. setupRoute hands the route to the MapRouteLineItem summary,
 * flattens its steps into text rows for the list below the map, and draws it with a matching
 * overlay whose span is fitted once the map has loaded. The map, its click listener and the
 * overlay all go through the baiduMap field, so that field must be set before listeners and route
 * are bound.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeoNavigationActivity extends BaseActivity implements BaiduMap.OnMapClickListener {

    private TextView titleView;
    private ImageView backButton;
    private ImageView scanButton;
    private MapView mapView;
    private VDHLayout headLayout;
    private LinearLayout mapContainer;
    MapRouteLineItem routeItem;
    private TextView arrowView;
    private ListView routeListView;
    private RouteLine routeLine;
    private String routeType;
    private int walkAllDist;
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * Holds one single-entry map per kept transit step, pairing the step's vehicle type with its
     * instruction text; it is filled only for "BUS" routes.
     */
    private List<HashMap<MassTransitRouteLine.TransitStep.StepVehicleInfoType, String>> transitSteps = new ArrayList<>();
    /**
     * Holds the instruction lines for "CAR" and "WALK" routes, in route order.
     */
    private List<String> stepTexts = new ArrayList<>();
    BaiduMap baiduMap = null;
    /**
     * Holds whichever overlay setupRoute drew, through the common RouteOverlayCallback type.
     */
    RouteOverlayCallback routeOverlay = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geo_navigation);

        // Views must be found before the title is set below and before mapView yields baiduMap.
        initViews();
        titleView.setText(getIntent().getStringExtra("title"));
        // The route must be of the class that the "type" extra names, since setupRoute casts it by
        // that type.
        routeLine = getIntent().getParcelableExtra("data");
        routeType = getIntent().getStringExtra("type");
        walkAllDist = getIntent().getIntExtra("walkAllDist", 0);
        startPoint = getIntent().getParcelableExtra("startPoint");
        endPoint = getIntent().getParcelableExtra("endPoint");
        // baiduMap is read here so that bindListeners and setupRoute, which both call methods on
        // it, run after it is set.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        bindListeners();
        setupRoute();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.txtTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        scanButton = (ImageView) findViewById(R.id.ivScan);
        mapView = (MapView) findViewById(R.id.bmapView);
        headLayout = (VDHLayout) findViewById(R.id.viewMapHead1);
        mapContainer = (LinearLayout) findViewById(R.id.viewMap);
        routeItem = (MapRouteLineItem) findViewById(R.id.mapRouteLineItem);
        arrowView = (TextView) findViewById(R.id.txtMapArrow);
        routeListView = (ListView) findViewById(R.id.lvMapLine);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baiduMap.setOnMapClickListener(this);
    }

    private void setupRoute() {
        // The summary header is filled first; passing true hides its arrow image on this screen.
        routeItem.updateRoute(routeLine, walkAllDist, routeType,true);
        // The type must be one of "BUS", "CAR" or "WALK". Any other value leaves the list without
        // an adapter and the map without an overlay, and a null type throws when the switch
        // compares strings.
        switch (routeType) {
            case "BUS":
                MassTransitRouteLine massline = (MassTransitRouteLine) routeLine;
                // getNewSteps returns a nested list, and the two loops flatten it in order. For
                // example, inner lists of 3 and 1 steps give up to 4 rows.
                int routeLineSize = massline.getNewSteps().size();
                for (int routeLineIndex = 0; routeLineIndex < routeLineSize; routeLineIndex++) {
                    Log.e("BUS1", "routeLineSize " + routeLineSize + " routeLineIndex " + routeLineIndex);
                    int routeStepSize = massline.getNewSteps().get(routeLineIndex).size();
                    for (int routeStepIndex = 0; routeStepIndex < routeStepSize; routeStepIndex++) {
                        Log.e("BUS2", "routeStepSize " + routeStepSize + " routeStepIndex " + routeStepIndex);
                        MassTransitRouteLine.TransitStep transitStep = massline.getNewSteps().get(routeLineIndex).get(routeStepIndex);
                        Log.e("transitStep: ", "" + transitStep.getInstructions());
                        // Steps with empty instruction text are dropped so the list shows no blank
                        // rows. Each kept step gets its own map, so two steps with the same
                        // vehicle type stay separate entries.
                        if (!TextUtils.isEmpty(transitStep.getInstructions().toString())) {
                            HashMap<MassTransitRouteLine.TransitStep.StepVehicleInfoType, String> hashMap = new HashMap<>();
                            hashMap.put(transitStep.getVehileType(), transitStep.getInstructions());
                            transitSteps.add(hashMap);
                        }
                    }
                }
                //  apply data to  transfer ListView
                TransitStepAdapter stepAdapter = new TransitStepAdapter(transitSteps, routeType);
                routeListView.setAdapter(stepAdapter);

                MassTransitOverlay overlay0 = new MassTransitOverlay(baiduMap);
                final MassTransitOverlay callback = overlay0;
                // Fitting the view to the route waits for the map-loaded callback instead of
                // running right away; the final copy lets the anonymous class reach the overlay.
                baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                    public void onMapLoaded() {
                        callback.zoomToSpan();
                    }
                });
                // The overlay also receives taps on the map's markers.
                baiduMap.setOnMarkerClickListener(overlay0);
                routeOverlay = overlay0;
                // Data is set before addToMap so the overlay has the route to draw.
                overlay0.setData(massline);
                overlay0.addToMap();
                break;
            case "CAR":
                DrivingRouteLine driveline = (DrivingRouteLine) routeLine;
                List<DrivingRouteLine.DrivingStep> allStepDriving = driveline.getAllStep();
                int calRouteStepSize = allStepDriving.size();
                for (int routeStepIndex = 0; routeStepIndex < calRouteStepSize; routeStepIndex++) {
                    Log.e("CAR:", allStepDriving.get(routeStepIndex).getInstructions());
                    // Uses the same empty-instruction filter as the transit case, but keeps only
                    // each step's text, without a vehicle type.
                    if (!TextUtils.isEmpty(allStepDriving.get(routeStepIndex).getInstructions().toString()))
                        stepTexts.add("" + allStepDriving.get(routeStepIndex).getInstructions());
                }
                StepTextAdapter allStepAdapter = new StepTextAdapter(stepTexts, routeType);
                routeListView.setAdapter(allStepAdapter);

                DrivingRouteOverlay overlay1 = new DrivingRouteOverlay(baiduMap);
                final DrivingRouteOverlay callback1 = overlay1;
                baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                    public void onMapLoaded() {
                        callback1.zoomToSpan();
                    }
                });
                baiduMap.setOnMarkerClickListener(overlay1);
                routeOverlay = overlay1;
                overlay1.setData(driveline);
                overlay1.addToMap();

                break;
            case "WALK":
                WalkingRouteLine walkline = (WalkingRouteLine) routeLine;
                List<WalkingRouteLine.WalkingStep> allStepWalk = walkline.getAllStep();
                int calRouteStepSizeW = allStepWalk.size();
                for (int routeStepIndex = 0; routeStepIndex < calRouteStepSizeW; routeStepIndex++) {
                    Log.e("WALK:", allStepWalk.get(routeStepIndex).getInstructions());
                    if (!TextUtils.isEmpty(allStepWalk.get(routeStepIndex).getInstructions().toString()))
                        stepTexts.add("" + allStepWalk.get(routeStepIndex).getInstructions());
                }
                StepTextAdapter allStepAdapterW = new StepTextAdapter(stepTexts, routeType);
                routeListView.setAdapter(allStepAdapterW);

                // Walking uses the local DefaultRouteOverlay for its start and end icons, while
                // bus and car routes use their own overlay classes.
                DefaultRouteOverlay overlayW = new DefaultRouteOverlay(baiduMap);
                final DefaultRouteOverlay callbackW = overlayW;
                baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                    public void onMapLoaded() {
                        callbackW.zoomToSpan();
                    }
                });
                baiduMap.setOnMarkerClickListener(overlayW);
                routeOverlay = overlayW;
                overlayW.setData(walkline);
                overlayW.addToMap();
                break;
        }
        routeListView.setOnItemClickListener(null);
    }

    /**
     * A route overlay that differs from its parent only in the start and end marker images, which
     * are loaded from drawables on each call.
     */
    private class DefaultRouteOverlay extends RouteOverlay {

        public DefaultRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.pic_map_start_point);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.pic_map_end_point);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        baiduMap.hideInfoWindow();
    }

    @Override
    protected void onDestroy() {
        // Location display is turned off and the map view is destroyed before the activity's own
        // teardown runs.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Starts the screen. The extra keys used here must match those onCreate reads, and line must
     * be of the class that type names (MassTransitRouteLine for "BUS", DrivingRouteLine for "CAR",
     * WalkingRouteLine for "WALK"), or setupRoute's cast fails.
     */
    public static void entryActivity(Context context, RouteLine line, LatLng startPoint, LatLng endPoint, String title, int walkAllDist, String type) {
        Intent intent = new Intent(context, GeoNavigationActivity.class);

        intent.putExtra("data", line);
        intent.putExtra("type", type);
        intent.putExtra("walkAllDist", walkAllDist);
        intent.putExtra("title", title);
        intent.putExtra("startPoint", startPoint);
        intent.putExtra("endPoint", endPoint);
        context.startActivity(intent);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
