/*
 * Builds a home screen with a banner carousel, four module icons, four agent tiles and a paged
 * list of recommended articles. loadData fetches the school entity, caches it in SessionManager
 * and binds the banner and icons through bindIcons. It then resets paging and requests
 * recommendation page 1; if the fetch fails, bindIcons falls back to the cached entity. Icon and
 * tile clicks report an event and then go through onIconClicked by position and module id. The
 * read-more text requests the next page while hasMore is true, and the title bar button fetches
 * share settings and opens the share screen. brokerSchool, pageIndex and hasMore are shared by all
 * these callbacks.
 */
package com.obdavex.app.wqhouse.ui.home.brokercollege;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BrokerSchoolEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BrokerSchoolShareEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RecommandArticleEntityWrapper;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.ui.widget.xbanner.XBanner;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up only in onActivityCreated, so every view field below is null until then, and
 * the network callbacks assume the views are still attached.
 */
public class BrokerCollegeFragmentV2 extends BaseFragment {

    /**
     * Assigned after initViews; it serves as the Context for each RecomandReadItem built in the
     * recommendation callback.
     */
    private Activity activity;

    private NormalTitleBar titleBar;
    private ViewMulSwitcher mulSwitcher;
    private SwipeRefreshLayout swipeRefresh;
    private XBanner banner;
    private LinearLayout introView;
    private ImageView introIcon;
    private TextView introText;
    private LinearLayout operationView;
    private ImageView operationIcon;
    private TextView operationText;
    private LinearLayout newerView;
    private ImageView newerIcon;
    private TextView newerText;
    private LinearLayout yiJianView;
    private ImageView yiJianIcon;
    private TextView yiJianText;
    private ImageView agentIcon1, agentIcon2, agentIcon3, agentIcon4;
    private LinearLayout recommendLayout;
    private TextView readMoreText;
    /**
     * Holds the layout's original read-more label, so loadData can restore it after the
     * no-more-data text has replaced it.
     */
    private CharSequence readMoreDefaultText;

    private LoadingDialog loadingView;

    /**
     * Holds the last entity from the server or, after a failed load, from the SessionManager
     * cache. It is null until one of those supplies it, and click handlers show a toast while it
     * is null.
     */
    private BrokerSchoolEntityWrapper.BrokerSchoolEntity brokerSchool;
    /**
     * pageIndex counts from 1 and is the last recommend page requested. A failed request for that
     * page sets it back by one.
     */
    private int pageIndex;
    /**
     * Cleared when a page comes back with a null list or fewer than 10 articles. It is set to true
     * again on every successful loadData, so a pull-to-refresh re-enables paging.
     */
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_ attributes from the XML are
        // not applied against a container.
        return inflater.inflate(R.layout.fragment_broker_college_v2, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initViews fills the fields that initListeners and loadData use, and
        // activity must be set before any recommendation response arrives.
        initViews();
        activity = getActivity();
        initListeners();
        loadData();
    }

    private void initViews() {
        titleBar = (NormalTitleBar) getView().findViewById(R.id.titleBar);
        mulSwitcher = (ViewMulSwitcher) getView().findViewById(R.id.viewMulSwitcher);
        swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        banner = (XBanner) getView().findViewById(R.id.xbanner);
        introView = (LinearLayout) getView().findViewById(R.id.viewIntroduction);
        introIcon = (ImageView) getView().findViewById(R.id.ivIntroduction);
        introText = (TextView) getView().findViewById(R.id.txtIntroduction);
        operationView = (LinearLayout) getView().findViewById(R.id.viewOpration);
        operationIcon = (ImageView) getView().findViewById(R.id.ivOpration);
        operationText = (TextView) getView().findViewById(R.id.txtOpration);
        newerView = (LinearLayout) getView().findViewById(R.id.viewNewer);
        newerIcon = (ImageView) getView().findViewById(R.id.ivNewer);
        newerText = (TextView) getView().findViewById(R.id.txtNewer);
        yiJianView = (LinearLayout) getView().findViewById(R.id.viewYiJian);
        yiJianIcon = (ImageView) getView().findViewById(R.id.ivYiJian);
        yiJianText = (TextView) getView().findViewById(R.id.txtYiJian);
        agentIcon1 = (ImageView) getView().findViewById(R.id.ivAgent1);
        agentIcon2 = (ImageView) getView().findViewById(R.id.ivAgent2);
        agentIcon3 = (ImageView) getView().findViewById(R.id.ivAgent3);
        agentIcon4 = (ImageView) getView().findViewById(R.id.ivAgent4);
        recommendLayout = (LinearLayout)getView().findViewById(R.id.viewRecommandRead);
        readMoreText = (TextView) getView().findViewById(R.id.txtRecommandReadMore);
        // Captured once here, before any response can overwrite the label.
        readMoreDefaultText = readMoreText.getText();
    }

