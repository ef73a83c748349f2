/*
 * Lists buildings for one home-page category, taken from the BuildTypeIconBean passed in the
 * "iconBeen" extra. The bean's title becomes the screen title. Its id chooses which server query
 * each page load runs and which report page and event names the adapter gets. Ids "1" and "5" turn
 * results directly into building rows, while "2", "3" and "6" go through groupByCity, which adds
 * city header rows and keeps buildings of one city together. groupByCity remembers the last entry
 * of each page in lastEntity, so a page that continues the previous page's city does not repeat
 * its header.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeOverseasEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeRigidDemandEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

public class BuildListActivity extends BaseActivity {

    private NormalTitleBar titleBar;
    private PagingNewListView listView;
    /**
     * Read once from the intent in onCreate; null makes initListView close the screen.
     */
    private HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean iconBean;

    /**
     * Holds the selected city's id, refreshed on every page load and sent as the city argument by
     * each loader.
     */
    private String userId;
    /**
     * Last entity of the most recent page given to groupByCity, in server order rather than
     * display order; used only to decide whether the next page's first entry needs a city header.
     */
    private HomeBuildListEntityWrapper.HomeBuildListEntity lastEntity;
    /**
     * Report names handed to the adapter, set per category in loadPage.
     */
    private String pageName = "";
    private String eventName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_building_list);

        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);

        iconBean = (HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean) getIntent().getSerializableExtra("iconBeen");
        initListView();
        loadData();


    }


    private void initListView() {
        // Without a category nothing can be shown, so the screen closes before any paging listener
        // is registered.
        if (iconBean == null) {
            finish();
            return;
        }

        titleBar.setTitle(iconBean.getTitle());

        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, PagingNewListView.LoadCallback callback) {

                List<BuildingListAdapter.ListItem> itemList = new ArrayList<>();
                // The city is read again at each page load rather than once.
                userId = SessionManager.getInstance().getSelectedCityEntity().getId();
                // Each listed id sets the report names and starts one request; an id other than
                // "1", "2", "3", "5" or "6" starts no request and never calls the callback.
                switch (iconBean.getId()){
                    case "1":
                        {
                            pageName = ReportConfigs.PageAHMRigidDemand.PAGE_AHM_RIGID_DEMAND;
                            eventName = ReportConfigs.PageAHMRigidDemand.EVENT_AHM_RIGID_DEMAND_C_0;
                            loadRigidDemand(paging, callback);
                        }
                        break;
                    case "2":
                        {
                            pageName = ReportConfigs.PageAHMShopOffice.PAGE_AHM_SHOP_OFFICE;
                            eventName = ReportConfigs.PageAHMShopOffice.EVENT_AHM_SHOP_OFFICE_C_0;
                            loadShopOffice(paging, callback);
                        }
                        break;
                    case "3":
                        {
                            pageName = ReportConfigs.PageAHMTourHealth.PAGE_AHM_RIGID_DEMAND;
                            eventName = ReportConfigs.PageAHMTourHealth.EVENT_AHM_TOUR_HEALTH_C_0;
                            loadTourHealth(paging, callback);
                        }
                        break;
                    case "5":
                        {
                            // Id "5" sets no report names, so they keep their initial empty
                            // values.
                            loadBuildList(paging, callback);
                        }
                        break;
                    case "6":
                        {
                            pageName = ReportConfigs.PageAHMOversea.PAGE_AHM_OVERSEA;
                            eventName = ReportConfigs.PageAHMOversea.EVENT_AHM_OVERSEA_C_0;
                            loadOverseas(paging, callback);
                        }
                        break;
                }
            }

            @Override
            public BaseAdapter createAdapter(List pagingData) {
                // Uses pageName and eventName as last set by loadPage at the time the adapter is
                // created.
                BuildingListAdapter adapter = new BuildingListAdapter(pagingData, pageName, eventName);
                return adapter;
            }
        });

    }

    private void loadRigidDemand(Paging paging, final PagingNewListView.LoadCallback callback) {
        // Unlike the other queries, this one also sends the category title.
        AppEnvironment.getInstance().getEntityHelper().getRigidDemandBuildings(paging, userId, iconBean.getTitle() ,
                new ResponseCallback<HomeRigidDemandEntityWrapper>() {
                    @Override
                    public void onResponse(HomeRigidDemandEntityWrapper result) {
                        handleRigidDemand(result);
                    }

                    public void handleRigidDemand(HomeRigidDemandEntityWrapper result) {
                        List<BuildingListAdapter.ListItem> itemList = new ArrayList<>();
                        // Rows are built by createItems with type 1 and an empty string, the same
                        // values groupByCity uses for building rows; no city headers are added and
                        // lastEntity is not touched.
                        itemList.addAll(BuildingListAdapter.createItems(1,"", result.getData()));
                        callback.onSuccess(itemList, true);
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }

    private void loadShopOffice(Paging paging, final PagingNewListView.LoadCallback callback) {
        AppEnvironment.getInstance().getEntityHelper().getOfficeBuildings(paging, userId,
                new ResponseCallback<HomeRigidDemandEntityWrapper>() {
                    @Override
                    public void onResponse(HomeRigidDemandEntityWrapper result) {
                        handleRigidDemand(result);
                    }

                    public void handleRigidDemand(HomeRigidDemandEntityWrapper result) {
                        // Office results are split under city headers by groupByCity.
                        List<BuildingListAdapter.ListItem> dataList = groupByCity(result.getData());
                        callback.onSuccess(dataList, true);
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }

    private void loadTourHealth(Paging paging, final PagingNewListView.LoadCallback callback) {
        AppEnvironment.getInstance().getEntityHelper().getTravelBuildings(paging, userId,
                new ResponseCallback<HomeRigidDemandEntityWrapper>() {
                    @Override
                    public void onResponse(HomeRigidDemandEntityWrapper result) {
                        handleRigidDemand(result);
                    }

                    public void handleRigidDemand(HomeRigidDemandEntityWrapper result) {
                        List<BuildingListAdapter.ListItem> dataList = groupByCity(result.getData());
                        callback.onSuccess(dataList, true);
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }

    private void loadBuildList(Paging paging, final PagingNewListView.LoadCallback callback) {
        // Requests only the buildings whose ids the category carries, and shows them flat like id
        // "1".
        AppEnvironment.getInstance().getEntityHelper().getBuildingList(paging, userId, iconBean.getBuilding_ids(), 20,
                new ResponseCallback<HomeBuildListEntityWrapper>() {
                    @Override
                    public void onResponse(HomeBuildListEntityWrapper result) {
                        handleBuildList(result);
                    }

                    public void handleBuildList(HomeBuildListEntityWrapper result) {
                        List<BuildingListAdapter.ListItem> itemList = new ArrayList<>();
                        itemList.addAll(BuildingListAdapter.createItems(1,"", result.getData()));
                        callback.onSuccess(itemList, true);
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }

    private void loadOverseas(Paging paging, final PagingNewListView.LoadCallback callback) {
        AppEnvironment.getInstance().getEntityHelper().getOverseasBuildings(paging, userId,
                new ResponseCallback<HomeOverseasEntityWrapper>() {
                    @Override
                    public void onResponse(HomeOverseasEntityWrapper result) {
                        handleOverseas(result);
                    }

                    public void handleOverseas(HomeOverseasEntityWrapper result) {
                        // Overseas results are split under city headers in the same way as office
                        // and travel results.
                        List<BuildingListAdapter.ListItem> dataList = groupByCity(result.getData());
                        callback.onSuccess(dataList, true);
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }

    /**
     * Builds the rows for one page: a type-0 row holds a city title and a type-1 row holds a
     * building entity. The header is skipped when an entry's city matches the previous entry, or,
     * for the first entry, the previous page's last entity; otherwise it is added only if the city
     * has no row yet on this page. A later entry whose city already has rows is inserted right
     * after that city's last row. Example: cities [A, B, A] with no lastEntity build [hA, a1, hB,
     * b1], then the second A goes to index 2, giving [hA, a1, a2, hB, b1].
     */
    private List<BuildingListAdapter.ListItem> groupByCity(List<HomeBuildListEntityWrapper.HomeBuildListEntity> dataList) {
        List<BuildingListAdapter.ListItem> itemList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // Looked up before this entry is added, so it is always -1 when i is 0, because
                // itemList is still empty.
                int cityIndex = findCityIndex(itemList, dataList.get(i));
                if (i == 0 && lastEntity != null && lastEntity.getCity_title() != null && lastEntity.getCity_title().equals(dataList.get(i).getCity_title())) {
                    // 与上一页最后一项同城市，不再加城市标题
                } else if (i > 0 && dataList.get(i - 1).getCity_title() != null && dataList.get(i - 1).getCity_title().equals(dataList.get(i).getCity_title())) {
                    // 与前一项同城市，不再加城市标题
                } else if(cityIndex == -1) {
                    // An entry with a null city_title matches nothing, so it always gets its own
                    // header row and is appended.
                    itemList.add(new BuildingListAdapter.ListItem(0, "", dataList.get(i).getCity_title()));
                }
                // Only rows within this page's list are reordered; rows from earlier pages are not
                // revisited.
                if(i > 0 && cityIndex != -1){
                    itemList.add(cityIndex + 1, new BuildingListAdapter.ListItem(1, "", dataList.get(i)));
                }else{
                    itemList.add(new BuildingListAdapter.ListItem(1, "", dataList.get(i)));
                }
            }
            // Taken from the input order, so for [A, B, A] lastEntity is the second A even though
            // it is displayed before B.
            lastEntity = dataList.get(dataList.size() - 1);
        }
        return itemList;
    }

    /**
     * 返回同城市的最后一个楼盘项的位置，没有则返回-1
     */
    private int findCityIndex(List<BuildingListAdapter.ListItem> itemList, HomeBuildListEntityWrapper.HomeBuildListEntity bean){
        // A null or empty list has no building rows to match.
        if(itemList == null || itemList.size() <= 0){
            return -1;
        }
        // Scanning from the end returns the last matching row, so inserting at index + 1 keeps one
        // city's rows in input order.
        for(int i = itemList.size() - 1; i >= 0; i--){
            BuildingListAdapter.ListItem listItem = itemList.get(i);
            // Header rows of type 0 are skipped; the data of every type-1 row is cast to
            // HomeBuildListEntity.
            if(1 == listItem.type){
                HomeBuildListEntityWrapper.HomeBuildListEntity itemBean = (HomeBuildListEntityWrapper.HomeBuildListEntity) listItem.data;
                if(itemBean != null && itemBean.getCity_title() != null && itemBean.getCity_title().equals(bean.getCity_title())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        listView.reload();
    }

    /**
     * The bean travels as a Serializable extra under "iconBeen", the key onCreate reads back.
     */
    public static void entryActivity(Context context, HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean iconBeen) {
        Intent intent = new Intent(context, BuildListActivity.class);
        intent.putExtra("iconBeen", iconBeen);
        context.startActivity(intent);
    }
}
