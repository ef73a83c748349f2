/*
 * Shows a three-section house feed for the selected city: soon-opening pre-sale listings, then
 * on-sale listings, then further recommendations. A PagingNewListView drives loading by calling
 * the paging loader, which picks the section from the list's item type index and passes the rows
 * built from each network response to the load callback. The pre-sale and on-sale sections end in
 * a "more" row when a page comes back full. Tapping that row fetches the next page directly and
 * splices the rows into the adapter, bypassing the paging flow. The activity stays registered with
 * EventBus for its whole life and reloads the feed when the city changes.
 */
package com.obdavex.app.wqhouse.ui.home.recommendbuild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePreBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.SurroundingBuildListEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.home.house.HomeFeedAdapter;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendBuildActivity extends BaseActivity {

    /**
     * Page size for pre-sale requests. A response with at least this many rows is taken to mean
     * another page may follow, so the "more" row is shown.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Page size for on-sale requests, applying the same full-page rule. It is checked separately
     * from PAGE_SIZE so the two sections can be sized independently.
     */
    private static final int BUILD_PAGE_SIZE = 8;

    private ImageView backButton;
    private TextView titleView;
    private PagingNewListView listView;
    private TextView cityNameView;
    private HomeFeedAdapter adapter;
    /**
     * Holds the callback from the most recent paging load. The "more" handlers pass it on, so
     * errors from their requests are reported through it, but their successful rows go straight
     * into the adapter.
     */
    private PagingNewListView.LoadCallback pagingState;
    ArrayList<HomeFeedAdapter.HomeItem> items = new ArrayList<>();

    /**
     * Last pre-sale page shown, advanced only by a non-empty inline "more" load. The next tap
     * requests this value plus one: from 1 it asks for page 2, and once 8 rows arrive it becomes
     * 2, so the next tap asks for page 3.
     */
    private int preBuildPage = 1;
    /**
     * Same counter for the on-sale section. Both counters go back to 1 when the list loads the
     * first page of its first section.
     */
    private int buildPage = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recommand_build_list);
        // Registered here and unregistered in onDestroy, so onEvent can react to city changes for
        // as long as this activity exists.
        EventBus.getDefault().register(this);
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.txtTitle);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);
        cityNameView = (TextView) findViewById(R.id.txtCityName);
        setupViews();
        // Starts the list's first load, which reaches loadPage below.
        refreshList();
    }

    private void setupViews() {
        ViewHelper.setTextSafe(titleView, "帮我找房");
        ViewHelper.setTextSafe(cityNameView, SessionManager.getInstance().getSelectedCityEntity().getTitle());
        cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.entryActivity(getSelfActivity());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.getListView().setScrollBarSize(0);
        // One item type per feed section; loadPage reads which type the list is currently on
        // through getItemTypeIndex.
        listView.setItemTypeCount(3);
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback callback) {
                pagingState = callback;
                // Every paging load starts a new row list, and a load of the first page of the first
                // section resets both page counters. Each section's success callback therefore gets
                // only the rows built during that load.
                items = new ArrayList<>();
                if (listView.getItemTypeIndex() == 0 && page.getPage() == 1) {
                    preBuildPage = 1;
                    buildPage = 1;
                }
                // Index 0 is pre-sale, 1 is on-sale and 2 is further recommendations. Any other
                // index starts no request, and the callback gets no call.
                switch (listView.getItemTypeIndex()) {
                    case 0:
                        loadPreBuilds(callback, page);
                        break;
                    case 1:
                        loadBuilds(callback, page);
                        break;
                    case 2:
                        loadSurroundingBuilds(callback, page);
                        break;
                }
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // The adapter is kept in a field because the response handlers reach its more-row
                // holders and item list directly when splicing in extra pages.
                adapter = new HomeFeedAdapter(list);
                adapter.setListener(new HomeFeedAdapter.HomeActionListener() {
                    @Override
                    public void onBuildClicked(HomeBuildListEntityWrapper.HomeBuildListEntity entity) {
                        BuildDetailActivityV2.entryActivity(getSelfActivity(), entity.getId() + "");
                    }

                    @Override
                    public void onPreBuildClicked(HomePreBuildListEntityWrapper.HomePreBuildListEntity entity) {
                        PreBuildDetailActivityV2.entryActivity(getSelfActivity(), entity.getId() + "");
                    }

                    // position is where the new rows go. Passing it makes loadPreBuilds take its
                    // inline branch instead of answering the paging callback.
                    @Override
                    public void onMoreClicked(int position) {
                        Paging page = new Paging();
                        page.setPage(preBuildPage + 1);
                        loadPreBuilds(pagingState, page, position);
                    }

                    @Override
                    public void onSecondMoreClicked(int position) {
                        // Requests the page after the last on-sale page shown and inserts its rows
                        // at position.
                        Paging page = new Paging();
                        page.setPage(buildPage + 1);

                        loadBuilds(pagingState, page, position);
                    }


                    @Override
                    public void onAdClicked(AdEntityWrapper.AdEntity entity, int position) {

                    }

                    @Override
                    public void onBuildTypeClicked(HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean bean) {

                    }
                });
                return adapter;
            }
        });
    }

    private void refreshList() {
        listView.reload();
    }

    /**
     * The varargs positions select the mode. Empty means a normal paging load whose rows go to
     * loadCallback; one value means a "more" tap whose rows are inserted at positions[0] of the
     * adapter's list.
     */
    private void loadPreBuilds(final PagingNewListView.LoadCallback loadCallback, final Paging paging, final int... positions) {
        String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
        AppEnvironment.getInstance().getEntityHelper().getPreHeatBuildingList(paging, cityId, PAGE_SIZE, new ResponseCallback<HomePreBuildListEntityWrapper>() {
            @Override
            public void onResponse(HomePreBuildListEntityWrapper obj) {
                handlePreBuildResponse(obj);
            }

            public void handlePreBuildResponse(HomePreBuildListEntityWrapper obj) {
                if (positions.length > 0) {//加载更多预售楼盘
                    if (obj.getData() != null && obj.getData().size() > 0) {
                        // A full page keeps the more row visible and a short one hides it: 8 rows
                        // shows it, 5 rows hides it.
                        if (obj.getData().size() >= PAGE_SIZE) {
                            adapter.getMoreHolder().moreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.getMoreHolder().moreView.setVisibility(View.GONE);
                        }
                        // The counter moves only here, after rows have arrived. An empty or failed
                        // request therefore leaves the next tap asking for the same page again.
                        preBuildPage = paging.getPage();
                        // Rows are inserted at the given index, which pushes the row already there
                        // and every later row down.
                        adapter.getItems().addAll(positions[0], HomeFeedAdapter.createItems(3, obj.getData(), 1));
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.getMoreHolder().moreView.setVisibility(View.GONE);
                        ToastUtils.showToast("没有更多数据了");
                    }
                } else {
                    // The section title is added only for the first page and only when that page
                    // has rows, so an empty section shows no header.
                    if (paging.getPage() == 1 && obj.getData() != null && obj.getData().size() > 0) {
                        items.add(new HomeFeedAdapter.HomeItem(1, new HomeFeedAdapter.TitleItem("即将开盘", "限时折扣，手慢无哟", null, false, true), 1));
                    }
                    items.addAll(HomeFeedAdapter.createItems(3, obj.getData(), 1));//添加预售楼盘
                    // A full page ends the section with a more row of type 4. A short page leaves
                    // it out, because no further pre-sale page is expected.
                    if (obj.getData() != null && obj.getData().size() >= PAGE_SIZE) {
                        items.add(new HomeFeedAdapter.HomeItem(4, 1));
                        // adapter is null until createAdapter has run, hence the checks before
                        // touching its holder.
                        if (adapter != null && adapter.getMoreHolder() != null) {
                            adapter.getMoreHolder().moreView.setVisibility(View.VISIBLE);
                        }
                    }
                    loadCallback.onSuccess(items, true);
                }
            }

            @Override
            public void onErrorResponse(String code, String message) {
                // In the inline mode loadCallback is the stored pagingState, so errors from a
                // "more" tap are also reported to the paging list.
                loadCallback.onError(message);
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }


    /**
     * Mirrors loadPreBuilds for on-sale listings, with the same two modes chosen by positions. It
     * uses the second more holder, row kind 2 and more-row type 5.
     */
    private void loadBuilds(final PagingNewListView.LoadCallback loadCallback, final Paging paging, final int... positions) {
        String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
        AppEnvironment.getInstance().getEntityHelper().getBuildingList(paging, cityId, null, BUILD_PAGE_SIZE, new ResponseCallback<HomeBuildListEntityWrapper>() {
            @Override
            public void onResponse(HomeBuildListEntityWrapper obj) {
                handleBuildResponse(obj);
            }

            public void handleBuildResponse(HomeBuildListEntityWrapper obj) {
                if (positions.length > 0) {//加载更多在售楼盘
                    if (obj.getData() != null && obj.getData().size() > 0) {
                        if (obj.getData().size() >= BUILD_PAGE_SIZE) {
                            adapter.getSecondMoreHolder().moreView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.getSecondMoreHolder().moreView.setVisibility(View.GONE);
                        }
                        // Updated only after rows arrive, following the same rule as preBuildPage.
                        buildPage = paging.getPage();
                        adapter.getItems().addAll(positions[0], HomeFeedAdapter.createItems(2, obj.getData(), 1));
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.getSecondMoreHolder().moreView.setVisibility(View.GONE);
                        ToastUtils.showToast("没有更多数据了");
                    }
                } else {
                    // Adds the on-sale header only on the first page and only when that page is
                    // non-empty.
                    if (paging.getPage() == 1 && obj.getData() != null && obj.getData().size() > 0) {
                        items.add(new HomeFeedAdapter.HomeItem(1, new HomeFeedAdapter.TitleItem("火热在售", "优质房源，火爆抢购", null, false, true), 1));
                    }
                    items.addAll(HomeFeedAdapter.createItems(2, obj.getData(), 1));//添加在售楼盘
                    if (obj.getData() != null && obj.getData().size() >= BUILD_PAGE_SIZE) {
                        // A full page ends the on-sale section with its own more row, of type 5.
                        items.add(new HomeFeedAdapter.HomeItem(5, 1));
                        if (adapter.getSecondMoreHolder() != null) {
                            adapter.getSecondMoreHolder().moreView.setVisibility(View.VISIBLE);
                        }
                    }
                    loadCallback.onSuccess(items, true);
                }
            }

            @Override
            public void onErrorResponse(String code, String message) {
                loadCallback.onError(message);
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    /**
     * Loads the last section without a more row or a page counter; each page's rows go straight to
     * the paging callback.
     */
    private void loadSurroundingBuilds(final PagingNewListView.LoadCallback loadCallback, final Paging page) {
        String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
        AppEnvironment.getInstance().getEntityHelper().getRecommendBuildings(page, cityId, new ResponseCallback<SurroundingBuildListEntityWrapper>() {
            @Override
            public void onResponse(SurroundingBuildListEntityWrapper obj) {
                handleSurroundingResponse(obj);
            }

            public void handleSurroundingResponse(SurroundingBuildListEntityWrapper obj) {
                // This local list shadows the items field, so rows from this section never mix
                // with rows held from another load.
                ArrayList<HomeFeedAdapter.HomeItem> items = new ArrayList<>();
                if (page.getPage() == 1 && obj.getData() != null && obj.getData().getList() != null && obj.getData().getList().size() > 0) {
                    items.add(new HomeFeedAdapter.HomeItem(1, new HomeFeedAdapter.TitleItem("更多推荐", "更多心动房源，一键探寻", null, false, true), 1));
                }
                if (obj.getData() != null) {
                    // Surrounding entries use row kind 2, the same as on-sale listings. When data
                    // is null, an empty list is passed on, plus the title if one was added.
                    items.addAll(HomeFeedAdapter.createItems(2, obj.getData().getList(), 1));
                }
                loadCallback.onSuccess(items, true);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                loadCallback.onError(message);
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    /**
     * Starts this screen with no extras; everything it shows comes from the session's selected
     * city.
     */
    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, RecommendBuildActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the CITY_CHANGE key is handled. The city label is refreshed from the session and the
     * whole feed reloads, which also resets both page counters.
     */
    public void onEvent(EventBusObject eventBusObj) {
        if ("CITY_CHANGE".equals(eventBusObj.getKey())) {
            ViewHelper.setTextSafe(cityNameView, SessionManager.getInstance().getSelectedCityEntity().getTitle());
            refreshList();
        }
    }
}