    /**
     * Hides the spinner 500 ms after the call, posted on swipeRefresh, so the indicator stays up
     * for at least that long even after a fast response.
     */
    private void stopRefreshing() {
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        },500L);
    }

    private void initListeners() {
        int[] colors = getResources().getIntArray(R.array.google_colors);
        swipeRefresh.setColorSchemeColors(colors);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads everything, including the recommendations from page 1.
                loadData();
            }
        });
        mulSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switcher's reload action runs the same full load as a refresh.
                loadData();
            }
        });

        titleBar.setRightImage(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_9);
                shareBrokerSchool();
            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The banner position is appended to the event name, so a tap on the third slide
                // (position 2) reports C_0 followed by "_2".
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_0 + "_" + position);
                AdBannerInfo info = (AdBannerInfo) model;
                // The page opens only when the ad has a non-empty URL. The share flag is turned
                // into a string by concatenation, so a null flag becomes "null".
                if (info != null && info.getAd() != null && !TextUtils.isEmpty(info.getAd().getUrl())) {
                    ShareNormalWebActivity.enterActivity(getSelfActivity(), "", info.getAd().getUrl(), true, info.getAd().getIs_share() + "", null);
                }
            }
        });

        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                AdBannerInfo data = (AdBannerInfo) model;
                CardView cardView = (CardView) view.findViewById(R.id.cardView);
                final ImageView imageView = (ImageView) view.findViewById(R.id.ivAD);
                // An ad with no entity gets an empty URL, which the image loader handles through
                // the loading options.
                ImageLoader.getInstance().displayImage(data.getAd() == null ? "" : SystemUtils.toAbsoluteUrl(data.getAd().getPic()),
                        imageView, ImageOptions.getLoadingOptions());
            }
        });

        introView.setOnClickListener(clickListener);
        operationView.setOnClickListener(clickListener);
        newerView.setOnClickListener(clickListener);
        yiJianView.setOnClickListener(clickListener);
        agentIcon1.setOnClickListener(clickListener);
        agentIcon2.setOnClickListener(clickListener);
        agentIcon3.setOnClickListener(clickListener);
        agentIcon4.setOnClickListener(clickListener);
        readMoreText.setOnClickListener(clickListener);

        // Gives each agent tile half of the width left after a 48dp margin, scaled by 126/327 and
        // rounded. For example, with a 1080 px screen and 48dp = 144 px, (1080 − 144) / 2 = 468,
        // and 468 × 126 / 327 ≈ 180.3, so the height is 180 px.
        int height = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(48.0F)) / 2 * 126 / 327 + 0.5F);
        agentIcon1.getLayoutParams().height = height;
        agentIcon2.getLayoutParams().height = height;
        agentIcon3.getLayoutParams().height = height;
        agentIcon4.getLayoutParams().height = height;
    }

    /**
     * Maps each view id to a (position, moduleID) pair. Module 1 indexes icon_list entries 0–3,
     * and module 2 indexes broker_user_moment_list entries 0–3.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.viewIntroduction) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_1);
                onIconClicked(0, 1);
            } else if (id == R.id.viewOpration) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_2);
                onIconClicked(1, 1);
            } else if (id == R.id.viewNewer) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_3);
                onIconClicked(2, 1);
            } else if (id == R.id.viewYiJian) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_4);
                onIconClicked(3, 1);
            } else if (id == R.id.ivAgent1) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_5);
                onIconClicked(0, 2);
            } else if (id == R.id.ivAgent2) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_6);
                onIconClicked(1, 2);
            } else if (id == R.id.ivAgent3) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_7);
                onIconClicked(2, 2);
            } else if (id == R.id.ivAgent4) {
                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_HOME_C_8);
                onIconClicked(3, 2);
            } else if (id == R.id.txtRecommandReadMore){
                // pageIndex is incremented before the request. If that page fails, loadRecommend's
                // error callback rolls it back, so the next tap asks for the same page again.
                if (hasMore) {
                    pageIndex++;
                    loadRecommend(pageIndex);
                }
            }
        }
    };

    /**
     * Every event is recorded under the single PAGE_BSM_HOME page constant.
     */
    private void reportEvent(String event) {
        ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageBSMHome.PAGE_BSM_HOME, event);
    }

    /**
     * Shows a toast when no entity is available. Otherwise each list is checked for null, size and
     * a null element, so a tap on an index the server did not fill does nothing.
     */
    private void onIconClicked(int position, int moduleID) {
        if (brokerSchool == null) {
            ToastUtils.showToast("网络异常");
            return;
        }

        switch (moduleID) {
            case 1:
                if (brokerSchool.getIcon_list() != null &&
                        brokerSchool.getIcon_list().size() > position &&
                        brokerSchool.getIcon_list().get(position) != null) {
                    // The ICON_ONE_MONEY code takes the login-gated project page instead of the
                    // icon's own URL.
                    if ("ICON_ONE_MONEY".equals(brokerSchool.getIcon_list().get(position).getCode())) {
                        openProjectPage();
                    } else {
                        ShareNormalWebActivity.enterActivity(getContext(), "",
                                brokerSchool.getIcon_list().get(position).getUrl(), true,
                                brokerSchool.getIcon_list().get(position).getIs_share() + "", null);
                    }
                }
                break;
            case 2:
                if (brokerSchool.getBroker_user_moment_list() != null &&
                        brokerSchool.getBroker_user_moment_list().size() > position &&
                        brokerSchool.getBroker_user_moment_list().get(position) != null) {
                    ShareNormalWebActivity.enterActivity(getContext(), "",
                            brokerSchool.getBroker_user_moment_list().get(position).getUrl(), true,
                            brokerSchool.getBroker_user_moment_list().get(position).getIs_share() + "", null);
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void shareBrokerSchool() {
        // The share settings are fetched on every tap rather than reused, and a failure shows the
        // server's error message as a toast.
        AppEnvironment.getInstance().getEntityHelper().getFriendCircleConfig(new ResponseCallback<BrokerSchoolShareEntityWrapper>() {
            @Override
            public void onResponse(BrokerSchoolShareEntityWrapper response) {
                shareEntity(response.getData());
            }

            @Override
            public void onErrorResponse(String errno, String errmsg) {
                ToastUtils.showToast(errmsg);
            }
        }, getSelfActivity());
    }

    private void shareEntity(BrokerSchoolShareEntityWrapper.BrokerSchoolShareEntity entity) {
        // Null data from the server makes the tap do nothing.
        if (entity != null) {
            ShareUtilActivity.entryActivity(getSelfActivity(), ShareUtilActivity.SHARE_SOURCE_BROKER_COLLEGE,
                    entity.getId() + "", entity.getShare_title(), entity.getShare_content(),
                    entity.getShare_wxtimeline_title(), entity.getShare_sms_content(),
                    entity.getShare_url(), entity.getShare_longurl(),
                    SystemUtils.toAbsoluteUrl(entity.getImg()));
        }
    }

    private void loadData() {
        AppEnvironment.getInstance().getEntityHelper().getBrokerSchoolBanner(new ResponseCallback<BrokerSchoolEntityWrapper>() {
            @Override
            public void onResponse(BrokerSchoolEntityWrapper response) {
                mulSwitcher.showContent();
                stopRefreshing();
                // Caching the entity lets a later failed load still bind icons through bindIcons'
                // fallback.
                brokerSchool = response.getData();
                SessionManager.getInstance().setBrokerSchoolEntity(brokerSchool);
                bindIcons();
                // Paging state and the label are reset before page 1, so a refresh after reaching
                // the end can page again.
                hasMore = true;
                readMoreText.setText(readMoreDefaultText);
                // The assignment expression sets pageIndex to 1 and passes that same value to
                // loadRecommend.
                loadRecommend(pageIndex = 1);
            }

            @Override
            public void onErrorResponse(String errno, String errmsg) {
                mulSwitcher.showContent();
                stopRefreshing();
                // On failure brokerSchool keeps its previous value, or bindIcons takes the cached
                // one. Recommendations are not requested, so the list already shown stays in
                // place.
                bindIcons();
            }
        }, getSelfActivity());
    }

    private void loadRecommend(final int page) {
        // The page size of 10 must match the "< 10" end-of-data check in onResponse; changing one
        // without the other breaks the detection of the last page.
        AppEnvironment.getInstance().getEntityHelper().getRecommendArticles(page, 10, "5", new ResponseCallback<RecommandArticleEntityWrapper>() {
            @Override
            public void onResponse(RecommandArticleEntityWrapper response) {
                // Page 1 replaces the list, while later pages append below the articles already
                // shown.
                if (page == 1) {
                    recommendLayout.removeAllViews();
                }
                readMoreText.setVisibility(View.VISIBLE);
                // A short page is treated as the last one. For example, 7 articles set hasMore to
                // false and change the label, but those 7 are still added below.
                // response.getData() is dereferenced without a null check.
                if (response.getData().getList() == null || response.getData().getList().size() < 10) {
                    hasMore = false;
                    ViewHelper.setTextSafe(readMoreText, "没有更多数据了");
                }
                if (response.getData().getList() != null) {
                    for (final RecommandArticleEntityWrapper.RecommandArticleEntity.ArticleBean article : response.getData().getList()) {
                        RecomandReadItem item = new RecomandReadItem(activity);
                        item.setData(article);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportEvent(ReportConfigs.PageBSMHome.EVENT_BSM_NEWS_LIST_C_0);
                                // The detail URL is SMART_SHOP_URL plus the news path and the
                                // article id. The share flag is read from brokerSchool when the
                                // item is tapped, not when it was built.
                                ShareNormalWebActivity.enterActivity(getSelfActivity(), "",
                                        ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/newsDetail?id="
                                                + article.getId(), true, brokerSchool.getIs_recommended_read_share()
                                                + "", null);
                            }
                        });
                        recommendLayout.addView(item);
                    }
                }
            }

            @Override
            public void onErrorResponse(String errno, String errmsg) {
                // Rolls back only if this page is still the current one. For example, a failed
                // page 3 with pageIndex 3 sets it to 2; if a refresh has since reset pageIndex to
                // 1, a late page 3 failure leaves it alone.
                if (page == pageIndex) {
                    pageIndex = page - 1;
                }
            }
        }, getSelfActivity());
    }

    /**
     * Falls back to the SessionManager cache when no entity is held. With neither, it returns
     * before even the banner is bound, and the layout defaults stay on screen.
     */
    private void bindIcons() {
        if (brokerSchool == null) {
            brokerSchool = SessionManager.getInstance().getBrokerSchoolEntity();
            if (brokerSchool == null) {
                return;
            }
        }
        bindBanner();
        // All four module icons are bound only when at least four entries exist; with fewer, none
        // are touched. Entries past index 3 are ignored, and each entry is assumed non-null.
        if (brokerSchool.getIcon_list() != null && brokerSchool.getIcon_list().size() > 3) {
            loadIcon(introIcon, brokerSchool.getIcon_list().get(0).getPic(), R.drawable.pic_ydd_introduct_icon);
            ViewHelper.setTextSafe(introText, brokerSchool.getIcon_list().get(0).getTitle());
            loadIcon(operationIcon, brokerSchool.getIcon_list().get(1).getPic(), R.drawable.pic_ydd_opration_icon);
            ViewHelper.setTextSafe(operationText, brokerSchool.getIcon_list().get(1).getTitle());
            loadIcon(newerIcon, brokerSchool.getIcon_list().get(2).getPic(), R.drawable.pic_ydd_newer_icon);
            ViewHelper.setTextSafe(newerText, brokerSchool.getIcon_list().get(2).getTitle());
            loadIcon(yiJianIcon, brokerSchool.getIcon_list().get(3).getPic(), R.drawable.pic_ydd_yijian_icon);
            ViewHelper.setTextSafe(yiJianText, brokerSchool.getIcon_list().get(3).getTitle());
        }
        // The agent tiles follow the same all-or-nothing rule, and each tile gets its own default
        // drawable for loading, empty and failed images.
        if (brokerSchool.getBroker_user_moment_list() != null && brokerSchool.getBroker_user_moment_list().size() > 3) {
            loadIcon(agentIcon1, brokerSchool.getBroker_user_moment_list().get(0).getPic(), R.drawable.pic_ydd_jjrs_icon);
            loadIcon(agentIcon2, brokerSchool.getBroker_user_moment_list().get(1).getPic(), R.drawable.pic_ydd_rpbd_icon);
            loadIcon(agentIcon3, brokerSchool.getBroker_user_moment_list().get(2).getPic(), R.drawable.pic_ydd_cjwt_icon);
            loadIcon(agentIcon4, brokerSchool.getBroker_user_moment_list().get(3).getPic(), R.drawable.pic_ydd_jpbd_icon);
        }
    }

    private void bindBanner() {
        // Sets the banner height to the width left after a 30dp margin, scaled by 250/690. For
        // example, if 1380 px remain, the height is 1380 × 250 / 690 = 500 px.
        int bannerHeight = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(30.0F)) * 250 / 690 + 0.5f);
        banner.getLayoutParams().height = bannerHeight;
        List<AdBannerInfo> adBannerInfo = new ArrayList<>();
        if (brokerSchool != null && brokerSchool.getBanner() != null) {
            for (AdEntityWrapper.AdEntity ad : brokerSchool.getBanner()) {
                AdBannerInfo info = new AdBannerInfo();
                info.setAd(ad);
                adBannerInfo.add(info);
            }
        }
        // Autoplay and page dots are used only for more than one ad. An empty list is still passed
        // to setBannerData, so stale slides are replaced.
        banner.setAutoPlayAble(adBannerInfo.size() > 1);
        banner.setIsClipChildrenMode(true);
        banner.setHandLoop(false);
        banner.setBannerData(R.layout.item_ad_banner, adBannerInfo);
        if (adBannerInfo.size() > 1) {
            banner.setPointsIsVisible(true);
        } else {
            banner.setPointsIsVisible(false);
        }
    }

    private void loadIcon(ImageView imageView, String url, int defaultImg) {
        // The one default drawable covers loading, an empty URL and a failed load. RGB_565 and
        // EXACTLY scaling reduce the bitmap's memory, and both the disk and memory caches are
        // enabled.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(url), imageView, new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(defaultImg)
                .showImageForEmptyUri(defaultImg)
                .showImageOnFail(defaultImg).cacheOnDisk(true).cacheInMemory(true).build());
    }

    private void openProjectPage() {
        LoginChecker.checkLogin(getContext(), new LoginCallback() {
            @Override
            public void onLoggedIn() {
                // A selected city whose type is 2 gets a toast and no page.
                // getSelectedCityEntity() is assumed non-null here.
                if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
                    ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
                    return;
                }
                // With no report entity cached, the web page is opened with an empty URL.
                NormalWebActivity.enterActivity(getContext(), "",
                        SessionManager.getInstance().getReportEntity() == null ? "" :
                                SessionManager.getInstance().getReportEntity().getUrl(), true);
            }
        });
    }
}
