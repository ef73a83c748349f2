/*
 * Shows one house to a broker: the house entity arrives serialized in the launching intent and
 * fills a header view and a banner image. Its id is passed to four list fragments shown in a
 * tabbed pager. Launch goes through either entryActivity overload, and the second one also passes
 * a starting tab index. While the screen is visible, it reports a view event on resume and a
 * stay-time event on pause to the shared report recorder, using the milliseconds that pass between
 * the two callbacks.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.util.ImageOptions;

import java.util.ArrayList;

/**
 * 经纪人-房源详情页面
 */
public class AgentHouseDetailActivity extends BaseActivity {

    private AgentHouseTopView topView;
    private ScaleImageView barImageView;

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Titles are matched to pages by position, so this order must follow the add order in
     * setupViewPager: entry 0 titles the booking list, 1 the pay list, 2 the chat fragment and 3
     * the favourites list.
     */
    private String[] tabTitles = new String[]{"预约", "诚意金", "咨询", "关注"};
    private ArrayList<Fragment> fragments;

    private HouseDetailEntityWrapper.HouseDetailEntity houseInfo;

    /**
     * Tab to open first; it is 0 when the intent carries no "index" extra, as with the
     * two-argument entryActivity.
     */
    private int initialIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews and before any onResume report, because the fragments, the header
        // and reportEvent all take their data or id from this entity.
        houseInfo = (HouseDetailEntityWrapper.HouseDetailEntity) getIntent().getSerializableExtra("houseInfoEntity");
        initialIndex = getIntent().getIntExtra("index", 0);
        setContentView(R.layout.activity_agent_house_detail);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        barImageView = (ScaleImageView) findViewById(R.id.scaleImageView);
        topView = (AgentHouseTopView) findViewById(R.id.agentHouseTopView);
        initViews();
        // On API 19 and above the status bar becomes translucent so content draws beneath it; on
        // the same API levels the header view enlarges its top area by the status bar height to
        // match.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Timestamps of the latest resume and pause, and their difference is the stay time. For
     * example, a resume at 10000 ms and a pause at 25500 ms report "15500".
     */
    private long resumeTime = 0;
    private long pauseTime = 0;

    @Override
    public void onResume() {
        resumeTime = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageAHDAgentHouseDetail.EVENT_AHD_AGENT_HOUSE_DETAIL_V_0);
        super.onResume();
    }

    @Override
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageAHDAgentHouseDetail.EVENT_AHD_AGENT_HOUSE_DETAIL_V_1, pauseTime - resumeTime + "");
        super.onPause();
    }

    /**
     * Builds one tracking record for this page from the action code, the logged-in broker's id (or
     * an empty string when nobody is logged in) and the house id. Only the first stayTime value is
     * used. Without one, as on resume, the stay time is sent as an empty string.
     */
    private void reportEvent(String event, String... stayTime) {
        UserOperateActionEntity.UserOperateActionBean event1 = new UserOperateActionEntity.UserOperateActionBean();
        event1.setPage(ReportConfigs.PageAHDAgentHouseDetail.PAGE_AHD_AGENT_HOUSE_DETAIL);
        event1.setPage_action_code(event);
        event1.setBroker_user_id(SessionManager.getInstance().getLoginEntity() == null ? "" : SessionManager.getInstance().getLoginEntity().getId());
        event1.setStay_time(stayTime.length > 0 ? stayTime[0] : "");
        event1.setHouse_id(houseInfo.getId());
        ReportRecordHelper.getInstance().addEvent(event1);
    }

    private void initViews() {

        setupViewPager();
        bindTopView();

        ImageLoader.getInstance().displayImage(houseInfo.getBar_image(),
                barImageView, ImageOptions.getNoScaleOptions());
    }

    private void bindTopView() {
        topView.setData(houseInfo);
    }

    private void setupViewPager() {

        fragments = new ArrayList<>();

        fragments.add(AgentHouseBookListFragment.newInstance(houseInfo.getId()));
        fragments.add(AgentHousePayListFragment.newInstance(houseInfo.getId()));
        fragments.add(AgentHouseChatLoginFragment.newInstance(houseInfo.getId()));
        fragments.add(AgentHouseFavListFragment.newInstance(houseInfo.getId()));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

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
                return tabTitles[position];
            }
        });
        // A limit of 10 is more than the four pages, so each fragment stays attached once created
        // instead of being destroyed when the user scrolls away from it.
        viewPager.setOffscreenPageLimit(10);
        tabLayout.setViewPager(viewPager);
        // Index 0 is already the pager's starting page, so only a later tab needs to be selected.
        if (initialIndex > 0) {
            viewPager.setCurrentItem(initialIndex);
        }
    }

    /**
     * Opens on the first tab, because no index extra is written.
     */
    public static void entryActivity(Context context, HouseDetailEntityWrapper.HouseDetailEntity houseInfo) {
        Intent intent = new Intent(context, AgentHouseDetailActivity.class);
        intent.putExtra("houseInfoEntity", houseInfo);
        context.startActivity(intent);
    }

    /**
     * 跳转到某个pager数据
     *
     * @param context
     * @param houseInfo
     * @param index
     */
    public static void entryActivity(Context context, HouseDetailEntityWrapper.HouseDetailEntity houseInfo, int index) {
        Intent intent = new Intent(context, AgentHouseDetailActivity.class);
        intent.putExtra("houseInfoEntity", houseInfo);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
