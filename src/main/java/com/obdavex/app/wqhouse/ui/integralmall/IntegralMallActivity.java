/*
 * Hosts the points mall screen: a header with the user's balance, links to the rule page and the
 * mall shop, and a two-tab pager with EarnPointFragment and CheckPointFragment. Each onResume
 * reloads the balance behind a loading/content/error switcher. The first success installs the
 * tabs, and every success stores myIntegral and shrinks the balance text until it fits. The rule
 * and shop clicks read their URLs from myIntegral. isTopShow lets the record tab block
 * pull-to-refresh while the header is expanded.
 */
package com.obdavex.app.wqhouse.ui.integralmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.GetMyIntegralEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GrantTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.NestedLinearLayout;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;

public class IntegralMallActivity extends BaseActivity {
    private ViewMulSwitcher switcher;
    private ImageView backButton;
    private NestedLinearLayout nestedLayout;
    private LinearLayout headerLayout;
    private TextView ruleText;
    private RelativeLayout numLayout;
    private TextView numText;
    private LinearLayout shopLayout;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList <Fragment> fragments;
    /**
     * Index-aligned with the fragment order in initTabs and with tabTextViews: 0 is the earn tab
     * and 1 is the record tab.
     */
    private String[] tabTitles = {"赚积分宝","查积分宝"};
    /**
     * Sized from tabTitles so every tab position has a slot; the slots are filled only when
     * SmartTabLayout asks the provider in initTabs to create tab views.
     */
    private TextView[] tabTextViews = new TextView[tabTitles.length];

