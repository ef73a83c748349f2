/*
 * Builds the home tab: a paged list with two sections that load one after the other. The first
 * load fetches the home-page areas for the selected city and turns them into typed rows; the next
 * loads fetch pages of the building list. Both loaders share the items list, the last paging
 * callback, and a count of area rows, which is later used to scroll straight to the building
 * section. EventBus events can change the city, which refreshes the list, or ask for that scroll.
 * A building page can be loaded on demand first when none has arrived yet.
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
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivity;
import com.obdavex.app.wqhouse.ui.building.BuildFilterHouseActivity;
import com.obdavex.app.wqhouse.ui.building.BuildListActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.HomeAdHandler;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.home.search.FilterResultActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.usercenter.TaskCallback;
import com.obdavex.app.wqhouse.ui.usercenter.TaskHelper;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HomeFragment extends BaseFragment {

    private FrameLayout titleBarFrame;
    private RelativeLayout realTitleBar;
    private View titleBarLine;

    private TextView titleNameText;
    private ImageView filterImage;
    private TextView cityNameText;

    private PagingNewListView pagingList;
    private HomeAdapter adapter;

    /**
     * Last callback handed to onLoad, kept so an event can later load the building section without
     * the list asking for it.
     */
    private PagingNewListView.PagingCallback pendingCallback;
    /**
     * Set when a scroll to the building section is asked for before any building page has arrived;
     * loadBuildList clears it once it scrolls.
     */
    private boolean pendingScroll = false;
    /**
     * Stays false from each area reload until a building page arrives, which tells onEvent whether
     * it can scroll at once.
     */
    private boolean buildListLoaded = false;
    /**
     * Number of rows produced by the area load, which is the index of the first building-section
     * row.
     */
    private int areaItemCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated can run again on the same fragment, so the check stops this subscriber
        // from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        titleBarFrame = (FrameLayout) getView().findViewById(R.id.viewTitleBar);
        realTitleBar = (RelativeLayout) getView().findViewById(R.id.viewRealTitleBar);
        titleBarLine = getView().findViewById(R.id.viewTitleBarLine);
        titleNameText = (TextView) getView().findViewById(R.id.txtTitleName);
        filterImage = (ImageView) getView().findViewById(R.id.ivFilter);
        pagingList = (PagingNewListView) getView().findViewById(R.id.pagingListView);
        cityNameText = (TextView) getView().findViewById(R.id.txtCityName);

        // Listeners must be set before refreshList, because the refresh calls back into the paging
        // listener installed here.
        setupListeners();
        refreshList();
    }

    private void setupListeners() {
        // Two item types map to the switch in onLoad: index 0 loads the areas and index 1 loads
        // building pages.
        pagingList.setItemTypeCount(2);
        pagingList.setOnPagingListener(new PagingNewListView.PagingListener() {
            @Override
            public void onLoad(final Paging paging, PagingNewListView.PagingCallback pagingCallback) {
                pendingCallback = pagingCallback;
                // Every load starts a fresh list, so each callback hands over only the rows
                // fetched by that load.
                items = new ArrayList<HomeAdapter.AreaItem>();
                switch (pagingList.getItemTypeIndex()) {
                    case 0:
                        loadHomeArea(pagingCallback);
                        break;
                    case 1:
                        loadBuildList(pagingCallback, paging);
                        break;
                }
            }

            @Override
            public BaseAdapter createAdapter(List array) {
                adapter = new HomeAdapter(array);
                adapter.setItemClickListener(new HomeAdapter.ItemClickListener() {
                    @Override
                    public void onAdClick(AdEntityWrapper.AdEntity ad) {
                        // The ad is handled only when SystemUtils.tryAcquire() returns false; the
                        // other click handlers follow the same rule.
                        if (!SystemUtils.tryAcquire()) {
                            HomeAdHandler.handle(getHostActivity(), ad);
                        }
                    }

                    @Override
                    public void onBuildClick(HomeBuildListEntityWrapper.HomeBuildListEntity build) {
                        BuildDetailActivity.entryActivity(getHostActivity(), build.getId() + "");
                    }

                    @Override
                    public void onBuildTypeClick(HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean build) {
                        // The icon id is compared as a string. Ids not listed here open the
                        // building list for that icon.
                        switch (build.getId()) {
                            case "4":
                                // Outside HomeActivity this id does nothing.
                                if (getHostActivity() instanceof HomeActivity) {
                                    ((HomeActivity) getHostActivity()).setCurrentTab(1);
                                }
                                break;
                            case "5":
                                // Opening the report page needs both a report entity and a
                                // non-empty URL. Otherwise the click falls through to the building
                                // list, the same as the default case.
                                if (SessionManager.getInstance().getReportEntity() != null && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                                    // A selected city of type 2 only gets a toast and no page is
                                    // opened.
                                    if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
                                        ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
                                    } else {
                                        // The web page opens only from the task callback, so it
                                        // waits until TaskHelper reports completion.
                                        TaskHelper.checkTask(getContext(), "APP-quanminjingjiren", "8", "-110", "", new TaskCallback() {
                                            @Override
                                            public void onComplete() {
                                                NormalWebActivity.enterActivity(getContext(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                                            }
                                        });
                                    }
                                    break;
                                } else {
                                    BuildListActivity.entryActivity(getHostActivity(), build);
                                }
                                break;
                            case "7":

                                // The integral mall is likewise opened only after the task check
                                // completes.
                                TaskHelper.checkTask(getContext(), "jifen_task", "12", "-110", "", new TaskCallback() {
                                    @Override
                                    public void onComplete() {
                                        IntegralMallActivity.entryActivity(getHostActivity());
                                    }
                                });
                                break;
                            default:
                                BuildListActivity.entryActivity(getHostActivity(), build);
                                break;
                        }
                    }

                    @Override
                    public void onLimitTimeAreaClick(HomePageAreaEntityWrapper.HomePageAreaEntity.LimitTimeAreaBean limitTimeArea) {
                        if (!SystemUtils.tryAcquire()) {
                            // The selected city's id is passed on. The first house's vendible time
                            // becomes the filter, so the limit-time area needs at least one house
                            // or get(0) throws.
                            String userId = SessionManager.getInstance().getSelectedCityEntity().getId();
                            FilterResultActivity.entryActivity(getHostActivity(), "限时抢购", userId, null, null, null,
                                    limitTimeArea.getHouses().get(0).getVendible_time(), null);
                        }
                    }

                    @Override
                    public void onCustomAreaClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean customArea) {
                        // Filters by the custom area's id and uses the area title as the screen
                        // title.
                        if (!SystemUtils.tryAcquire()) {
                            String userId = SessionManager.getInstance().getSelectedCityEntity().getId();
                            FilterResultActivity.entryActivity(getHostActivity(), customArea.getTitle(), userId, null, null, null,
                                    null, customArea.getArea_id());
                        }
                    }

                    @Override
                    public void onHouseClick(HouseDetailEntityWrapper.HouseDetailEntity house) {
                        if (!SystemUtils.tryAcquire()) {
                            HouseDetailActivity.entryActivity(getHostActivity(), house.getId());
                        }
                    }

                    @Override
                    public void onCustomAreaMoreClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean customArea) {
                        // Opens the same filtered screen as tapping the area itself.
                        if (!SystemUtils.tryAcquire()) {
                            String userId = SessionManager.getInstance().getSelectedCityEntity().getId();
                            FilterResultActivity.entryActivity(getHostActivity(), customArea.getTitle(), userId, null, null, null,
                                    null, customArea.getArea_id());
                        }
                    }
                });
                return adapter;
            }
        });

        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuildFilterHouseActivity.entryActivity(getHostActivity());
            }
        });

        cityNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityActivity.entryActivity(getHostActivity());
            }
        });

        // Shows the current city once at setup; later changes come through the CITY_CHANGE event.
        ViewHelper.setTextSafe(cityNameText, SessionManager.getInstance().getSelectedCityEntity().getTitle());
    }

    private void loadHomeArea(final PagingNewListView.PagingCallback pagingCallback) {
        // A reload of the areas restarts the whole list, so the building section counts as not
        // loaded and any pending scroll is dropped.
        pendingScroll = false;
        buildListLoaded = false;
        areaItemCount = 0;
        AppEnvironment.getInstance().getEntityHelper().getHomePageArea(SessionManager.getInstance()
                        .getSelectedCityEntity().getId(),
                new ResponseCallback<HomePageAreaEntityWrapper>() {
                    @Override
                    public void onResponse(HomePageAreaEntityWrapper wrapper) {
                        // Row type 0 always comes first and carries the whole area payload, so the
                        // first page has at least one row even with no custom areas.
                        items.add(new HomeAdapter.AreaItem(0, wrapper.getData()));
                        if (wrapper.getData().getCustom_area() != null) {
                            for (HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean customArea : wrapper.getData().getCustom_area()) {
                                // Custom areas with a null or empty house list get no rows at all,
                                // not even a header.
                                if (customArea.getHouses() == null || customArea.getHouses().size() == 0) {
                                    continue;
                                }
                                // Each area type gets a header row plus a body. Type 1 gets one
                                // type-4 row, type 2 gets one type-5 row per house, and type 3
                                // gets a header built with an extra true flag plus one type-6 row.
                                // Any other type adds nothing.
                                switch (customArea.getType()) {
                                    case 1:
                                        items.add(new HomeAdapter.AreaItem(1, createAreaHeader(customArea)));
                                        items.add(new HomeAdapter.AreaItem(4, customArea));
                                        break;
                                    case 2:
                                        items.add(new HomeAdapter.AreaItem(1, createAreaHeader(customArea)));
                                        items.addAll(HomeAdapter.createItems(5, customArea.getHouses()));
                                        break;
                                    case 3:
                                        items.add(new HomeAdapter.AreaItem(1, new HomeAdapter.HeaderItem(customArea.getTitle(), customArea.getSmall_title(), customArea, true)));
                                        items.add(new HomeAdapter.AreaItem(6, customArea));
                                        break;
                                }
                            }
                        }

                        // Example: one type-1 area plus one type-2 area with 3 houses gives 1 + 2
                        // + (1 + 3) = 7 rows, so the building section starts at index 7.
                        areaItemCount = items.size();

                        pagingCallback.onLoaded(items, false);
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String msg) {
                        // Errors go both to the paging list and to a toast showing the server
                        // message.
                        pagingCallback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                },
                getHostActivity());
    }

    /**
     * Shared between the two loaders and rebuilt on each onLoad. When an event triggers
     * loadBuildList, it appends to whichever list the last load created.
     */
    ArrayList<HomeAdapter.AreaItem> items = new ArrayList<>();

    private void loadBuildList(final PagingNewListView.PagingCallback pagingCallback, final Paging paging) {
        String userId = SessionManager.getInstance().getSelectedCityEntity().getId();
        AppEnvironment.getInstance().getEntityHelper().getBuildList(paging, userId, null,
                new ResponseCallback<HomeBuildListEntityWrapper>() {
                    @Override
                    public void onResponse(HomeBuildListEntityWrapper wrapper) {
                        buildListLoaded = true;
                        // The section header is added only for page 1 and only when that page has
                        // data, so an empty first page shows neither header nor rows.
                        if (paging.getPage() == 1 && wrapper.getData() != null && wrapper.getData().size() > 0) {
                            items.add(new HomeAdapter.AreaItem(2, new HomeAdapter.HeaderItem("精选楼盘", "", null, false, true)));
                        }
                        items.addAll(HomeAdapter.createItems(7, wrapper.getData()));
                        // The list is handed over before any scroll, so the rows exist when
                        // setSelection runs.
                        pagingCallback.onLoaded(items, true);
                        if (pendingScroll) {
                            pendingScroll = false;
                            // Jumps to the first row after the area rows, which on page 1 is the
                            // section header.
                            pagingList.getListView().setSelection(areaItemCount);
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String msg) {
                        pagingCallback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                },
                getHostActivity());
    }

    private HomeAdapter.HeaderItem createAreaHeader(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean customArea) {
        return new HomeAdapter.HeaderItem(customArea.getTitle(), customArea.getSmall_title(), customArea);
    }

    private void refreshList() {
        // Restarts paging from the first item type, which triggers onLoad and so loadHomeArea.
        pagingList.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter only exists after the paging list has called createAdapter, so the resume
        // and pause hooks can run before it is set.
        if (adapter != null) {
            adapter.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onActivityCreated so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each EventBusObject posted while the fragment is registered; the key
     * string selects the action.
     */
    public void onEvent(EventBusObject event) {
        if ("CITY_CHANGE".equals(event.getKey())) {
            ViewHelper.setTextSafe(cityNameText, SessionManager.getInstance().getSelectedCityEntity().getTitle());
            // A city change updates the title and reloads from the area section, which also resets
            // the building-section state.
            refreshList();
        } else if ("INTEGRAL_MALL_SHARE_HOME_BUILD".equals(event.getKey())) {
            // If a building page has already arrived, the rows are in the list and the view can
            // jump to them at once.
            if (buildListLoaded) {
                pagingList.getListView().setSelection(areaItemCount);
            } else {
                // Load the build list first; the scroll happens once it arrives
                pendingScroll = true;
                // Uses the callback and paging saved from the list's last load rather than waiting
                // for the list to ask for the next page.
                loadBuildList(pendingCallback, pagingList.getPaging());
            }
        }
    }
}
