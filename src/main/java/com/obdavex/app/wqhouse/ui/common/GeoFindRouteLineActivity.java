/*
 * Shows route options between a start point and a destination in three swipeable tabs for bus, car
 * and walking, each backed by a GeoFindRouteLineFragment that runs its own search. onCreate reads
 * the start location, destination name, destination coordinates and initial tab from the extras
 * that entryActivity writes, then wires the views, listeners and tabs. myLocation and
 * targetLocation hold the current direction of travel. The swap button exchanges them along with
 * the two labels, removes the existing fragments and rebuilds the pager, so every tab searches
 * again with the reversed endpoints. selectedIndex carries the current tab across each rebuild.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;

public class GeoFindRouteLineActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backView;
    private ImageView scanView;
    private TextView startPointView;
    private TextView endPointView;
    private ImageView exchangeView;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * tabIcons and routeTypes match by position: tab 0 gets the bus icon and searches "BUS", and
     * so on. createTabView indexes tabIcons by pager position, so both arrays must keep the same
     * length.
     */
    private int[] tabIcons = {R.drawable.selector_house_map_bus, R.drawable.selector_house_map_car, R.drawable.selector_house_map_walk};
    //“BUS 公交”或“CAR 自驾”或“WALK 步行”
    private String[] routeTypes = {"BUS", "CAR", "WALK"};
    /**
     * Refilled by refreshFragments; the pager adapter reads pages from this list by position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab to show after each pager rebuild. It starts from the "index" extra and is updated while
     * the user swipes.
     */
    private int selectedIndex;
    private BDLocation startLocation;//开始位置
    private LatLng startLatLng;//开始位置
    private LatLng endLatLng;//结束位置
    private String endPoint;//结束位置
    /**
     * myLocation and targetLocation form the from/to pair handed to the fragments. They start
     * equal to startLatLng and endLatLng and trade places on each swap tap, while startLatLng and
     * endLatLng keep the intent values.
     */
    private LatLng myLocation;//我的位置
    private LatLng targetLocation;//目标位置



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_find_route_line);
        initViews();
        Intent intent = getIntent();
        selectedIndex = intent.getIntExtra("index", 0);
        startLocation = intent.getParcelableExtra("startPoint");
        endPoint = intent.getStringExtra("endPoint");
        endLatLng = intent.getParcelableExtra("LLEndPoint");
        // The BDLocation is turned into a LatLng because the fragments take LatLng parcelables for
        // both ends of the route.
        startLatLng = new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
        myLocation = startLatLng;
        targetLocation = endLatLng;
        // Listeners and tabs are set up only after the extras are read, because refreshFragments
        // copies myLocation and targetLocation into each fragment's arguments.
        initListeners();
        initData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.txtTitle);
        backView = (ImageView) findViewById(R.id.ivBack);
        scanView = (ImageView) findViewById(R.id.ivScan);
        startPointView = (TextView) findViewById(R.id.txtStartPoint);
        endPointView = (TextView) findViewById(R.id.txtEndPoint);
        exchangeView = (ImageView) findViewById(R.id.ivExchangeBtn);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start label is captured before it is overwritten, so it can then be written
                // into the end label.
                String start = startPointView.getText().toString();
                //交换上面文字
                ViewHelper.setTextSafe(startPointView, endPointView.getText());
                ViewHelper.setTextSafe(endPointView, start);
                //交换Location
                LatLng temp = myLocation;
                myLocation = targetLocation;
                targetLocation = temp;
                //移除fragments
                if (getSupportFragmentManager().getFragments() != null
                        && getSupportFragmentManager().getFragments().size() > 0) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment != null) {
                            transaction.remove(fragment);
                        }
                    }
                    transaction.commitAllowingStateLoss();
                }
                //刷新fragments
                refreshFragments();
            }
        });
    }

    private void initData() {
        setupTabs();
    }

    private void setupTabs() {
        // The start label is always reset to the fixed "my location" text, and the end label to
        // the destination name from the intent.
        ViewHelper.setTextSafe(startPointView, "我的位置");
        ViewHelper.setTextSafe(endPointView, endPoint);
        // Each tab shows only an icon, chosen by position from tabIcons. The adapter's numeric
        // page titles are never displayed.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView imageView = new ImageView(getSelfActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(tabIcons[position]);
                return imageView;
            }
        });
        // Only onPageScrolled records the position, so selectedIndex follows the page reported
        // while scrolling. refreshFragments then reopens that tab after a swap.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selectedIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        refreshFragments();
    }

    /**
     * Builds one new fragment per route type, three in all. Each gets its type, the destination
     * title and the current from/to pair as arguments; a fresh adapter is then installed. The
     * title stays endPoint even after a swap.
     */
    private void refreshFragments() {
        fragments.clear();
        for (int i = 0; i < routeTypes.length; i++) {
            GeoFindRouteLineFragment fragment = new GeoFindRouteLineFragment();
            Bundle data = new Bundle();
            data.putString("type", routeTypes[i]);
            data.putString("title", endPoint);
            data.putParcelable("myLocation", myLocation);
            data.putParcelable("targetLocation", targetLocation);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position + "";
            }
        });
        // A limit of 10 is above the three pages, so every tab stays created once built and none
        // is destroyed when swiped away.
        viewPager.setOffscreenPageLimit(10);
        tabLayout.setViewPager(viewPager);
        // Called after setViewPager so the tab strip highlights the restored tab.
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * The extra keys here must match those read in onCreate. startLocation must not be null,
     * because onCreate reads its coordinates directly.
     */
    public static void entryActivity(Context context, BDLocation startLocation,String endPoint,LatLng LLEndPoint, int index) {
        Intent intent = new Intent(context, GeoFindRouteLineActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("startPoint", startLocation);
        intent.putExtra("endPoint", endPoint);
        intent.putExtra("LLEndPoint", LLEndPoint);
        context.startActivity(intent);
    }
}
