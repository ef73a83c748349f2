/*
 * Runs one route search between the myLocation and targetLocation arguments and lists the routes
 * it returns. The "type" argument picks the search: "CAR" for driving, "BUS" for mass transit,
 * "WALK" for walking. The search starts when LazyLoadFragment calls loadData or when the reload
 * button is tapped, and each run replaces the RoutePlanSearch and its listener. The result
 * callback fills routeLines and routeDistances in the same order, titles each route, hands both to
 * RouteLineAdapter and sets an item click that opens GeoNavigationActivity with the chosen route.
 * Views and arguments are read in onActivityCreated, so that must run before loadData.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.core.CoachInfo;
import com.baidu.mapapi.search.core.PlaneInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TrainInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;

import java.util.ArrayList;
import java.util.List;

public class GeoFindRouteLineFragment extends LazyLoadFragment {
    private ListView routeListView;
    private ViewMulSwitcher loadingSwitcher;

    private RoutePlanSearch routePlanSearch;
    /**
     * Holds the lines from whichever result arrived last. The walking and driving clicks call
     * getAllStep on it, while the bus click casts entries to MassTransitRouteLine.
     */
    private List<? extends RouteLine> routeLines = new ArrayList<>();
    private LatLng myLocation;//我的位置
    private LatLng targetLocation;//目标位置
    /**
     * Matches routeLines in length and order: entry i is passed to navigation together with route
     * i.
     */
    private int[] routeDistances;//公交路线为步行距离，其余路线为0
    private String routeTitle;//终点名称

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_geo_find_route_line, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        routeListView = (ListView) getView().findViewById(R.id.listView);
        loadingSwitcher = (ViewMulSwitcher) getView().findViewById(R.id.viewMulSwitcher);
        // Tapping reload in the switcher reruns the same search with the same arguments.
        loadingSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadData();
            }
        });
        // The endpoints and title come from the Bundle the activity builds in refreshFragments.
        myLocation = getArguments().getParcelable("myLocation");
        targetLocation = getArguments().getParcelable("targetLocation");
        routeTitle = getArguments().getString("title");
    }

    @Override
    protected void loadData() {
        tryLoadData();
    }

    DrivingRouteResult drivingResult = null;
    MassTransitRouteResult massTransitResult = null;
    WalkingRouteResult walkingResult = null;

    /**
     * Shows the loading state, builds a listener with a handler for each result type, and then
     * starts the search matching the "type" argument.
     */
    private void tryLoadData() {
        //设置加载中
        loadingSwitcher.showLoading();

        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // Loading is cleared before the checks, so a failed search leaves the content view
                // showing along with a toast.
                loadingSwitcher.showContent();
                // A null result or any error code ends here with a "not found" toast. The list,
                // its adapter and its click handler are left as they were.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showToast("抱歉，未找到结果");
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    result.getSuggestAddrInfo();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    walkingResult = result;
                    routeLines = result.getRouteLines();
                    routeDistances  = new int[routeLines.size()];
                    for (int i = 0; i < routeLines.size(); i++) {
                        // A walking route's title is the instruction of its first step. Its
                        // distance stays 0, because only bus routes record a walking distance.
                        StringBuilder title = new StringBuilder("");
                        List<WalkingRouteLine.WalkingStep> stepList = result.getRouteLines().get(i).getAllStep();
                        stepList.size();
                        title.append(stepList.get(0).getInstructions());
                        routeDistances[i] = 0;
                        routeLines.get(i).setTitle(title + "");
                    }
                    RouteLineAdapter adapter;
                    adapter = new RouteLineAdapter(routeLines,routeDistances, getArguments().getString("type"));
                    routeListView.setAdapter(adapter);
                }
                // A click opens navigation with the route at that position and its distance. A
                // route with more than 300 steps gets a toast pointing to third-party navigation
                // instead.
                routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (routeLines.get(position).getAllStep().size() > 300) {
                            ToastUtils.showToast("路程太遥远，请使用第三方导航系统");
                        }
                        else {
                            GeoNavigationActivity.entryActivity(getActivity(), routeLines.get(position),myLocation,targetLocation,routeTitle,routeDistances[position], getArguments().getString("type"));
                        }
                    }
                });
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                loadingSwitcher.showContent();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showToast("抱歉，未找到结果");
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    result.getSuggestAddrInfo();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    massTransitResult = result;
                    routeLines = result.getRouteLines();
                    routeDistances  = new int[routeLines.size()];
                    for (int i = 0;i < routeLines.size();i++) {
                        Log.e("eefd","路线" + (i+1));
                        StringBuilder title = new StringBuilder("");
                        // getNewSteps is a nested list. Every inner TransitStep of every outer
                        // entry j is visited in order to build the title and total the walking
                        // distance.
                        int stepCount = result.getRouteLines().get(i).getNewSteps().size();
                        int distance = 0;
                        for (int j = 0; j < stepCount; j++) {
                            int totalStepCount = result.getRouteLines().get(i).getNewSteps().get(j).size();
                            for (int k = 0; k < totalStepCount; k++) {
                                MassTransitRouteLine.TransitStep transitStep = result.getRouteLines().get(i).getNewSteps().get(j).get(k);
                                //步骤
                                Log.e("eefdi",""+transitStep.getInstructions());
                                //距离
                                Log.e("eefdd",""+transitStep.getDistance());
                                TrainInfo traininfo = transitStep.getTrainInfo();
                                PlaneInfo planeInfo = transitStep.getPlaneInfo();
                                CoachInfo coachInfo = transitStep.getCoachInfo();
                                BusInfo busInfo = transitStep.getBusInfo();
                                // The step name comes from the first non-null of train, plane,
                                // coach and bus info. A walking step has no name but adds its
                                // distance to the total.
                                String name = "";
                                if (traininfo != null) {
                                    name = traininfo.getName();
                                } else if (planeInfo != null) {
                                    name = planeInfo.getName();
                                } else if (coachInfo != null) {
                                    name = coachInfo.getName();
                                } else if(busInfo != null) {
                                    name = busInfo.getName();
                                } else if (transitStep.getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK) {
                                    distance += transitStep.getDistance();
                                }
                                if (j == 0 && k == 0) {
                                    title.append("");
                                } else {
                                    if (!TextUtils.isEmpty(name) && title.length() != 0) {
                                        title.append(" - ");
                                    }
                                }
                                title.append(name);
                            }
                        }
                        // The summed walking distance is stored in the slot matching this route,
                        // for the adapter and for navigation.
                        routeDistances[i] = distance;
                        routeLines.get(i).setTitle(title + "");
                    }
                    RouteLineAdapter adapter;
                    adapter = new RouteLineAdapter(routeLines, routeDistances,getArguments().getString("type"));
                    routeListView.setAdapter(adapter);
                }
                routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Bus routes are measured by their count of outer step entries from
                        // getNewSteps rather than by getAllStep.
                        if (((MassTransitRouteLine)routeLines.get(position)).getNewSteps().size() > 300) {
                            ToastUtils.showToast("路程太遥远，请使用第三方导航系统");
                        }
                        else {
                            GeoNavigationActivity.entryActivity(getActivity(), routeLines.get(position),myLocation,targetLocation,routeTitle,routeDistances[position], getArguments().getString("type"));
                        }
                    }
                });
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                loadingSwitcher.showContent();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showToast("抱歉，未找到结果");
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    result.getSuggestAddrInfo();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Driving is handled like walking: the title is the first step's instruction
                    // and the distance is 0.
                    drivingResult = result;
                    routeLines = result.getRouteLines();
                    routeDistances  = new int[routeLines.size()];
                    for (int i = 0; i < routeLines.size(); i++) {
                        StringBuilder title = new StringBuilder("");
                        List<DrivingRouteLine.DrivingStep> stepList = result.getRouteLines().get(i).getAllStep();
                        stepList.size();
                        title.append(stepList.get(0).getInstructions());
                        routeDistances[i] = 0;
                        routeLines.get(i).setTitle(title + "");
                    }
                    RouteLineAdapter adapter = new RouteLineAdapter(routeLines,routeDistances, getArguments().getString("type"));
                    routeListView.setAdapter(adapter);
                }
                routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (routeLines.get(position).getAllStep().size() > 300) {
                            ToastUtils.showToast("路程太遥远，请使用第三方导航系统");
                        }
                        else {
                            GeoNavigationActivity.entryActivity(getActivity(), routeLines.get(position),myLocation,targetLocation,routeTitle,routeDistances[position], getArguments().getString("type"));
                        }
                    }
                });
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        };
        // The previous search is destroyed before a new one is made, so a reload keeps only one
        // live search and listener.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(listener);
        // A "type" that matches none of the three values starts no search, and the loading view
        // stays shown.
        if("CAR".equals(getArguments().getString("type"))){
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(myLocation)).to(PlanNode.withLocation(targetLocation)));
        } else if ("BUS".equals(getArguments().getString("type"))) {
            routePlanSearch.masstransitSearch(new MassTransitRoutePlanOption().from(PlanNode.withLocation(myLocation)).to(PlanNode.withLocation(targetLocation)));
        } else if ("WALK".equals(getArguments().getString("type"))) {
            routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(PlanNode.withLocation(myLocation)).to(PlanNode.withLocation(targetLocation)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the search when the fragment is destroyed; routePlanSearch is null if no load
        // ever ran.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }
}
