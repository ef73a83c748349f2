/*
 * Hosts the order screen: a ViewPager of order-list fragments under a SmartTabLayout whose tabs
 * show a title plus an item count. Child fragments report counts through updateTab, which stores
 * the count and rewrites that tab's label. The labels are TextViews captured while the tab layout
 * builds each tab. The back arrow finishes the activity.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private ImageView backView;
    /**
     * Filled by createTabView, one slot per title. A slot stays null until its tab has been built.
     */
    private TextView[] tabViews;
    /**
     * Sets the number of tabs. tabViews is sized from this array and getPageTitle indexes into it,
     * so it needs at least as many entries as there are fragments.
     */
    private String[] tabTitles = {"诚意金", };
    /**
     * Counts shown in brackets after the titles at positions 0 and 1.
     */
    private int earnestMoneyCount, tabTwoCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        backView = (ImageView) findViewById(R.id.ivBack);
        tabViews = new TextView[tabTitles.length];
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setupViewPager();

    }

    private void setupViewPager() {
        fragments = new ArrayList<Fragment>();
        OrderEarnestMoneyListFragment earnestMoneyListFragment = new OrderEarnestMoneyListFragment();

        fragments.add(earnestMoneyListFragment);


        // Pages come from the fragment list built just above, and each title comes from tabTitles
        // at the same index.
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

        // The provider is set before setViewPager, because setViewPager is where SmartTabLayout
        // creates its tabs. Each tab's TextView is stored and labelled with the current count
        // right away.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabItem = View.inflate(getSelfActivity(), R.layout.item_my_attention_top_tab, null);
                TextView textView = (TextView) tabItem.findViewById(R.id.txtTabName);
                tabViews[position] = textView;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabItem.setLayoutParams(params);
                updateTabView(position);
                return tabItem;
            }
        });
        // Keeps up to 10 pages on each side of the current one alive, so switching tabs doesn't
        // destroy their fragment views.
        viewPager.setOffscreenPageLimit(10);

        tabLayout.setViewPager(viewPager);
    }

    public void updateTabView(int position) {
        // Ignores updates that arrive before tabViews exists or for positions beyond the built
        // tabs.
        if (tabViews == null || tabViews.length <= position) {
            return;
        }
        // For example, earnestMoneyCount 3 at position 0 gives "诚意金(3)".
        String tabName = tabTitles[position];
        if (position == 0) {
            tabName += "(" + earnestMoneyCount + ")";
        } else if (position == 1) {
            tabName += "(" + tabTwoCount + ")";
        }
        ViewHelper.setTextSafe(tabViews[position], tabName);
    }
    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, MyOrderActivity.class));
    }

    /**
     * Called by fragments. It stores the count for position 0 or 1 and then refreshes that tab.
     * Any other position only triggers the refresh, which shows the bare title.
     */
    public void updateTab(int count, int position) {
        if (position == 0) {
            earnestMoneyCount = count;
        } else if (position == 1) {
            tabTwoCount = count;
        }
        updateTabView(position);
    }
}