    /**
     * Null until loadMyIntegral first succeeds; the click handler and openMallPage both read URLs
     * from it.
     */
    private GetMyIntegralEntityWrapper.GetMyIntegralEntity myIntegral;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.txtMallRule:
                    // Rule and shop clicks do nothing until a balance load has succeeded, because
                    // both URLs come from myIntegral.
                    if (myIntegral == null) { return;}
                    NormalWebActivity.enterActivity(getSelfActivity(), "", myIntegral.getIntegral_rule_url(), true);
                    break;
                case R.id.viewMallShop:
                    if (myIntegral == null) { return;}
                    openMallPage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);

        //获取控件
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        backButton = (ImageView) findViewById(R.id.ivBack);
        nestedLayout = (NestedLinearLayout)findViewById(R.id.nestedLinearLayout);
        headerLayout = (LinearLayout) findViewById(R.id.viewIntegralHeader);
        ruleText = (TextView) findViewById(R.id.txtMallRule);
        numLayout = (RelativeLayout) findViewById(R.id.viewMallNum);
        numText = (TextView) findViewById(R.id.txtMallNum);
        shopLayout = (LinearLayout) findViewById(R.id.viewMallShop);
        tabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        //初始化
        initListeners();
    }

    private void initListeners() {
        // The switcher's reload action repeats the same balance request after an error.
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMyIntegral();
            }
        });

        backButton.setOnClickListener(clickListener);
        ruleText.setOnClickListener(clickListener);
        shopLayout.setOnClickListener(clickListener);
    }

    public boolean isTopShow() {
        // CheckPointFragment reads this to refuse pull-to-refresh while the header is expanded.
        return nestedLayout.expanded;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取用户积分数
        loadMyIntegral();
    }

    // 先获取授权token再打开积分商城，失败时直接打开不带token的地址
    private void openMallPage() {
        AppEnvironment.getInstance().getEntityHelper().getGrantToken(new ResponseCallback<GrantTokenEntityWrapper>() {
            @Override
            public void onResponse(GrantTokenEntityWrapper response) {
                handleToken(response);
            }
            private void handleToken(GrantTokenEntityWrapper response) {
                // The token is appended to the mall URL as plain text with no separator added, so
                // the URL from myIntegral serves exactly as its prefix.
                ShareNormalWebActivity.enterActivity(getSelfActivity(),"",myIntegral.getJifen_mall_url() + response.getData().getGrant_token(),true,"0",new ShareEntityWrapper());
            }
            @Override
            public void onErrorResponse(String code, String status) {
                ToastUtils.showToast(status);
                ShareNormalWebActivity.enterActivity(getSelfActivity(),"",myIntegral.getJifen_mall_url(),true,"0",new ShareEntityWrapper());
            }
        },getSelfActivity());
    }

    private void loadMyIntegral() {
        // The loading state is shown first; the response then switches to content or error, and
        // the error view's reload click calls this method again.
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getMyIntegral(new ResponseCallback<GetMyIntegralEntityWrapper>() {
            @Override
            public void onResponse(GetMyIntegralEntityWrapper response) {
                handleMyIntegral(response);
            }
            public void handleMyIntegral(GetMyIntegralEntityWrapper response) {
                switcher.showContent();
                // myIntegral is replaced before showBalance reads it, so the clicks use the newest
                // URLs.
                myIntegral = response.getData();
                showBalance();
            }
            @Override
            public void onErrorResponse(String code, String status) {
                switcher.showError();
                ToastUtils.showToast(status);
            }
        },getSelfActivity());
    }

    private void showBalance() {
        // This runs on every successful load, but the fragments and pager adapter are installed
        // only on the first one.
        if (fragments == null) {
            initTabs();
        }

        //更新积分数
        ViewHelper.setTextSafe(numText,NumberUtils.formatThousands(myIntegral.getPresent_balance()) + "");

        // 文字超出宽度时逐步缩小字号
        while (true) {
            // UNSPECIFIED specs measure the text at its natural width, free of any layout
            // constraint.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            numText.measure(widthSpec, heightSpec);
            // The loop returns only when the measured width is strictly below dpToPx(105);
            // otherwise it subtracts dpToPx(2) from the size and measures again. For example, if
            // these are 210 px and 4 px, a number measuring 230 px shrinks by 4 px of text size
            // per pass until it is narrower than 210 px. Nothing restores the original size, so a
            // reduction carries over to later loads.
            float diffWidth = ScreenUtil.dpToPx(105.0F) - numText.getMeasuredWidth();
            if (diffWidth > 0) {
                return;
            }
            numText.setTextSize(TypedValue.COMPLEX_UNIT_PX,numText.getTextSize()-ScreenUtil.dpToPx(2.0F));
        }
    }

    private void initTabs() {
        // The order of this list sets the page positions: 0 is the earn fragment and 1 is the
        // record fragment, matching tabTitles.
        fragments = new ArrayList<>();
        fragments.add(new EarnPointFragment());
        fragments.add(new CheckPointFragment());

        // getItem hands out the instances already held in fragments rather than creating new ones.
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
                // Each tab inflates its custom layout and stores its title TextView in
                // tabTextViews at that position; updateTabView then writes the title into it.
                View tabView = View.inflate(getSelfActivity(), R.layout.item_mall_top_tap, null);
                TextView tabTitleView = (TextView) tabView.findViewById(R.id.txtTabName);
                tabTextViews[position] = tabTitleView;
                tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                updateTabView(position);
                return tabView;
            }
        });
        // With only two pages, a limit of 10 keeps both fragments attached, so switching tabs does
        // not tear down the other tab's views.
        viewPager.setOffscreenPageLimit(10);
        // Called after the adapter is set, because SmartTabLayout builds one tab per adapter page
        // through the provider above.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Writes tabTitles[position] into the TextView stored for that tab; the provider calls it
     * right after that slot is filled.
     */
    public void updateTabView(int position) {
        if (!(tabTextViews.length >= position)) {
            return;
        }
        if (tabTextViews == null) {
            return;
        }
        String temp = tabTitles[position];

        ViewHelper.setTextSafe(tabTextViews[position],temp);
    }

    public static void entryActivity(Context context) {
        Intent intent = new Intent(context,IntegralMallActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context launches into its own task without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
