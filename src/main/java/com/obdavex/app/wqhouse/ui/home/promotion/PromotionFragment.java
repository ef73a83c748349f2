/*
 * Shows the promotions screen: a banner carousel above a tabbed pager of child lists inside a drag
 * layout whose top section expands and collapses, plus a city name that opens city selection.
 * Loading is a strict chain: reload asks whether a crowd activity exists for the selected city,
 * then whether an oversea activity exists, then fetches ads. Only the ad response shows content,
 * builds the carousel and builds the tabs, so the two flags decide which optional tabs appear. A
 * failed step shows the switcher's error state, and the switcher's reload click restarts the chain
 * from the top. A "CITY_CHANGE" event removes the child fragments, resets the carousel and runs
 * the chain again.
 */
package com.obdavex.app.wqhouse.ui.home.promotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.liangfeizc.slidepageindicator.CirclePageIndicator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowActExistEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.OverseaActExistEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.home.AdClickHandler;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.widget.ExDragTopLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//促销活动
public class PromotionFragment extends BaseFragment implements ExDragTopLayout.DragTopLayoutProvider{
    /**
     * Switches between the loading, error and content states during the request chain.
     */
    private ViewMulSwitcher switcher;

    private ExDragTopLayout dragLayout;
    private ViewPager viewPager;
    private SmartTabLayout tabs;

    private FrameLayout adContainer;
    private CirclePageIndicator adIndicator;
    private AutoScrollViewPager adPager;

    private FrameLayout titleBar;
    private TextView cityNameText;

    private List<AdEntityWrapper.AdEntity> adList;
    /**
     * Computed once in initListeners from the screen width, and applied to the ad container only
     * when there are ads.
     */
    private int adHeight;

    /**
     * Backs the tab pager's adapter, which reads count and pages straight from this list, so it
     * must stay index-aligned with the titles built in initTabs.
     */
    private ArrayList<LazyLoadFragment> tabFragments = new ArrayList<>();

    /**
     * Both flags are overwritten by their responses before initTabs can run, so these defaults
     * never decide the tabs.
     */
    private boolean hasCrowAct = true;//富惠购
    private boolean hasOverseaAct = true;//海外区

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root view's layout params are not derived from the container.
        return inflater.inflate(R.layout.fragment_promotion, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEvent receives city changes for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);

