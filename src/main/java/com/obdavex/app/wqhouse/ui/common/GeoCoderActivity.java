/*
 * Shows a destination on a Baidu map and lets the user open it in another map app or request a
 * route to it. onCreate reads the target coordinates, title and address from the intent, starts a
 * reverse geocode whose callback draws the marker and the address window, and starts one locate.
 * Two location listeners write currentLocation and locateState, and the bus, car and walk buttons
 * check both through canRoute before launching GeoFindRouteLineActivity. The switch button lists
 * installed geo: handlers and opens the place in the chosen app, converting the coordinates for
 * every app except Baidu Map.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.analytics.LocationManager2;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.DialogUtil;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GeoCoderActivity extends BaseActivity implements OnGetGeoCoderResultListener{
	
	private TextView titleText;
	private ImageView backButton;
	private ImageView locateButton;
	private TextView mapSwitchButton;
	private LinearLayout busButton;
	private LinearLayout carButton;
	private LinearLayout walkButton;
	
	private MyLocationData locationData;
	private String placeTitle;
	private String placeAddress;
	private LatLng destination;
	private BDLocation currentLocation;
	
    GeoCoder geoCoder = null; 
    BaiduMap baiduMap = null;
    MapView   mapView = null; 
    double lat,lng;
    /**
     * Starts at 1 (locating). Either listener sets it to 0 on a fix or 2 on a failure, and
     * canRoute and showLocateState read it.
     */
    private int locateState = 1;

    /**
     * Kept as fields so onDestroy can unregister both from the shared LocationManager2 instance.
     */
    private LocationManager2.LocationListener locationListener;
    private LocationManager2.LocationListener locateOnceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geocoder);

        titleText = (TextView)findViewById(R.id.txtTitle);
        backButton = (ImageView)findViewById(R.id.ivBack);
        mapView = (MapView) findViewById(R.id.bmapView);    
        mapSwitchButton = (TextView)findViewById(R.id.txtChangeMapBtn);
        locateButton = (ImageView)findViewById(R.id.ivMapLocation);
        busButton = (LinearLayout)findViewById(R.id.viewMapBus);
        carButton = (LinearLayout)findViewById(R.id.viewMapCar);
        walkButton = (LinearLayout)findViewById(R.id.viewMapWalk);
        

        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        
	    //跳转过来的位置坐标
	    Intent intent = getIntent();
	    // Missing extras fall back to 39.0, 116.0. These coordinates drive the reverse geocode,
	    // the info window anchor and every external map link.
	    lat = intent.getDoubleExtra("lat", 39.0);
	    lng = intent.getDoubleExtra("lng", 116.0);
	    placeTitle =  intent.getStringExtra("title"); 
        placeAddress =  intent.getStringExtra("address");
        destination = new LatLng(lat, lng);
	    // The answer arrives in onGetReverseGeoCodeResult. Nothing but the my-location layer is
	    // drawn until then.
	    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(destination));
	    ViewHelper.setTextSafe(titleText, intent.getStringExtra("title"));
	    
	    // currentLocation starts from the last known fix. While it is null, canRoute refuses every
	    // route button until a later fix arrives.
	    currentLocation = LocationManager2.getInstance().getLastLocation();
	    
	    baiduMap.setMyLocationEnabled(true);
	    // Without a cached fix, no my-location data is set here.
	    if(currentLocation!=null){
		    MyLocationData locData = new MyLocationData.Builder()
		    		.accuracy(currentLocation.getRadius())
		            // 此处设置开发者获取到的方向信息，顺时针0-360
		            .direction(0)
		            .latitude(currentLocation.getLatitude())
		            .longitude(currentLocation.getLongitude()).build();
		    
			baiduMap.setMyLocationData(locData);
			this.locationData = locData;
	    }
	            
        bindClickListeners();
        
        locateOnce();
    }
    
    private void bindClickListeners(){
    	backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GeoCoderActivity.this.finish();
			}
		});
    	
    	mapSwitchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMapChooser();
			}
		});
    	
    	// Shared by every tap of the locate button. It unregisters itself after a fix, and each
    	// tap removes it before adding it again.
    	locationListener = new LocationManager2.LocationListener() {
			
			@Override
			public void onLocationReceived(BDLocation location) {
				Log.i("333333", "1");
				BitmapDescriptorFactory.fromResource(R.drawable.pic_map_local_icon);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                		true,null);
				baiduMap.setMyLocationConfigeration(config);
				currentLocation = location;
				
				// Unregisters after the first fix, so later fixes from the shared manager no
				// longer reach this screen until the next tap adds it again.
				LocationManager2.getInstance().removeListener(this);
				
				locateState = 0;
			}
			
			@Override
			public void onLocationFailed() {
				// Unlike the launch locate, a failure here toasts at once.
				locateState = 2;
				showLocateState(locateState);
			}
		};
    	
    	
    	locateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("333333", "2");
				LocationManager2.getInstance().removeListener(locationListener);
				LocationManager2.getInstance().addListener(locationListener);
				LocationManager2.getInstance().startLocate();
				
				// Reports the state as it is at tap time, before any new result. A leftover 0
				// shows nothing, while 1 or 2 toasts.
				showLocateState(locateState);
			}
		});
    	
    	busButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// canRoute returns true when routing is blocked, so this branch only explains why
				// and stops. The start point passed on is the manager's last location, and the
				// last argument picks the mode for each button (0 here, 1 for car, 2 for walk).
				if(canRoute(locateState)){
					showLocateState(locateState);
					return;
				}
				
				
				GeoFindRouteLineActivity.entryActivity(getSelfActivity(), 
						LocationManager2.getInstance().getLastLocation(), 
						placeTitle, 
						destination, 0);
			}
		});
    	
    	carButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(canRoute(locateState)){
					showLocateState(locateState);
					return;
				}
				
				GeoFindRouteLineActivity.entryActivity(getSelfActivity(), 
						LocationManager2.getInstance().getLastLocation(), 
						placeTitle, 
						destination,1);
			}
		});
    	
    	walkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(canRoute(locateState)){
					showLocateState(locateState);
					return;
				}
				
				GeoFindRouteLineActivity.entryActivity(getSelfActivity(), 
						LocationManager2.getInstance().getLastLocation(), 
						placeTitle, 
						destination, 2);
			}
		});
    	
    }
    
    /**
     * Starts one locate at launch so locateState can leave 1. The listener removes itself on
     * success, and is removed at destroy otherwise.
     */
    private void locateOnce() {
        LocationManager2.LocationListener listener = new LocationManager2.LocationListener() {

            @Override
            public void onLocationReceived(BDLocation location) {
                LocationManager2.getInstance().removeListener(this);
                currentLocation = location;
                locateState = 0;
            }
            
            @Override
            public void onLocationFailed() {
            	// A failure only records state 2. The user sees it when a route or locate button
            	// calls showLocateState.
            	locateState = 2;
            }

        };
        
        locateOnceListener = listener;
        LocationManager2.getInstance().addListener(listener);
        LocationManager2.getInstance().startLocate();
    }
    
    private void showLocateState(int locateState){
    	// State 0, like any value outside 0 to 2, shows nothing.
    	switch (locateState) {
		case 0:
			break;
		case 1:
			ToastUtils.showToast("正在定位中");
			break;
		case 2:
			ToastUtils.showToast("定位失败");
			break;
		}
    }
    
    /**
     * Returns true when a route cannot be requested: either no start location is known yet,
     * or locating has not succeeded.
     */
    private boolean canRoute(int locateState){
    	// For example, a cached fix while the launch locate is still running (state 1) still
    	// blocks routing.
    	if(currentLocation==null)
    		return true;
    	return locateState!=0;
    }

    /**
     * MapView is told of each lifecycle change, so the SDK can pause and resume its map rendering.
     */
    @Override 
    protected void onPause() { 
    	mapView.onPause(); 
    	super.onPause();
    } 
    
    @Override 
    protected void onResume() { 
    	mapView.onResume(); 
    	super.onResume(); 
    }
    
    @Override 
    protected void onDestroy() { 
    	// locationListener is always non-null here, because bindClickListeners runs in onCreate
    	// even if locate is never tapped.
    	mapView.onDestroy(); 
    	geoCoder.destroy();
    	LocationManager2.getInstance().removeListener(locationListener);
    	LocationManager2.getInstance().removeListener(locateOnceListener);
    	baiduMap.setMyLocationEnabled(false);
    	super.onDestroy(); 
    }
    
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or empty result only toasts and leaves the map without a marker.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(GeoCoderActivity.this, "获取地图信息失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing first means a repeated result replaces the marker and window instead of
        // stacking them.
        baiduMap.clear();
        
        MarkerOptions overlay = new MarkerOptions()
        		.position(result.getLocation())
        		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pic_map_local_icon));
        
        baiduMap.addOverlay(overlay);
        // Centers on the geocoded point, then animates to zoom level 15.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        float zoom = Float.parseFloat("15");
        MapStatusUpdate u = MapStatusUpdateFactory
                .zoomTo(zoom);
        baiduMap.animateMapStatus(u);
        
        // The window shows the intent's address, not the geocoded one. Its navigate icon is
        // hidden, and its handler opens a bdapp marker URI in Baidu Map, toasting when the app is
        // absent or any exception occurs.
        View makerView = View.inflate(getSelfActivity(), R.layout.view_map_maker, null);
        TextView txtMakerName = (TextView)makerView.findViewById(R.id.txtMakerName);
        txtMakerName.setText(placeAddress);
        final ImageView ivMakerNav = (ImageView)makerView.findViewById(R.id.ivMakerNav);
        ivMakerNav.setVisibility(View.GONE);
        ivMakerNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!DeviceInfoUtils.isPackageInstalled(getSelfActivity(),"com.baidu.BaiduMap")){
                    ToastUtils.showToast("没有安装百度地图");
                    return;
                }
                try {

                    Intent i1 = Intent.parseUri("intent://map/marker?location="+lat+","+lng+"&title="
                            + Uri.encode(placeTitle) +"&content="+Uri.encode(placeAddress)+"&src="+getPackageName()
                            +"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",0);
                    startActivity(i1);
                } catch (Exception e) {
                    ToastUtils.showToast("没有安装百度地图");
                    e.printStackTrace();
                }
            }
        });
        
        // The window is anchored at destination with a y offset of minus 38dp converted to pixels.
        int offset = ScreenUtil.dpToPx(38);
        InfoWindow infoWindow = new InfoWindow(makerView, destination ,-offset);
        baiduMap.showInfoWindow(infoWindow);

    }
    
    /**
     * Packs the extras onCreate reads. lat and lng are treated as Baidu coordinates, since
     * openInMapApp converts them with fromBaidu2Gcj for other apps.
     */
    public static void entryActivity(Context context, String title, String address, double lat, double lng) {
        Intent i = new Intent(context, GeoCoderActivity.class);
        i.putExtra("title", title);
        i.putExtra("lat", lat);
        i.putExtra("lng", lng);
        i.putExtra("address", address);
        context.startActivity(i);
    }

    private void showMapChooser() {
        List<AppInfo> mapInfos = new ArrayList<>();
        // Only the geo: scheme matters here: the query finds activities that can VIEW a geo: URI
        // with the default category.
        Uri uri = Uri.parse("geo:xxx");
        Intent i = new Intent("android.intent.action.VIEW",uri);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : appList) {
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = info.activityInfo.packageName;
            appInfo.label = info.loadLabel(pm).toString();
            // Several activities from one package collapse into one entry, because AppInfo
            // equality compares package names.
            if (!mapInfos.contains(appInfo))
                mapInfos.add(appInfo);
        }
        if (mapInfos.size() == 0) {
            ToastUtils.showToast("本机没有安装地图类应用");
            return;
        }
        // A single app opens directly, without a dialog.
        if (mapInfos.size() == 1) {
            openInMapApp(mapInfos.get(0));
            return;
        }

        //有多个地图软件可选择
        String[] items = new String[mapInfos.size()];
        // Moves Baidu Map's entry to the front. With labels [A, Baidu, C], defaultIndex is 1 and
        // both lists become [Baidu, A, C]. Without Baidu Map, defaultIndex stays 0 and the swaps
        // do nothing. items and mapInfos are swapped alike, so the dialog's which index maps to
        // the right app.
        int defaultIndex = 0;
        for (int j = 0; j < mapInfos.size(); j ++) {
            AppInfo info = mapInfos.get(j);
            items[j] = info.label;
            if ("com.baidu.BaiduMap".equals(info.packageName))
                defaultIndex = j;
        }
        String tempItem = items[0];
        items[0] = items[defaultIndex];
        items[defaultIndex] = tempItem;

        String tempStr = mapInfos.get(0).label;
        mapInfos.get(0).label = mapInfos.get(defaultIndex).label;
        mapInfos.get(defaultIndex).label = tempStr;

        String tempPkg = mapInfos.get(0).packageName;
        mapInfos.get(0).packageName = mapInfos.get(defaultIndex).packageName;
        mapInfos.get(defaultIndex).packageName = tempPkg;

        DialogUtil.showSingleChoice(this, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppInfo info = mapInfos.get(which);
                openInMapApp(info);
            }
        });
    }



    private boolean isMapAppPackage(String packageName) {
        if ("com.baidu.BaiduMap".equals(packageName))
            return true;
        if ("com.autonavi.minimap".equals(packageName))
            return true;
        if ("com.tencent.map".equals(packageName))
            return true;
        return false;
    }
    private void openInMapApp(AppInfo mapInfo) {
        // Baidu Map gets the raw lat and lng in a bdapp marker URI, while the other two branches
        // first convert with fromBaidu2Gcj. URI parse failures are only printed.
        if ("com.baidu.BaiduMap".equals(mapInfo.packageName)) {
            //百度地图
            try {
                Intent intent = Intent.parseUri("intent://map/marker?location="+ lat +
                        "," + lng + "&title="+Uri.encode(placeTitle)+"&content="+Uri.encode(placeAddress)+"&src="+getPackageName()+"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",0);
                startActivity(intent);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if ("com.autonavi.minimap".equals(mapInfo.packageName)) {
            //高德地图
            // androidamap://viewMap?sourceApplication=applicationName&poiname=abc&lat=36.2&lon=116.1&dev=0
            try {
                LatLng gcjPos = fromBaidu2Gcj(lat,lng);
                Intent intent = Intent.parseUri("androidamap://viewMap?sourceApplication="+getPackageName()
                               +"&poiname="+Uri.encode(placeTitle)+"&lat="+gcjPos.latitude+"&lon="+gcjPos.longitude+"&dev=0",0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }else {
            try {
                LatLng gcjPos = fromBaidu2Gcj(lat,lng);
                // Any other app gets a standard geo:lat,lng?q=title URI, limited to the chosen
                // package.
                Uri uri = Uri.parse("geo:"+ gcjPos.latitude +
                        "," + gcjPos.longitude + "?q=" + Uri.encode(placeTitle));
                Intent it = new Intent("android.intent.action.VIEW",uri);
                it.setPackage(mapInfo.packageName);
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects every installed package name and checks membership. A null package list yields
     * false.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0 );
        List<String> packageNameList = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++)
                packageNameList.add(packageInfoList.get(i).packageName);
        }
        return packageNameList.contains(packageName);
    }

    /**
     * Subtracts fixed offsets from latitude and longitude, then takes the radius and angle of what
     * remains, each nudged by a small sine or cosine term. It returns the point rebuilt from that
     * radius and angle, with no range check.
     */
    public static LatLng fromBaidu2Gcj(double bd_lat, double bd_lng) {
        double X_PI = 52.35987755982988;
        double x = bd_lat - 0.006, y = bd_lng - 0.0065;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(x * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(y * X_PI);
        double gg_lat = z * Math.cos(theta);
        double gg_lng = z * Math.sin(theta);
        return new LatLng(gg_lat,gg_lng);
    }

    /**
     * Identity in the chooser list is the package name alone. label is only display text and is
     * swapped together with packageName when reordering.
     */
    private class AppInfo {
        public String packageName;
        public String label;

        @Override
        public boolean equals(Object o) {
            return o instanceof  Object && ((AppInfo)o).packageName.equals(this.packageName);
        }
    }
}
