/*
 * Builds the home screen: a city label, a filter button, an auto-scrolling ad banner in a
 * collapsible top area, and a pager of house-list child fragments. Loading runs as a chain.
 * loadAds fetches the city's ads into adList. On success, loadHouseFilter runs. On its success,
 * the filter is stored in SessionManager and the banner and tabs are built, so setupTabs can read
 * the snap-up times the filter brought. A failure at either step shows the switcher's error state,
 * and its reload button restarts the chain from the ads. A city-change event removes the child
 * fragments and reruns the chain, while filter choices from FilterActivity are kept in fields and
 * forwarded to the child fragments.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.liangfeizc.slidepageindicator.CirclePageIndicator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.LazyLoadFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.home.search.FilterActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.ExDragTopLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment_bak extends BaseFragment implements ExDragTopLayout.DragTopLayoutProvider {

  private View contentView;

  private TextView cityText;

  private FrameLayout bannerContainer;
  private AutoScrollViewPager adBanner;
  private CirclePageIndicator bannerIndicator;

  private ViewPager tabPager;
  private SmartTabLayout tabLayout;

  private ImageView filterButton;

  private ExDragTopLayout dragTopLayout;

  /**
   * Indexed by pager position for getPageTitle; the custom tab views in setupTabs set their own
   * text instead.
   */
  private String[] tabTitles = new String[]{"即将开抢", "全部房源"};

  /**
   * Rebuilt by setupTabs with one or two HomeChildFragment instances; it backs the pager adapter's
   * count and items.
   */
  private ArrayList<LazyLoadFragment> tabFragments = new ArrayList<LazyLoadFragment>();

  private ViewMulSwitcher loadingSwitcher;
  private LoadingDialog switcherHelper;

  private List<AdEntityWrapper.AdEntity> adList;

  private TextView selectedTabText;
  /**
   * Set in initListeners to 9/16 of the screen width, rounded, and applied to the banner container
   * in setupBanner.
   */
  private int bannerHeight;

  /**
   * Last filter choices returned by FilterActivity; they start null and are sent back to it each
   * time it is reopened.
   */
  private String area;
  private String buildingId;
  private String propertyCate;
  private String bedroom;
  private String price;

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
      Bundle paramBundle) {
    return paramLayoutInflater.inflate(R.layout.fragment_home, null);
  }

  @Override
  public void onActivityCreated(Bundle paramBundle) {
    super.onActivityCreated(paramBundle);
    // Paired with the unregister in onDestroy; onEvent receives the city-change event while
    // registered.
    EventBus.getDefault().register(this);

    cityText = (TextView) getView().findViewById(R.id.txtCityName);
    filterButton = (ImageView) getView().findViewById(R.id.ivFilter);
    loadingSwitcher = (ViewMulSwitcher) getView().findViewById(R.id.viewMulSwitcher);
    dragTopLayout = (ExDragTopLayout) getView().findViewById(R.id.dragTopLayout);
    bannerContainer = (FrameLayout) getView().findViewById(R.id.viewAd);
    adBanner = (AutoScrollViewPager) getView().findViewById(R.id.viewPagerAd);
    bannerIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
    tabLayout = (SmartTabLayout) getView().findViewById(R.id.tabs);
    tabPager = (ViewPager) getView().findViewById(R.id.viewPager);

    initListeners();

    // Starts the ads, filter, banner and tabs chain for the first time.
    loadAds();
  }

  private void initListeners() {
    loadingSwitcher.setOnReloadingListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadAds();
      }
    });

    // Example: on a 1080-pixel-wide screen, 1080 * 0.5625 = 607.5, plus 0.5 gives 608.0, which
    // truncates to 608, a 16:9 banner.
    bannerHeight = (int)(ScreenUtil.getScreenWidth() * 0.5625f + 0.5f);

    filterButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       // Request code 101 is the one onActivityResult checks for before reading the filter extras.
       FilterActivity.entryActivity4Result(getSelfFragment(), area, buildingId, propertyCate, bedroom, price, 101);
      }
    });

    // 选择城市
    cityText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CityActivity.entryActivity(getSelfActivity());
      }
    });
    // Shows the selected city's title at start; onEvent refreshes it after a city change.
    ViewHelper.setTextSafe(cityText,
        SessionManager.getInstance().getSelectedCityEntity().getTitle());
  }

  /**
   * Single entry point shared by first start, the reload button and the city-change event.
   */
  private void loadAds() {
    loadAdList();
  }

  private void loadHouseFilter() {
    loadingSwitcher.showContent();

    // Cleared first so a failed request does not leave the previous city's filter in the session.
    SessionManager.getInstance().setHouseFilter((HouseFilterEntityWrapper.HouseFilterEntity)null);
    AppEnvironment.getInstance().getEntityHelper().getHousingScreening(SessionManager.getInstance().getSelectedCityEntity().getId(), new ResponseCallback<HouseFilterEntityWrapper>() {
        @Override
        public void onResponse(HouseFilterEntityWrapper data) {
          handleFilterData(data);
        }

        public void handleFilterData(final HouseFilterEntityWrapper data){
          // Stored before setupTabs runs, since setupTabs and its tab provider read the snap-up
          // times from the session.
          SessionManager.getInstance().setHouseFilter(data.getData());
          loadingSwitcher.showContent();

          // Both run only after the ad and filter requests have both succeeded.
          setupBanner();
          setupTabs();
        }

        @Override
        public void onErrorResponse(String code, String reason) {
          loadingSwitcher.showError();
          ToastUtils.showToast(reason);
        }
      }, null);
  }

  private void loadAdList() {
    // Loading state stays until the filter request succeeds and calls showContent, or either
    // request fails and shows the error.
    loadingSwitcher.showLoading();
    AppEnvironment.getInstance().getEntityHelper()
        .getAds("1", SessionManager.getInstance().getSelectedCityEntity().getId(),
            new ResponseCallback<AdEntityWrapper>() {
              @Override
              public void onResponse(AdEntityWrapper data) {
                handleAdData(data);
              }

              public void handleAdData(final AdEntityWrapper data) {
                // Kept for setupBanner, the banner click handler, and onResume/onPause, which
                // check its size.
                adList = data.getData();

                // The filter is fetched only after ads succeed, so an ad failure stops the whole
                // chain.
                loadHouseFilter();
              }

              @Override
              public void onErrorResponse(String code, String reason) {
                loadingSwitcher.showError();
                ToastUtils.showToast(reason);
              }
            }, getSelfActivity());
  }

  private void setupTabs() {

    // Cleared so a rebuild after a city change does not stack new tabs onto old ones.
    tabFragments.clear();
    // The snap-up tab is added only when the filter has at least one snap-up time, and it uses the
    // first one's value.
    if(SessionManager.getInstance().getHouseFilter() != null && SessionManager.getInstance().getHouseFilter().getSnap_up_times() != null && SessionManager.getInstance().getHouseFilter().getSnap_up_times().size() > 0)
      tabFragments.add(HomeChildFragment.newInstance(SessionManager.getInstance().getHouseFilter().getSnap_up_times().get(0).getValue()));
    // Added unconditionally, so this tab is always present and always last.
    tabFragments.add(HomeChildFragment.newInstance(null));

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
        return tabTitles[position];
      }
    };
    tabPager.setAdapter(adapter);
    // A limit of 10 exceeds the at most two tabs, so both child fragments stay alive when
    // switching.
    tabPager.setOffscreenPageLimit(10);

    tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
      @Override
      public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabElem = View.inflate(getSelfActivity(), R.layout.item_home_top_tab, null);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabElem.setLayoutParams(tParams);

        TextView txtTabName = (TextView) tabElem.findViewById(R.id.txtTabName);
        ImageView hotImage = (ImageView) tabElem.findViewById(R.id.ivHot);
        // Position 0 is the snap-up tab only when two tabs exist; with a single tab, position 0 is
        // the all-houses tab and takes the else branch.
        if (adapter.getCount() > 1 && position == 0) {
          txtTabName.setTextColor(Color.parseColor("#ff6060"));

          selectedTabText = txtTabName;
          // Reaching this branch means getCount is above 1, so setupTabs found a non-empty snap-up
          // list.
          String tabTitle = SessionManager.getInstance().getHouseFilter().getSnap_up_times().get(0).getTitle();
          // Any parse or date failure below is swallowed, leaving the title without a suffix.
          try{
            Calendar nowCal = Calendar.getInstance();
            Calendar targetCal = Calendar.getInstance();
            // Only the time of day is compared: the date is replaced with today's. Example: a
            // snap-up time of 20:00 checked at 18:30 gets the first suffix, and at 21:00 the
            // second.
            targetCal.setTime(DateUtil.parseDateTime(SessionManager.getInstance().getHouseFilter().getSnap_up_times().get(0).getTime()));
            targetCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR));
            targetCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH));
            targetCal.set(Calendar.DAY_OF_YEAR, nowCal.get(Calendar.DAY_OF_YEAR));

          if(nowCal.before(targetCal))
            tabTitle += "即将开抢";
          else
            tabTitle += "马上抢";
          }catch(Exception ignored){
          }
          // selectedTabText keeps a reference to the snap-up tab's label.
          ViewHelper.setTextSafe(selectedTabText, tabTitle);
        } else {
          hotImage.setVisibility(View.GONE);

          ViewHelper.setTextSafe(txtTabName, "全部房源");
        }

        return tabElem;
      }
    });
    tabLayout.setViewPager(tabPager);
    // Opens on the second page, the all-houses tab when two tabs exist; with one tab, the pager
    // clamps this to page 0.
    tabPager.setCurrentItem(1);
    tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        // Re-expands the top area with the banner on every tab switch.
        dragTopLayout.openTopView(true);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });

    // Dragging is enabled only once the tabs exist.
    dragTopLayout.setDragEnabled(true);
  }

  private void setupBanner() {
    // Stops the previous scroll and clears old indicator dots, since this runs again after every
    // reload.
    adBanner.stopAutoScroll();
    bannerIndicator.removeAllViews();

    if (adList != null && adList.size() > 0) {
      bannerContainer.setVisibility(View.VISIBLE);
      bannerContainer.getLayoutParams().height = bannerHeight;
      ArrayList<PicModel> bannerInfoList = new ArrayList<PicModel>();
      PicModel bannerInfo = null;
      for (AdEntityWrapper.AdEntity ad : adList) {
        bannerInfo = new PicModel();
        bannerInfo.setUrl(ad.getPic());
        bannerInfoList.add(bannerInfo);
      }

      final LoopImagePagerAdapter adapter = new LoopImagePagerAdapter(bannerInfoList);
      adapter.setScaleType(ImageView.ScaleType.FIT_XY);
      adapter.setOnItemClickListener(new LoopImagePagerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
          // bannerInfoList was built one entry per ad in adList order, so the adapter position
          // indexes adList directly.
          AdEntityWrapper.AdEntity item = adList.get(position);

          handleAdClick(getSelfActivity(), item);
        }
      });
      adBanner.setAdapter(adapter);
      // 5000 ms between automatic page turns.
      adBanner.setInterval(5000);
      // The indicator and auto-scroll are used only with two or more images; a single image stays
      // still with no dots.
      if (bannerInfoList.size() <= 1) {
        bannerIndicator.setVisibility(View.GONE);
      } else {
        bannerIndicator.setVisibility(View.VISIBLE);
        bannerIndicator.setViewPager(adBanner);
      }
      if (bannerInfoList.size() > 1) {
        adBanner.startAutoScroll();
      }

      // After 500 ms on the main handler, asks the drag layout to refresh its top view for the
      // banner just shown.
      AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          dragTopLayout.refreshTopView(true);
        }
      }, 500);
    } else {
      bannerContainer.setVisibility(View.GONE);
      // Height 0 and bottom equal to top collapse the container at once, and the top view is then
      // reopened without a banner.
      bannerContainer.getLayoutParams().height = 0;
      bannerContainer.setBottom(bannerContainer.getTop());
      dragTopLayout.openTopView(true);
    }
  }

  /**
   * Routes an ad click by open type. Type 1 opens a house detail and type 2 a promotion detail,
   * both using ext_id as the target. Any other type opens the ad URL in a web page with sharing
   * data.
   */
  public static void handleAdClick(Activity self,
      AdEntityWrapper.AdEntity item) {
    switch (item.getOpen_type()) {
      case 1:
        //房源 1
        HouseDetailActivity.entryActivity(self, item.getExt_id());
        break;
      case 2:
        //活动 2
        PromotionDetailActivity.entryActivity(item.getExt_id(), self);
        break;
      default:
        String url = item.getUrl();
        // An empty or null URL does nothing.
        if (TextUtils.isEmpty(url)) {
          return;
        }
        // Placeholders are replaced only for a logged-in user; otherwise the URL opens with them
        // as written.
        if (SessionManager.getInstance().isLoggedIn()) {
          if (url.contains("$PHONE$")) {
            url = url.replace("$PHONE$", SessionManager.getInstance().getLoginEntity().getPhone());
          }
          if (url.contains("$SIGN$")) {
            // $SIGN$ becomes the uppercase MD5 of the phone string followed directly by the user
            // id.
            url = url.replace("$SIGN$", SystemUtils.md5Upper(SessionManager.getInstance().getLoginEntity().getPhone()
                + SessionManager.getInstance().getLoginEntity().getId()));
          }
        }

        // Logged only on this URL path, with the ad id as the value.
        AnalyticsManager.getInstance()
            .onEventWithValue("309",
                item.getId());
        // Share data is copied from the ad, with the ad id as a string for the source id.
        ShareEntityWrapper shareEntity = new ShareEntityWrapper();
        shareEntity.setShare_source(5);
        shareEntity.setShare_source_id(item.getId() + "");
        shareEntity.setShare_title(item.getShare_title());
        shareEntity.setShare_content(item.getShare_content());
        shareEntity.setShare_url(item.getShare_url());
        shareEntity.setShare_longurl(item.getShare_longurl());
        shareEntity.setShare_wxtimeline_title(item.getShare_wxtimeline_title());
        shareEntity.setImg(item.getPic());
        ShareNormalWebActivity.enterActivity(self, item.getTitle(),
            url, true, shareEntity);
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // adBanner is null before onActivityCreated. Scrolling is started here and stopped in onPause
    // only for more than one ad, matching setupBanner.
    if (adBanner != null) {
      if (adList != null && adList.size() > 1) {
        adBanner.startAutoScroll();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (adBanner != null) {
      if (adList != null && adList.size() > 1) {
        adBanner.stopAutoScroll();
      }
    }
  }

  public void onEvent(EventBusObject obj) {
    // Only the CITY_CHANGE key is handled; other events are ignored.
    if ("CITY_CHANGE".equals(obj.getKey())) {
      ViewHelper.setTextSafe(cityText,
          SessionManager.getInstance().getSelectedCityEntity().getTitle());

      // Removes every existing child fragment so the pager rebuilt by setupTabs does not reattach
      // the old city's lists.
      if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        for (Fragment fragmentItem : fragmentList) {
          if (fragmentItem != null) {
            ft.remove(fragmentItem);
          }
        }
        // Allows the removal to commit even if the fragment state has already been saved.
        ft.commitAllowingStateLoss();
      }

      adBanner.stopAutoScroll();
      try {
        // Resets the indicator to the first dot; any exception from it is ignored.
        bannerIndicator.onPageSelected(0);
      } catch (Exception exception) {
      }

      loadAds();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request 101 updates the fields; a cancel keeps the previous choices.
    if (requestCode == 101) {
      if (resultCode == android.app.Activity.RESULT_OK) {
        area = data.getStringExtra("area");
        buildingId = data.getStringExtra("building_id");
        propertyCate = data.getStringExtra("property_cate");
        bedroom = data.getStringExtra("bedroom");
        price = data.getStringExtra("price");

        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
          for(Fragment fragment: childFragments){
            if (fragment != null) {
              // Forwards the full result Intent to each child so the lists receive the new filter.
              fragment.onActivityResult(requestCode, resultCode, data);
            }
          }
        }
      }
    }
  }

  /**
   * Exposes the drag layout through DragTopLayoutProvider.
   */
  @Override public ExDragTopLayout getDragTopLayout() {
    return dragTopLayout;
  }
}