        switcher = (ViewMulSwitcher) getView().findViewById(R.id.viewMulSwitcher);
        dragLayout = (ExDragTopLayout) getView().findViewById(R.id.dragTopLayout);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPagerPromotion);
        tabs = (SmartTabLayout) getView().findViewById(R.id.tabs);
        adContainer = (FrameLayout) getView().findViewById(R.id.viewAd);
        adIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
        adPager = (AutoScrollViewPager) getView().findViewById(R.id.viewPager);

        titleBar = (FrameLayout) getView().findViewById(R.id.viewTitleBar);
        cityNameText = (TextView) getView().findViewById(R.id.txtCityName);

        // Must run after the views are found, because it uses cityNameText and sets adHeight,
        // which showAds reads later in the chain.
        initListeners();
        reload();
    }

    private void initListeners(){
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        // 16:9 banner height
        adHeight = (int) (ScreenUtil.getScreenWidth() * 0.5625F + 0.5F);

        cityNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCityPage();
            }
        });

        // Shows the current city title; onEvent refreshes it after a city change.
        ViewHelper.setTextSafe(cityNameText, SessionManager.getInstance().getSelectedCityEntity().getTitle());
    }

    private void gotoCityPage(){
        CityActivity.entryActivity(getSelfActivity());
    }

    /**
     * With both flags false there are three tabs (types 0 to 2), and with both true there are
     * five. Type 3 is added only with hasCrowAct and type 4 only with hasOverseaAct. Each optional
     * title is added together with its fragment, so the two lists keep the same positions.
     */
    private void initTabs(){
        final List<String> titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("卡券");
        titles.add("组团");

        // Cleared first so a second load, after a city change or retry, does not append a
        // duplicate set of fragments.
        tabFragments.clear();
        tabFragments.add(PromotionChildFragment.newInstance(0));
        tabFragments.add(PromotionChildFragment.newInstance(1));
        tabFragments.add(PromotionChildFragment.newInstance(2));
        if (hasCrowAct){
            titles.add("富惠购");
            tabFragments.add(PromotionChildFragment.newInstance(3));
        }
        if (hasOverseaAct){
            titles.add("海外");
            tabFragments.add(PromotionChildFragment.newInstance(4));
        }

        // getItem returns the stored instances instead of creating new ones, so the pager shows
        // exactly the fragments built above.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };

        viewPager.setAdapter(adapter);
        // A limit of 10 is larger than the at most five tabs, so every tab page stays attached
        // once it is created.
        viewPager.setOffscreenPageLimit(10);
        tabs.setViewPager(viewPager);

        // Any tab change collapses the drag layout's top section; the scroll callbacks do nothing.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                dragLayout.collapseTop(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Dragging is turned on only after the tabs exist, which happens at the end of a
        // successful chain.
        dragLayout.setDragEnabled(true);
    }

    /**
     * Starts the whole chain; the later steps are triggered only from the success callbacks.
     */
    private void reload(){
        requestCrowAct();
    }

    private void requestCrowAct(){
        // The loading state lasts until the ad response shows content or any step shows the error
        // state.
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().isCrowdActivityExist(SessionManager.getInstance().getSelectedCityEntity().getId(), new ResponseCallback<CrowActExistEntityWrapper>() {
            @Override
            public void onResponse(CrowActExistEntityWrapper o) {
                handleResponse(o);
            }

            public void handleResponse(CrowActExistEntityWrapper wrapper) {
                // Flag read from the response; the oversea request starts only after this
                // succeeds, so a failure here stops the chain.
                hasCrowAct = wrapper.getData().isIsExist();
                requestOverseaAct();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                switcher.showError();
                ToastUtils.showToast(errorMessage);
            }
        }, getSelfActivity());
    }

    private void requestOverseaAct(){
        // Shown again because this step can be reached directly after the first response.
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().isOverseaActivityExist(new ResponseCallback<OverseaActExistEntityWrapper>() {
            @Override
            public void onResponse(OverseaActExistEntityWrapper o) {
                handleResponse(o);
            }

            public void handleResponse(OverseaActExistEntityWrapper wrapper) {
                hasOverseaAct = wrapper.getData().isIs_exist();
                // The ads are requested only after both flags are known, because the ad success
                // path builds the tabs from them.
                requestAd();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                switcher.showError();
                ToastUtils.showToast(errorMessage);
            }
        }, getSelfActivity());
    }
    
    private void requestAd(){
        // Ads are requested for the selected city's id.
        AppEnvironment.getInstance().getEntityHelper().getAds("2", SessionManager.getInstance().getSelectedCityEntity().getId(), new ResponseCallback<AdEntityWrapper>() {
            @Override
            public void onResponse(AdEntityWrapper o) {
                handleResponse(o);
            }

            public void handleResponse(AdEntityWrapper wrapper) {
                // The only place content is shown, so the tabs and banner appear together after
                // all three requests succeed.
                switcher.showContent();
                adList = wrapper.getData();
                // Banner first, then tabs, both built from the freshly loaded data.
                showAds();
                initTabs();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                switcher.showError();
                ToastUtils.showToast(errorMessage);
            }
        }, getSelfActivity());
    }

    /**
     * Stops scrolling and clears the indicator before rebuilding, so a reload does not keep the
     * previous carousel running.
     */
    private void showAds(){
        adPager.stopAutoScroll();
        adIndicator.removeAllViews();

        if (adList != null && adList.size() > 0){
            adContainer.setVisibility(View.VISIBLE);
            // The container gets the 16:9 height through its layout params, e.g. a 1080-pixel-wide
            // screen gives 608.
            adContainer.getLayoutParams().height = adHeight;

            ArrayList<PicModel> picModels = new ArrayList<PicModel>();
            // One PicModel per ad in the same order, so a clicked carousel position indexes
            // straight into adList.
            for (AdEntityWrapper.AdEntity ad : adList){
                PicModel picModel = new PicModel();
                picModel.setUrl(ad.getPic());
                picModels.add(picModel);
            }

            LoopImagePagerAdapter loopImagePagerAdapter = new LoopImagePagerAdapter(picModels);
            loopImagePagerAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            loopImagePagerAdapter.setOnItemClickListener(new LoopImagePagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is read from the current adList, which is the list this adapter
                    // was built from.
                    AdEntityWrapper.AdEntity adEntity = adList.get(position);
                    AdClickHandler.handleAdClick(getSelfActivity(), adEntity);
                }
            });

            adPager.setAdapter(loopImagePagerAdapter);
            adPager.setInterval(5000);

            // One picture needs no indicator and, below, no auto-scrolling; two or more get both.
            if (picModels.size() <= 1){
                adIndicator.setVisibility(View.GONE);
            }else{
                adIndicator.setVisibility(View.VISIBLE);
                adIndicator.setViewPager(adPager);
            }

            if (picModels.size() > 1){
                adPager.startAutoScroll();
            }

            // Half a second later the main handler expands the top section so the banner is shown.
            AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dragLayout.expandTop(true);
                }
            }, 500);
        }else{
            // With no ads the container is hidden and its height set to zero, its bottom is moved
            // to its top so it takes no space right away, and the top section collapses.
            adContainer.setVisibility(View.GONE);
            adContainer.getLayoutParams().height = 0;
            adContainer.setBottom(adContainer.getTop());
            dragLayout.collapseTop(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Matches showAds: scrolling resumes only with more than one ad, and the null checks cover
        // a resume before views or ads exist.
        if (adPager != null && adList != null && adList.size() > 1){
            adPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adPager != null && adList != null && adList.size() > 1){
            adPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventBusObject event) {
        if ("CITY_CHANGE".equals(event.getKey())) {
            ViewHelper.setTextSafe(cityNameText, SessionManager.getInstance().getSelectedCityEntity().getTitle());

            // Removes every non-null child fragment in one transaction; commitAllowingStateLoss
            // lets the commit go through even after the state has been saved.
            if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0){
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : getChildFragmentManager().getFragments()){
                    if (fragment != null){
                        transaction.remove(fragment);
                    }
                }
                transaction.commitAllowingStateLoss();
            }

            adPager.stopAutoScroll();
            // Any exception from resetting the indicator to the first page is ignored, so the
            // reload still runs.
            try{
                adIndicator.onPageSelected(0);
            }catch (Exception e){

            }
            // The chain ends in initTabs, which builds fresh child fragments for the new city.
            reload();
        }
    }

    @Override
    public ExDragTopLayout getDragTopLayout() {
        // Gives the DragTopLayoutProvider interface this fragment's drag layout.
        return dragLayout;
    }
}
