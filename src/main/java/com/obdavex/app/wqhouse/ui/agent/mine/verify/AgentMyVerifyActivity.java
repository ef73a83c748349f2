/*
 * Shows three verification lists in a swipeable pager under a custom tab strip, and each tab title
 * carries a count. setupViewPager builds the card, order and crowdfunding fragments in that fixed
 * order. SmartTabLayout then asks the tab provider for one view per page, which is stored in
 * tabViews and given its title. When a fragment's data loads, it calls updateTab with totals,
 * which stores the number in cardCount, orderCount or actCount and redraws that tab. onResume and
 * onPause report page events through reportEvent, and the pause event carries the milliseconds
 * since the last resume.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;

import java.util.ArrayList;

public class AgentMyVerifyActivity extends BaseActivity {



    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    /**
     * The pager adapter reads this list directly, so a list index is a page index and the list
     * size is the page count.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Order must match the fragments added in setupViewPager: index 0 is the card list, index 1
     * the order list and index 2 the crowdfunding list.
     */
    private String[] tabTitles = {"卡券核销","诚意金核销","众筹核销"};

    /**
     * These are the latest totals pushed in through updateTab. They start at 0, so every tab shows
     * "(0)" after its title until a load reports a value.
     */
    private int cardCount;
    private int orderCount;
    private int actCount;

    /**
     * Sized from tabTitles, one slot a tab. createTabView fills each slot when
     * its tab is built.
     */
    private TextView[] tabViews = new TextView[tabTitles.length];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_my_verify);

        // Both views must be found before initViews, because setupViewPager wires the adapter into
        // viewPager and the tab provider into tabLayout.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);

        initViews();

    }

    private void initViews() {
        setupViewPager();
    }

    private void setupViewPager() {

        fragments = new ArrayList<>();
        fragments.add(new AgentVerifyCardListFragment());
        fragments.add(new AgentVerifyOrderListFragment());
        fragments.add(new AgentVerifyCrowdFundingListFragment());


        // The adapter hands back the same prebuilt fragment instances instead of creating them on
        // demand, and it takes titles from tabTitles at the same index.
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

        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = View.inflate(getSelfActivity(), R.layout.item_agent_house_detail_tab, null);
                TextView txtTabName = (TextView) view.findViewById(R.id.txtTabName);


                // The view is saved before updateTabView runs, so that call can find it. A count
                // pushed before this tab is built is kept only in its count field, and it appears
                // once this line runs.
                tabViews[position] = txtTabName;

                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                updateTabView(position);

                return view;
            }
        });

        //保留所有页面，切换时不销毁
        viewPager.setOffscreenPageLimit(10);
        // setViewPager comes after setCustomTabView so that the strip builds its tabs through the
        // provider above.
        tabLayout.setViewPager(viewPager);

        // The screen opens on index 1, the order list, instead of the first tab.
        viewPager.setCurrentItem(1);

    }

    /**
     * Appends the stored count to the title, e.g. cardCount 3 gives "卡券核销(3)". Indices at or
     * beyond tabViews.length are skipped.
     */
    public void updateTabView(int index) {

        if (tabViews != null && tabViews.length > index) {

            String txtTab = tabTitles[index];

            if (index == 0) {
                txtTab += "("+cardCount+")";
            } else if (index == 1) {
                txtTab += "("+orderCount+")";
            } else if (index == 2) {
                txtTab += "("+actCount+")";
            }

            ViewHelper.setTextSafe(tabViews[index], txtTab);
        }
    }

    public static void entryActivity(Context context){
        Intent intent = new Intent(context, AgentMyVerifyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Positions 0, 1 and 2 set cardCount, orderCount and actCount. Any other position leaves all
     * counts unchanged before the tab refresh. For example, updateTab(5, 1) sets orderCount to 5
     * and redraws the second tab.
     */
    public void updateTab(int num, int position){

        if (position == 0) {
            cardCount = num;
        } else if (position == 1) {
            orderCount = num;
        } else if (position == 2) {
            actCount = num;
        }
        updateTabView(position);
    }



    //以下为自动埋点相关代码
    private long enterTime = 0;
    private long leaveTime = 0;

    @Override
    public void onResume() {
        // The resume time is recorded first so that onPause can measure how long the page stayed
        // open.
        enterTime = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageAMVAgentMyVerify.EVENT_AMV_AGENT_MY_VERIFY_V_0);
        super.onResume();
    }

    @Override
    public void onPause() {
        leaveTime = System.currentTimeMillis();
        // The stay time is the difference in milliseconds, sent as a string. For example, a resume
        // at 1000 and a pause at 4500 gives "3500".
        reportEvent(ReportConfigs.PageAMVAgentMyVerify.EVENT_AMV_AGENT_MY_VERIFY_V_1,""+(leaveTime-enterTime));
        super.onPause();
    }


    /**
     * Builds one event with this page's code and the given action code. It adds the logged-in
     * user's id, or an empty string when there is no login entity, and passes the event to
     * ReportRecordHelper. Only the first extra argument is used, as the stay time; with none, as
     * in the resume event, the stay time is empty.
     */
    private void reportEvent(String pageDetailActionCode,String...obj){
        UserOperateActionEntity.UserOperateActionBean userOperateActionEntity = new UserOperateActionEntity.UserOperateActionBean();
        userOperateActionEntity.setPage(ReportConfigs.PageAMVAgentMyVerify.PAGE_AMV_AGENT_MY_VERIFY);//页面编号
        userOperateActionEntity.setPage_action_code(pageDetailActionCode);//操作编号
        //打点基础信息：
        userOperateActionEntity.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null ? SessionManager.getInstance().getLoginEntity().getId() : "");//操作者id

        userOperateActionEntity.setStay_time(obj.length>0?obj[0]:"");//页面停留时间

        ReportRecordHelper.getInstance().addEvent(userOperateActionEntity);
    }
}
