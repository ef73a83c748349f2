/*
 * Builds the home feed as one paged list whose four sections load in sequence. PagingNewListView
 * calls loadPage with its current item type index: section 0 chains three requests (config group,
 * city activities, home page area) into one header row, section 1 lists pre-build projects,
 * section 2 on-sale buildings and section 3 recommended buildings. Each loader appends HomeItem
 * rows and reports them through the LoadCallback. The adapter listener turns taps into navigation
 * and report events, and the two "more" rows insert later pages straight into the adapter's items.
 * EventBus messages reload the list on a city change or scroll to just below the area row.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.lib.permissioncompat.Permission;
import com.d.lib.permissioncompat.callback.PermissionCallback;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CityActivitiesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CommonConfigByGroupEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePreBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OverSeasActUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SurroundingBuildListEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.AdClickHandler;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.house.HomeFeedAdapter.HomeActionListener;
import com.obdavex.app.wqhouse.ui.home.house.HomeFeedAdapter.HomeItem;
import com.obdavex.app.wqhouse.ui.home.house.HomeFeedAdapter.TitleItem;
import com.obdavex.app.wqhouse.ui.home.recommendbuild.RecommendBuildActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView.LoadCallback;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView.PagingLoader;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HomeFragmentV3 extends BaseFragment {

    /**
     * Page size sent with pre-build requests; a response with at least this many rows is treated
     * as a full page, so the "more" row stays shown.
     */
    private static final int PRE_BUILD_PAGE_SIZE = 8;
    /**
     * Same full-page rule for the on-sale section and its second "more" row.
     */
    private static final int BUILD_PAGE_SIZE = 8;
    private RelativeLayout titleBarLayout;
    private TextView titleView;

    private PagingNewListView pagingListView;

    public static final String REWARD_CONSULT_HINT = "（奖励方式请咨询项目)";
    /**
     * Created in createAdapter; the "more" handlers and the pre-build and on-sale loaders read its
     * items and more holders.
     */
    private HomeFeedAdapter adapter;
    /**
     * The callback from the latest loadPage call, kept so "more" taps, which arrive outside
     * loadPage, can still report errors through it.
     */
    private LoadCallback pagingCallback;

    /**
     * Results of the first two section-0 requests, kept in fields until loadHomePageArea attaches
     * them to the area entity; on a failed request the previous value, possibly null, is used.
     */
    private List<CommonConfigByGroupEntityWrapper.CommonConfigByGroupEntity> commonConfigs;
    private CityActivitiesEntityWrapper.CityActivitiesEntity cityActivities;
    private HomePageAreaEntityWrapper.HomePageAreaEntity areaEntity;
    /**
     * Set when a scroll request arrives before the pre-build section has loaded; the area and
     * pre-build responses then scroll to areaItemCount, and the pre-build one clears it.
     */
    private boolean scrollPending = false;
    /**
     * Reset to false when the area request starts and set true on the first-mode pre-build
     * response.
     */
    private boolean preBuildLoaded = false;
    /**
     * List position just past the area row: 1 after a successful or cached area load into a fresh
     * items list, 0 while loading or when no area is available.
     */
    private int areaItemCount = 0;
    /**
     * Rows for the section being loaded; loadPage replaces it each time, so every section reports
     * only its own rows.
     */
    ArrayList<HomeItem> items = new ArrayList<>();
    /**
     * Last page number loaded through the pre-build "more" row; 1 after a section load.
     */
    private int preBuildPage = 1;
    private int buildPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_v3, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against a second registration, which EventBus rejects, if this callback runs
        // again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleBarLayout = (RelativeLayout) getView().findViewById(R.id.viewRealTitleBar);
        titleView = (TextView) getView().findViewById(R.id.txtTitleName);

        pagingListView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        // The paging listener must be installed before refreshList, because reload triggers
        // loadPage on it.
        setupPagingList();
        refreshList();

        reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_V_0);

        // BaseActivity.setDefaultCity runs once for each permission result passed to onNext.
        PermissionHelper.requestLocationPermissionsWithRationale(getSelfActivity(), new PermissionCallback<Permission>() {

            @Override
            public void onNext(Permission permission) {
                BaseActivity.setDefaultCity();
            }

        });
    }

    /**
     * Every event is filed under the home page key, so callers pass only the event name.
     */
    private void reportEvent(String event) {
        ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageAHMHome.PAGE_AHM_HOME, event);
    }

    //滚动列表配置
    private void setupPagingList() {

        // Four item types, matching the four section indexes handled in loadPage.
        pagingListView.setItemTypeCount(4);
        pagingListView.setOnPagingListener(new PagingLoader() {

            //加载分页数据
            @Override
            public void loadPage(final Paging paging, LoadCallback callback) {
                // The callback is kept so the later "more" clicks can reuse it. Each section load
                // starts a fresh items list; the pre-build and on-sale sections reset their own
                // "more" page counter when they load.
                pagingCallback = callback;
                items = new ArrayList<>();
                // Index 0 starts the section-0 chain; indexes 1 and 2 also reset their "more"
                // counter; index 3 has no counter; any other index loads nothing and never calls
                // back.
                switch (pagingListView.getItemTypeIndex()) {
                    case 0:
                        loadCommonConfigs(callback);
                        break;
                    case 1:
                        preBuildPage = 1;
                        loadPreBuildList(callback, paging);
                        break;
                    case 2:
                        buildPage = 1;
                        loadBuildList(callback, paging);
                        break;
                    case 3:
                        loadSurroundingBuildList(callback, paging);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public BaseAdapter createAdapter(List models) {
                adapter = new HomeFeedAdapter(models);
                adapter.setListener(new HomeActionListener() {
                    @Override
                    public void onAdClicked(AdEntityWrapper.AdEntity model, int position) {
                        //防抖动处理
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }
                        AdClickHandler.handleAdClick(getSelfActivity(), model);
                        reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_24 + "_" + position);
                    }

                    @Override
                    public void onBuildTypeClicked(HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean model) {
                        // Dispatches on the icon id string; ids other than the five listed are
                        // ignored.
                        switch (model.getId()) {
                            case "15":
                                reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_6);
                                // The mall opens only from onLoggedIn, so it appears just after
                                // LoginChecker confirms a login.
                                LoginChecker.checkLogin(getContext(), "jifen_task", "12",
                                        "-110", "", new LoginCallback() {
                                            @Override
                                            public void onLoggedIn() {
                                                IntegralMallActivity.entryActivity(getSelfActivity());
                                            }
                                        });

                                break;
                            case "14":
                                reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_30);
                                ((HomeActivity) getSelfActivity()).setCurrentTab(2);
                                break;
                            case "12":
                                reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_27);
                                RecommendBuildActivity.entryActivity(getSelfActivity());
                                break;
                            case "13":
                                reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_28);
                                NormalWebActivity.enterActivity(getSelfActivity(), "", ServerConfig.CALC_URL, true);
                                break;
                            case "16":{
                                reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_29);
                                // Fetches the URL at tap time; a response without data opens
                                // nothing, and an error shows the server message as a toast.
                                AppEnvironment.getInstance().getEntityHelper().getOverseasActUrl( new ResponseCallback<OverSeasActUrlEntityWrapper>() {
                                    @Override
                                    public void onResponse(OverSeasActUrlEntityWrapper model) {
                                        if (model.getData() == null) {
                                            return;
                                        }
                                        ShareEntityWrapper shareEntityWrapper = new ShareEntityWrapper();
                                        // An empty ShareEntityWrapper is passed along with the
                                        // fetched URL.
                                        ShareNormalWebActivity.enterActivity(getSelfActivity(), "", model.getData().getUrl(), true, "1", shareEntityWrapper);
                                    }

                                    @Override
                                    public void onErrorResponse(String code, String message) {
                                        ToastUtils.showToast(message);
                                    }
                                }, null);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onBuildClicked(HomeBuildListEntityWrapper.HomeBuildListEntity model) {
                        reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_20);
                        // The id is turned into a String by appending "", so a numeric id 42 is
                        // sent as "42".
                        BuildDetailActivityV2.entryActivity(getSelfActivity(),model.getId() + "");
                    }

                    @Override
                    public void onPreBuildClicked(HomePreBuildListEntityWrapper.HomePreBuildListEntity model) {
                        reportEvent(ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_19);
                        PreBuildDetailActivityV2.entryActivity(getSelfActivity(),model.getId() + "");
                    }

                    @Override
                    public void onMoreClicked(int position) {
                        Paging paging = new Paging();
                        // Requests the page after the last one loaded; preBuildPage is reset to 1
                        // whenever the pre-build section loads, so a full reload restarts "more"
                        // paging from page 2.
                        paging.setPage(preBuildPage + 1);
                        // Passing a position switches loadPreBuildList into "more" mode, where
                        // rows are inserted at that adapter position instead of reported through
                        // the callback.
                        loadPreBuildList(pagingCallback, paging, position);
                    }

                    @Override
                    public void onSecondMoreClicked(int position) {
                        Paging paging = new Paging();
                        // Same scheme as the pre-build row: buildPage is reset to 1 on each
                        // on-sale section load, so the first tap asks for page 2.
                        paging.setPage(buildPage + 1);
                        loadBuildList(pagingCallback, paging, position);
                    }
                });
                return adapter;
            }
        });

    }

    //加载通用配置数据
    private void loadCommonConfigs(final LoadCallback callback) {
        // Step 1 of the section-0 chain; success and error both go on to loadCityActivities, so a
        // failed config request never stops the header from loading.
        AppEnvironment.getInstance().getEntityHelper().getCommonConfigByGroup("MINI_SHOP_OBDAVEX_CONFIG", new ResponseCallback<CommonConfigByGroupEntityWrapper>() {
            @Override
            public void onResponse(CommonConfigByGroupEntityWrapper model) {
                commonConfigs = model.getData();
                loadCityActivities(callback);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                loadCityActivities(callback);
            }
        }, getSelfActivity());
    }

    //加载同城活动数据
    private void loadCityActivities(final LoadCallback callback) {
        Paging paging = new Paging();
        // Despite its name, index is the page size: one page of 2 city activities is requested.
        final int index = 2;
        paging.setPage(1);
        paging.setSize(index);
        // Step 2; assumes a selected city is set in SessionManager, and either outcome continues
        // to loadHomePageArea.
        AppEnvironment.getInstance().getEntityHelper().getCityActivities(paging, "2", SessionManager.getInstance().getSelectedCityEntity().getId(), new ResponseCallback<CityActivitiesEntityWrapper>() {
            @Override
            public void onResponse(CityActivitiesEntityWrapper model) {
                cityActivities = model.getData();
                loadHomePageArea(callback);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                loadHomePageArea(callback);
            }
        }, getSelfActivity());
    }

    //加载楼盘区域展示
    private void loadHomePageArea(final LoadCallback callback) {
        // Resets the scroll state before the request, so a scroll arriving during this load waits
        // for the new pre-build rows.
        preBuildLoaded = false;
        areaItemCount = 0;
        AppEnvironment.getInstance().getEntityHelper().getHomePageArea(SessionManager.getInstance().getSelectedCityEntity().getId(),new ResponseCallback<HomePageAreaEntityWrapper>() {
            @Override
            public void onResponse(HomePageAreaEntityWrapper model) {
                HomePageAreaEntityWrapper.HomePageAreaEntity request = model.getData();
                // Merges the two earlier results into the area entity, so the single type-0 row
                // carries configs, activities and area data.
                request.setCommonConfigByGroupEntity(commonConfigs);
                request.setActivitiesEntity(cityActivities);

                areaEntity = request;
                // Cached in SessionManager so a later failed request can still show the last area
                // data.
                SessionManager.getInstance().setHomePageAreaEntity(areaEntity);
                items.add(new HomeItem(0, request, 0));
                // items is fresh from loadPage, so this is 1 and a scroll lands on the first row
                // after the area header.
                areaItemCount = items.size();
                callback.onSuccess(items, false);
                // The flag is not cleared here; the pre-build response scrolls again and clears
                // it.
                if (scrollPending) {
                    pagingListView.getListView().setSelection(areaItemCount);
                }

            }

            @Override
            public void onErrorResponse(String code, String message) {
                ToastUtils.showToast(message);
                // Falls back to the cached entity; only when none was ever cached does the section
                // report an error instead of rows.
                areaEntity = SessionManager.getInstance().getHomePageAreaEntity();
                if(areaEntity == null){
                    callback.onError(message);
                    return;
                }
                items.add(new HomeItem(0, areaEntity, 0));
                areaItemCount = items.size();
                callback.onSuccess(items, false);
            }
        }, getSelfActivity());
    }

    //加载即将开盘列表
    private void loadPreBuildList(final LoadCallback callback, final Paging paging, final int... position) {
        String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
        AppEnvironment.getInstance().getEntityHelper().getPreHeatBuildingList(paging, cityId, PRE_BUILD_PAGE_SIZE, new ResponseCallback<HomePreBuildListEntityWrapper>() {
            @Override
            public void onResponse(HomePreBuildListEntityWrapper model) {
                // A non-empty position array means the call came from the "more" row, whose
                // results bypass the callback.
                if (position.length > 0) {
                    if (model.getData() == null || model.getData().size() <= 0) {
                        adapter.getMoreHolder().moreView.setVisibility(View.GONE);
                        ToastUtils.showToast("没有更多数据了");
                    } else {
                        // Example: preBuildPage 1, a tap asks for page 2; 8 rows keep the row
                        // visible and set preBuildPage to 2, while 3 rows hide it. An empty result
                        // leaves preBuildPage unchanged.
                        if (model.getData().size() >= PRE_BUILD_PAGE_SIZE) {
                            adapter.getMoreHolder().moreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.getMoreHolder().moreView.setVisibility(View.GONE);
                        }
                        preBuildPage = paging.getPage();
                        // Rows go into the adapter's own list at the tapped position, which places
                        // them above the "more" row, then the adapter redraws.
                        adapter.getItems().addAll(position[0],HomeFeedAdapter.createItems(3, model.getData(), 0));
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                preBuildLoaded = true;
                // The title row is added only for page 1 with at least one result, so an empty
                // section shows no header.
                if (paging.getPage() == 1 && (model.getData() != null && model.getData().size() > 0)) {
                    items.add(new HomeItem(1, new TitleItem("即将开盘","限时折扣，手慢无哟",null,false,true), 0));
                }
                items.addAll(HomeFeedAdapter.createItems(3, model.getData(), 0));
                // Exactly 8 rows count as full: a type-4 "more" row is added, and an existing
                // holder is made visible again in case an earlier empty page hid it.
                if (model.getData() != null && model.getData().size() >= PRE_BUILD_PAGE_SIZE) {
                    items.add(new HomeItem(4, 0));
                    if (adapter.getMoreHolder() != null) {
                        adapter.getMoreHolder().moreView.setVisibility(View.VISIBLE);
                    }
                }
                callback.onSuccess(items, true);
                // Completes a scroll deferred by onEvent now that the pre-build rows exist below
                // the area row.
                if (scrollPending) {
                    scrollPending = false;
                    pagingListView.getListView().setSelection(areaItemCount);
                }
            }

            @Override
            public void onErrorResponse(String code, String message) {
                callback.onError(message);
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    //加载热门在售列表
    private void loadBuildList(final LoadCallback callback, final Paging paging, final int... position) {
        String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
        AppEnvironment.getInstance().getEntityHelper().getBuildingList(paging, cityId, null, BUILD_PAGE_SIZE, new ResponseCallback<HomeBuildListEntityWrapper>() {
            @Override
            public void onResponse(HomeBuildListEntityWrapper model) {
                // Same "more" mode as the pre-build loader, but it uses the second more holder,
                // type-2 rows and buildPage.
                if (position.length > 0) {
                    if (model.getData() == null || model.getData().size() <= 0) {
                        adapter.getSecondMoreHolder().moreView.setVisibility(View.GONE);
                        ToastUtils.showToast("没有更多数据了");
                    } else {
                        if (model.getData().size() >= BUILD_PAGE_SIZE) {
                            adapter.getSecondMoreHolder().moreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.getSecondMoreHolder().moreView.setVisibility(View.GONE);
                        }
                        buildPage = paging.getPage();
                        adapter.getItems().addAll(position[0],HomeFeedAdapter.createItems(2, model.getData(), 0));
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                if (paging.getPage() == 1 && (model.getData() != null && model.getData().size() > 0)) {
                    items.add(new HomeItem(1, new TitleItem("火热在售","优质房源，火爆抢购",null,false,true), 0));
                }
                items.addAll(HomeFeedAdapter.createItems(2, model.getData(), 0));
                // A full page of 8 adds the type-5 "more" row; its tap handler asks for buildPage
                // + 1.
                if (model.getData() != null && model.getData().size() >= BUILD_PAGE_SIZE) {
                    items.add(new HomeItem(5, 0));
                    if (adapter.getSecondMoreHolder() != null) {
                        adapter.getSecondMoreHolder().moreView.setVisibility(View.VISIBLE);
                    }
                }
                callback.onSuccess(items, true);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                callback.onError(message);
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    //加载周边楼盘列表
    private void loadSurroundingBuildList(final LoadCallback callback, final Paging paging) {
        String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();

        AppEnvironment.getInstance().getEntityHelper().getRecommendBuildings(paging, cityId, new ResponseCallback<SurroundingBuildListEntityWrapper>() {
            @Override
            public void onResponse(SurroundingBuildListEntityWrapper model) {
                // Uses its own list instead of items, so these rows never mix with another
                // section's rows.
                ArrayList<HomeItem> temp = new ArrayList<>();
                // Each level of the response is null-checked; with no data the callback still gets
                // an empty list.
                if (paging.getPage() == 1 && (model.getData() != null && model.getData().getList() != null && model.getData().getList().size() > 0)) {
                    temp.add(new HomeItem(1, new TitleItem("更多推荐","更多心动房源，一键探寻",null,false,true), 0));
                }
                if (model.getData() != null) {
                    // Rows are built as type 2, the same type the on-sale section uses.
                    temp.addAll(HomeFeedAdapter.createItems(2, model.getData().getList(), 0));
                }
                callback.onSuccess(temp, true);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                callback.onError(message);
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    //刷新列表
    private void refreshList() {
        // Restarts paging from section 0, which also resets both "more" page counters as their
        // sections load.
        pagingListView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus handler, called by the default bus for each posted EventBusObject; keys other than
     * the two checked are ignored.
     */
    public void onEvent(EventBusObject eventBusObject){
        if ("CITY_CHANGE".equals(eventBusObject.getKey())) {
            refreshList();
        }else if ("INTEGRAL_MALL_SHARE_HOME_BUILD".equals(eventBusObject.getKey())) {
            // If the pre-build section has not loaded yet, the scroll is repeated when its rows
            // arrive.
            if (!preBuildLoaded) {
                scrollPending = true;
            }
            // Scrolls at once as well; before any area load areaItemCount is 0, which selects the
            // top of the list.
            pagingListView.getListView().setSelection(areaItemCount);
        }

    }

}
