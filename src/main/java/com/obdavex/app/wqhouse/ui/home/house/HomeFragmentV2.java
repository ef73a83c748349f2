/*
 * Builds the home screen as one paged list that is filled in four segments, each requested when
 * the paging list view asks for its next segment index. Segment 0 fetches an optional announcement
 * record and then the home-area layout for the selected city. Segments 1 and 2 append upcoming and
 * on-sale building lists, and segment 3 appends recommendations. The more-rows in segments 1 and 2
 * can later insert further pages in place through the adapter. Shared fields carry state between
 * the asynchronous callbacks: the items list, the page counters, the row count after segment 0 and
 * a deferred-scroll flag that an EventBus message can set.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePreBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.SurroundingBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.XiBaoEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.BuildFilterHouseActivity;
import com.obdavex.app.wqhouse.ui.building.BuildListActivity;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.AdClickHandler;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare.InvatePosterShareActivity;
import com.obdavex.app.wqhouse.ui.home.search.FilterResultActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs.PageAHMHome;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentV2 extends BaseFragment {

    /**
     * Page size for the upcoming-building requests; a response with at least this many rows is
     * taken to mean another page may exist.
     */
    private static final int PAGE_SIZE_PRE_BUILD = 8;
    /**
     * Page size for the on-sale building requests, used the same way as the upcoming-building page
     * size.
     */
    private static final int PAGE_SIZE_BUILD = 8;
    private FrameLayout titleBar;
    private RelativeLayout realTitleBar;
    private View titleBarLine;
    private TextView titleName;
    private ImageView filterButton;
    private TextView cityName;
    private PagingNewListView listView;

    private HomeListAdapter adapter;
    /**
     * Callback from the most recent loadPage call; the in-place "more" loads reuse it, and in that
     * path it is only called on error.
     */
    private PagingNewListView.LoadCallback currentLoader;
    /**
     * Set when a scroll-to-building message arrives before segment 1 has loaded; the segment 0 and
     * segment 1 handlers then scroll again, and only segment 1 clears it.
     */
    private boolean pendingScroll = false;
    /**
     * Cleared when the home areas start loading and set once segment 1 answers, even with no rows,
     * so it marks whether the list has reached the building sections.
     */
    private boolean firstPageLoaded = false;
    /**
     * Number of rows produced by segment 0, which is the index of the first building row; for
     * example, a header plus two custom areas with one content row each gives 5.
     */
    private int listCount = 0;

    /**
     * Rows for the segment being loaded; replaced by a new list on each page request, so handlers
     * only append their own segment.
     */
    ArrayList<HomeListAdapter.HomeItem> items = new ArrayList<>();
    /**
     * Last loaded page of upcoming buildings; a "more" click asks for this value plus one, and it
     * is reset to 1 when segment 0 reloads.
     */
    private int preBuildPage = 1;
    private int buildPage = 1;
    /**
     * Announcement data attached to the home header; it keeps its previous value when a later
     * request fails.
     */
    private XiBaoEntityWrapper.XiBaoEntity xiBaoEntity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(HomeFragmentV2.this);

        titleBar = (FrameLayout) getView().findViewById(R.id.viewTitleBar);
        realTitleBar = (RelativeLayout) getView().findViewById(R.id.viewRealTitleBar);
        titleBarLine = getView().findViewById(R.id.viewTitleBarLine);
        titleName = (TextView) getView().findViewById(R.id.txtTitleName);
        filterButton = (ImageView) getView().findViewById(R.id.ivFilter);
        listView = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        cityName = (TextView) getView().findViewById(R.id.txtCityName);

        setupListView();
        reloadList();

        // 埋点：首页曝光
        reportEvent(PageAHMHome.EVENT_AHM_HOME_V_0);
    }

    /**
     * Every analytics event on this screen uses the same home page id, so callers only pass the
     * event id.
     */
    private void reportEvent(String eventId) {
        ReportRecordHelper.getInstance().addEvent(PageAHMHome.PAGE_AHM_HOME, eventId);
    }

    /**
     * Wires the paging list to the four segment loaders, creates the adapter with its click
     * handlers, and sets up the title-bar buttons.
     */
    private void setupListView() {
        /*
        下面 设置分页加载监听，并在回调中创建列表数据适配器
         */
        listView.setItemTypeCount(4);
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, PagingNewListView.LoadCallback loadCallback) {
                // Every page request starts a fresh items list, so each segment hands only its own
                // rows to onSuccess. Both page counters are reset to 1 only when the first segment
                // is loaded again.
                currentLoader = loadCallback;
                items = new ArrayList<>();
                // 首页从选中的城市加载数据，如果切换了城市则重新刷新列表
                switch (listView.getItemTypeIndex()) {
                    case 0:
                        // Reloading the first segment restarts the building lists, so later "more"
                        // clicks begin again from page 2.
                        preBuildPage = 1;
                        buildPage = 1;
                        // Segment 0 chains two requests: the announcement first, then the home
                        // areas, which deliver the rows.
                        loadXiBaoData(loadCallback);
                        break;
                    case 1:
                        loadPreBuildList(loadCallback, paging);
                        break;
                    case 2:
                        loadBuildList(loadCallback, paging);
                        break;
                    case 3:
                        loadSurroundingList(loadCallback, paging);
                        break;
                }
            }

            @Override
            public BaseAdapter createAdapter(List dataList) {
                // The adapter is created over the list the paging view supplies, and the fragment
                // keeps it so later handlers can insert rows and reach its more-row holders.
                adapter = new HomeListAdapter(dataList);
                adapter.setListener(new HomeListAdapter.OnHomeItemClickListener() {
                    @Override
                    public void onAdClick(AdEntityWrapper.AdEntity entity, int count) {
                        // A true result from SystemUtils.tryAcquire makes the handler return
                        // without acting; the other throttled handlers below follow the same rule.
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }

                        AdClickHandler.handleAdClick(getSelfActivity(), entity);
                        // The event id carries the position count as a suffix; for count 3 it
                        // becomes EVENT_AHM_HOME_C_24 followed by "_3".
                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_24 + "_" + count);
                    }

                    @Override
                    public void onLimitTimeClick(HomePageAreaEntityWrapper.HomePageAreaEntity.LimitTimeAreaBean eventBean) {
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }

                        // Reads the sale time from the area's first house, so the area must hold
                        // at least one house; segment 0 skips custom areas whose house list is
                        // empty.
                        String selectedCityId = SessionManager.getInstance().getSelectedCityEntity().getId();
                        FilterResultActivity.entryActivity(getSelfActivity(), "限时抢购", selectedCityId,
                                null, null, null,
                                eventBean.getHouses().get(0).getVendible_time(), null, false);
                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_12);
                    }

                    @Override
                    public void onCustomAreaClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean eventBean) {
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }

                        String selectedCityId = SessionManager.getInstance().getSelectedCityEntity().getId();

                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_17);

                        // Opens the filtered results for the tapped area within the currently
                        // selected city, passing only the title, city id and area id.
                        FilterResultActivity.entryActivity(getSelfActivity(), eventBean.getTitle(), selectedCityId,
                                null, null, null, null, eventBean.getArea_id(), false);

                    }

                    @Override
                    public void onHouseClick(HouseDetailEntityWrapper.HouseDetailEntity eventBean) {
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }

                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_14);

                        HouseDetailActivity.entryActivity(getSelfActivity(), eventBean.getId());
                    }

                    @Override
                    public void onImageClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean eventBean) {
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }

                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_16);

                        String selectedCityId = SessionManager.getInstance().getSelectedCityEntity().getId();
                        FilterResultActivity.entryActivity(getSelfActivity(), eventBean.getTitle(), selectedCityId,
                                null, null, null, null, eventBean.getArea_id(), false);
                    }

                    @Override
                    public void onThumbnailClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean eventBean) {
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }

                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_26);


                        String selectedCityId = SessionManager.getInstance().getSelectedCityEntity().getId();

                        // Unlike the image click, this passes the absolute thumbnail URL and a
                        // true flag.
                        FilterResultActivity.entryActivity(getSelfActivity(), eventBean.getTitle(), selectedCityId,
                                null, null, null, null, eventBean.getArea_id(), SystemUtils.toAbsoluteUrl(eventBean.getThumbnail_url()), true);

                    }

                    @Override
                    public void onTitleClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean eventBean) {
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }

                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_26);

                        String selectedCityId = SessionManager.getInstance().getSelectedCityEntity().getId();

                        // Same target and event as the thumbnail click, so the title and the
                        // thumbnail lead to the same result screen.
                        FilterResultActivity.entryActivity(getSelfActivity(), eventBean.getTitle(), selectedCityId,
                                null, null, null, null, eventBean.getArea_id(), SystemUtils.toAbsoluteUrl(eventBean.getThumbnail_url()), true);
                    }

                    @Override
                    public void onIconClick(HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean eventBean) {
                        // The icon id selects the target; ids "1", "2", "3" and "6" share the
                        // building-list screen and differ only in the reported event. Any id not
                        // listed here does nothing.
                        switch (eventBean.getId()) {
                            case "1":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_2);
                                BuildListActivity.entryActivity(getSelfActivity(), eventBean);
                                break;
                            case "2":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_3);
                                BuildListActivity.entryActivity(getSelfActivity(), eventBean);
                                break;
                            case "3":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_4);
                                BuildListActivity.entryActivity(getSelfActivity(), eventBean);
                                break;
                            case "6":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_5);
                                BuildListActivity.entryActivity(getSelfActivity(), eventBean);
                                break;
                            case "7":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_6);
                                // The integral mall opens only from the login callback, so a user
                                // who is not logged in goes through the login check first.
                                LoginChecker.checkLogin(getContext(), "jifen_task", "12", "-110", "", new LoginCallback() {
                                    @Override
                                    public void onLoggedIn() {
                                        IntegralMallActivity.entryActivity(getSelfActivity());
                                    }
                                });
                                break;
                            case "8":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_7);
                                LoginChecker.checkLogin(getContext(), new LoginCallback() {
                                    @Override
                                    public void onLoggedIn() {
                                        InvatePosterShareActivity.entryActivity(getSelfActivity());
                                    }
                                });
                                break;
                            case "9":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_1); // KV埋点
                                // Two checks run before login: a report entity with a non-empty
                                // URL must exist, and city type 2 is refused with a toast. Either
                                // failure returns without opening anything.
                                if (SessionManager.getInstance().getReportEntity() == null
                                        || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                                    ToastUtils.showToast("暂无报备项目");
                                    return;
                                }
                                if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
                                    ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
                                    return;
                                }
                                LoginChecker.checkLogin(getContext(), "APP-quanminjingjiren",
                                        "8", "-110", "", new LoginCallback() {
                                            @Override
                                            public void onLoggedIn() {
                                                // The URL is read again after login rather than
                                                // captured beforehand, so it reflects the session
                                                // state at the moment login completes.
                                                String url = SessionManager.getInstance().getReportEntity().getUrl();
                                                NormalWebActivity.enterActivity(
                                                        getContext(), "", url, true
                                                );
                                            }
                                        });
                                break;

                            // 跳转全民经纪人
                            case "10":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_10); // KV埋点
                                LoginChecker.checkLogin(getContext(), "APP-quanminjingjiren",
                                        "8", "-110", "", new LoginCallback() {
                                            @Override
                                            public void onLoggedIn() {
                                                NormalWebActivity.enterActivity(
                                                        getSelfActivity(), "",
                                                        ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/commission_self?tab=3", true);
                                            }
                                        });
                                break;

                            // 跳转小程序
                            case "11":
                                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_11); // KV埋点
                                // The build's manifest metadata picks the target: the values Dev,
                                // Backed and Pre use the first id with a final argument of 2, and
                                // any other value, including a missing one, uses the second id
                                // with 0.
                                String envName = DeviceInfoUtils.getMetaData(getSelfActivity(), "ENV_NAME_VALUE");
                                if ("Dev".equals(envName) || "Backed".equals(envName)
                                        || "Pre".equals(envName)) {
                                    // 测试环境SIT小程序地址
                                    String orginId = "YOUR_TEST_MINI_PROGRAM_ID";
                                    SystemUtils.launchMiniProgram(getContext(), orginId,
                                            "/pages/home?type=7&channel_source_code=APP_HOME_BANNER_1", 2);
                                } else {
                                    // 正式环境小程序地址
                                    String orginId = "YOUR_PROD_MINI_PROGRAM_ID";
                                    SystemUtils.launchMiniProgram(getContext(), orginId,
                                            "/pages/home?type=7&channel_source_code=APP_HOME_BANNER_1", 0);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onBuildClick(HomeBuildListEntityWrapper.HomeBuildListEntity eventBean) {
                        // Building and upcoming-building taps open their detail screens directly,
                        // with the numeric id converted to a string.
                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_20);
                        BuildDetailActivityV2.entryActivity(getSelfActivity(), eventBean.getId() + "");
                    }

                    @Override
                    public void onPreBuildClick(HomePreBuildListEntityWrapper.HomePreBuildListEntity eventBean) {
                        reportEvent(PageAHMHome.EVENT_AHM_HOME_C_19);
                        PreBuildDetailActivityV2.entryActivity(getSelfActivity(), eventBean.getId() + "");
                    }

                    //即将开盘-更多开盘
                    @Override
                    public void onCardClick(int index) {
                        // Builds a fresh Paging for the next upcoming-building page; for example,
                        // with preBuildPage at 1 this requests page 2, and the index marks where
                        // the new rows are inserted.
                        Paging paging = new Paging();
                        paging.setPage(preBuildPage + 1);
                        // Passing an index switches loadPreBuildList into its in-place insertion
                        // mode instead of delivering a new segment.
                        loadPreBuildList(currentLoader, paging, index);
                    }

                    //火热在售
                    @Override
                    public void onMoreClick(int index) {
                        Paging paging = new Paging();
                        // Same pattern for on-sale buildings, using buildPage plus one as the next
                        // page.
                        paging.setPage(buildPage + 1);
                        loadBuildList(currentLoader, paging, index);
                    }
                });
                return adapter;
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_23);
                BuildFilterHouseActivity.entryActivity(getSelfActivity());
            }
        });

        cityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(PageAHMHome.EVENT_AHM_HOME_C_22);
                CityActivity.entryActivity(getSelfActivity());
            }
        });


        // Shows the selected city's title when the view is set up; onEvent refreshes it after a
        // city change.
        ViewHelper.setTextSafe(cityName, SessionManager.getInstance().getSelectedCityEntity().getTitle());
    }

    /**
     * Starts segment 0 by fetching the announcement; both success and failure continue to
     * loadHomeAreas, so the home areas load even without it.
     */
    private void loadXiBaoData(final PagingNewListView.LoadCallback loadCallback) {
        ResponseCallback<XiBaoEntityWrapper> responseCallback = new ResponseCallback<XiBaoEntityWrapper>() {
            @Override
            public void onResponse(XiBaoEntityWrapper response) {
                handleXiBao((XiBaoEntityWrapper) response);
            }

            public void handleXiBao(XiBaoEntityWrapper response) {
                // Stores the announcement data before the home areas load, so handleHomeAreas can
                // attach it to the header row.
                xiBaoEntity = response.getData();
                loadHomeAreas(loadCallback);
            }

            @Override
            public void onErrorResponse(String errorId, String errorMessage) {
                loadHomeAreas(loadCallback);
                // 失败则不展示喜报 也不用提示错误
            }
        };

        AppEnvironment.getInstance().getEntityHelper().getHappyMsgList(responseCallback, getSelfActivity());
    }

    /**
     * Loads the home-area layout for the selected city and turns it into rows: a header, then a
     * title and content rows for each custom area that has houses.
     */
    private void loadHomeAreas(final PagingNewListView.LoadCallback loadCallback) {
        // Both values are reset before the request, so a scroll message that arrives during the
        // reload is deferred instead of using an old row count.
        firstPageLoaded = false;
        listCount = 0;

        String selectedCity = SessionManager.getInstance().getSelectedCityEntity().getId();

        ResponseCallback<HomePageAreaEntityWrapper> responseCallback = new ResponseCallback<HomePageAreaEntityWrapper>() {
            @Override
            public void onResponse(HomePageAreaEntityWrapper response) {
                handleHomeAreas((HomePageAreaEntityWrapper) response);
            }

            public void handleHomeAreas(HomePageAreaEntityWrapper response) {
                HomePageAreaEntityWrapper.HomePageAreaEntity homePageAreaEntity = response.getData();
                // Attaches the announcement to the header; it is null if none has loaded yet.
                homePageAreaEntity.setXiBaoEntity(xiBaoEntity);
                // The header row, type 0, always comes first, so custom-area rows start at index
                // 1.
                items.add(new HomeListAdapter.HomeItem(0, homePageAreaEntity));
                if (homePageAreaEntity.getCustom_area() != null) {
                    for (HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean customAreaBean : homePageAreaEntity.getCustom_area()) {
                        // Areas with no houses produce no rows at all, title included.
                        if (customAreaBean.getHouses() == null
                                || customAreaBean.getHouses().size() == 0) {
                            continue;
                        }
                        // 按自定义区域类型添加标题条目和内容条目
                        switch (customAreaBean.getType()) {

                            case 1:
                                items.add(new HomeListAdapter.HomeItem(1, toCustomAreaItem(customAreaBean)));
                                items.add(new HomeListAdapter.HomeItem(4, customAreaBean));
                                break;
                            case 2:
                                items.add(new HomeListAdapter.HomeItem(1, toCustomAreaItem(customAreaBean)));
                                items.addAll(HomeListAdapter.createItems(5, customAreaBean.getHouses()));
                                break;
                            case 3:
                                // The title for type 3 is built with an extra true flag, unlike
                                // the title from toCustomAreaItem.
                                items.add(new HomeListAdapter.HomeItem(1, new HomeListAdapter.TitleItem(customAreaBean.getTitle(), customAreaBean.getSmall_title(), customAreaBean, true)));
                                items.add(new HomeListAdapter.HomeItem(6, customAreaBean));
                                break;

                            case 4:
                                items.add(new HomeListAdapter.HomeItem(12, new HomeListAdapter.TitleItem(customAreaBean.getTitle(), customAreaBean.getSmall_title(), customAreaBean, true)));
                                items.add(new HomeListAdapter.HomeItem(10, customAreaBean));
                                break;
                        }

                    }
                }

                // Recorded after all home-area rows are added, so it is the position where segment
                // 1's rows begin.
                listCount = items.size();

                // Segment 0 passes false as the second onSuccess argument, while the building and
                // recommendation segments pass true.
                loadCallback.onSuccess(items, false);
                if (pendingScroll) {
                    // Scrolls to the first building position if a scroll message came early; the
                    // flag stays set so the scroll runs again after segment 1 adds its rows.
                    listView.getListView().setSelection(listCount);
                }
            }

            @Override
            public void onErrorResponse(String errorId, String errorMessage) {
                // A failed home-area request reports the error to the paging view and shows the
                // server message as a toast.
                loadCallback.onError(errorMessage);
                ToastUtils.showToast(errorMessage);
            }
        };

        AppEnvironment.getInstance().getEntityHelper().getHomePageArea(selectedCity, responseCallback, getSelfActivity());
    }


    /**
     * Loads upcoming buildings either as list segment 1 (no index) or, when an index is passed, as
     * a further page inserted into the adapter at that position.
     */
    private void loadPreBuildList(final PagingNewListView.LoadCallback loadCallback, Paging paging, int... index) {

        String selectedCity = SessionManager.getInstance().getSelectedCityEntity().getId();

        ResponseCallback<HomePreBuildListEntityWrapper> responseCallback = new ResponseCallback<HomePreBuildListEntityWrapper>() {
            @Override
            public void onResponse(HomePreBuildListEntityWrapper response) {
                handlePreBuildList((HomePreBuildListEntityWrapper) response);
            }

            public void handlePreBuildList(HomePreBuildListEntityWrapper response) {
                // Insertion mode: on a non-empty response the more view stays visible only if a
                // full page came back; for example, 8 rows keep it visible and 5 rows hide it. An
                // empty response hides it and shows a toast.
                if (index.length > 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        if (response.getData().size() >= PAGE_SIZE_PRE_BUILD) {
                            adapter.getPreBuildMoreHolder().moreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.getPreBuildMoreHolder().moreView.setVisibility(View.GONE);
                        }
                        // The page counter moves forward only when rows arrive, so after an empty
                        // response the next click asks for the same page again.
                        preBuildPage = paging.getPage();
                        // Rows are inserted directly into the adapter's list and the adapter is
                        // notified, bypassing the paging callback.
                        adapter.getItems().addAll(index[0], HomeListAdapter.createItems(8, response.getData()));
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.getPreBuildMoreHolder().moreView.setVisibility(View.GONE);
                        ToastUtils.showToast("没有更多数据了");
                    }
                    return;
                }
                // Set before the rows are built, so any answer to segment 1, even an empty one,
                // lets later scroll messages act at once.
                firstPageLoaded = true;

                // 只有第一页的第一条需要展示title
                if (paging.getPage() == 1 && response.getData() != null && response.getData().size() > 0) {
                    items.add(new HomeListAdapter.HomeItem(2, new HomeListAdapter.TitleItem("即将开盘", "限时折扣，手慢无哟", null, false, true)));
                }

                // Each upcoming building becomes a type-8 row.
                items.addAll(HomeListAdapter.createItems(8, response.getData()));


                // A full page adds a type-9 more row; if the adapter already holds a more-row
                // holder from earlier, its view is made visible again.
                if (response.getData() != null && response.getData().size() >= PAGE_SIZE_PRE_BUILD) {
                    items.add(new HomeListAdapter.HomeItem(9));
                    if (adapter.getPreBuildMoreHolder() != null) adapter.getPreBuildMoreHolder().moreView.setVisibility(View.VISIBLE);

                }
                loadCallback.onSuccess(items, true);
                if (pendingScroll) {
                    // The deferred scroll runs once here, after segment 1's rows exist, and the
                    // flag is cleared so it does not repeat.
                    pendingScroll = false;
                    listView.getListView().setSelection(listCount);
                }

            }

            @Override
            public void onErrorResponse(String errorId, String errorMessage) {
                loadCallback.onError(errorMessage);
                ToastUtils.showToast(errorMessage);
            }
        };

        AppEnvironment.getInstance().getEntityHelper().getPreHeatBuildingList(paging, selectedCity, PAGE_SIZE_PRE_BUILD, responseCallback, getSelfActivity());
    }

    /**
     * Mirrors loadPreBuildList for on-sale buildings, using type-7 rows, a type-11 more row,
     * buildPage and the "火热在售" section title.
     */
    private void loadBuildList(final PagingNewListView.LoadCallback loadCallback, Paging paging, int... index) {

        String selectedCity = SessionManager.getInstance().getSelectedCityEntity().getId();

        ResponseCallback<HomeBuildListEntityWrapper> responseCallback = new ResponseCallback<HomeBuildListEntityWrapper>() {
            @Override
            public void onResponse(HomeBuildListEntityWrapper response) {
                handleBuildList((HomeBuildListEntityWrapper) response);
            }

            public void handleBuildList(HomeBuildListEntityWrapper response) {
                if (index.length > 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        if (response.getData().size() >= PAGE_SIZE_BUILD) {
                            adapter.getBuildMoreHolder().moreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.getBuildMoreHolder().moreView.setVisibility(View.GONE);
                        }
                        // The on-sale page counter advances only on a non-empty insertion, as with
                        // the upcoming list.
                        buildPage = paging.getPage();
                        adapter.getItems().addAll(index[0], HomeListAdapter.createItems(7, response.getData()));
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.getBuildMoreHolder().moreView.setVisibility(View.GONE);
                        ToastUtils.showToast("没有更多数据了");
                    }
                    return;
                }

                // The section title is added only on page 1 and only when rows exist, so an empty
                // segment adds no heading.
                if (paging.getPage() == 1 && response.getData() != null && response.getData().size() > 0) {
                    items.add(new HomeListAdapter.HomeItem(2, new HomeListAdapter.TitleItem("火热在售", "优质房源，火爆抢购", null, false, true)));

                }
                items.addAll(HomeListAdapter.createItems(7, response.getData()));

                // A full page of 8 or more rows adds a type-11 more row and makes any existing
                // more view visible again.
                if (response.getData() != null && response.getData().size() >= PAGE_SIZE_BUILD) {
                    items.add(new HomeListAdapter.HomeItem(11));
                    if (adapter.getBuildMoreHolder() != null) adapter.getBuildMoreHolder().moreView.setVisibility(View.VISIBLE);

                }
                // Unlike segment 1, this handler does not check the deferred-scroll flag.
                loadCallback.onSuccess(items, true);
            }

            @Override
            public void onErrorResponse(String errorId, String errorMessage) {
                loadCallback.onError(errorMessage);
                ToastUtils.showToast(errorMessage);
            }
        };

        AppEnvironment.getInstance().getEntityHelper().getBuildingList(paging, selectedCity, null, PAGE_SIZE_BUILD, responseCallback, getSelfActivity());
    }

    /**
     * Loads recommended buildings for segment 3; the rows sit inside a nested list in the
     * response, and each becomes a type-7 row.
     */
    private void loadSurroundingList(final PagingNewListView.LoadCallback loadCallback, Paging paging) {

        String selectedCity = SessionManager.getInstance().getSelectedCityEntity().getId();

        ResponseCallback<SurroundingBuildListEntityWrapper> responseCallback = new ResponseCallback<SurroundingBuildListEntityWrapper>() {
            @Override
            public void onResponse(SurroundingBuildListEntityWrapper response) {
                handleSurroundingList((SurroundingBuildListEntityWrapper) response);
            }

            public void handleSurroundingList(SurroundingBuildListEntityWrapper response) {
                // Builds rows in a local list instead of the shared items field, though loadPage
                // has already replaced that field for this request.
                ArrayList surroundingItems = new ArrayList();

                // The heading is added only for page 1 with a non-empty nested list; a null data
                // object adds no rows at all.
                if (paging.getPage() == 1 && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    surroundingItems.add(new HomeListAdapter.HomeItem(2, new HomeListAdapter.TitleItem("更多推荐", "更多心动房源，一键探寻", null, false, true)));
                }
                if (response.getData() != null) {
                    surroundingItems.addAll(HomeListAdapter.createItems(7, response.getData().getList()));
                }

                loadCallback.onSuccess(surroundingItems, true);
            }

            @Override
            public void onErrorResponse(String errorId, String errorMessage) {
                loadCallback.onError(errorMessage);
                ToastUtils.showToast(errorMessage);
            }
        };

        AppEnvironment.getInstance().getEntityHelper().getRecommendBuildings(paging, selectedCity, responseCallback, getSelfActivity());
    }

    /**
     * Builds the plain title row used for custom-area types 1 and 2, without the extra flag that
     * types 3 and 4 pass.
     */
    private HomeListAdapter.TitleItem toCustomAreaItem(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean customAreaBean) {
        return new HomeListAdapter.TitleItem(customAreaBean.getTitle(), customAreaBean.getSmall_title(), customAreaBean);
    }


    /**
     * Reloading asks the paging view to start again, which goes back through loadPage with segment
     * 0 and resets both page counters.
     */
    private void reloadList() {
        listView.reload();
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
        // Unregisters in onDestroy to pair with the registration in onActivityCreated.
        EventBus.getDefault().unregister(HomeFragmentV2.this);
    }

    /**
     * greenrobot EventBus delivers posted EventBusObject messages to this onEvent method; only two
     * keys are handled and all others are ignored.
     */
    public void onEvent(EventBusObject message) {
        if ("CITY_CHANGE".equals(message.getKey())) {
            // A city change refreshes the label and reloads from segment 0, so every later request
            // uses the new city id.
            ViewHelper.setTextSafe(cityName, SessionManager.getInstance().getSelectedCityEntity().getTitle());
            reloadList();
        } else if ("INTEGRAL_MALL_SHARE_HOME_BUILD".equals(message.getKey())) {
            // If segment 1 has not answered yet, the row count may still be 0 or stale, so the
            // flag asks the load handlers to scroll again.
            if (!firstPageLoaded) {
                pendingScroll = true;
            }
            // Scrolls at once in every case; with firstPageLoaded true, listCount already points
            // at the first building row.
            listView.getListView().setSelection(listCount);
        }
    }
}
