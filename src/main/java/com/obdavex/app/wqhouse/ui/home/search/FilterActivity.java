/*
 * Lets the user pick area, building, property type, bedroom and price filters, and returns the
 * chosen ids to the caller as an activity result. Initial selections arrive as intent extras under
 * the same five keys the result uses. Filter options come from a copy cached in SessionManager,
 * which is fetched for the selected city when absent. populateOptions then builds one
 * FilterAdapter per grid, each headed by a "全部" entry whose value is null. The building grid's
 * adapter is created only inside the area grid's selection callback, from the area picked.
 */
package com.obdavex.app.wqhouse.ui.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.ui.widget.WarpHeightGridView;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity {

    private TextView confirmButton;
    private TextView resetButton;
    private ViewMulSwitcher multiSwitcher;

    private WarpHeightGridView areaGrid;
    private WarpHeightGridView buildingGrid;
    private WarpHeightGridView propertyGrid;
    private WarpHeightGridView houseTypeGrid;
    private WarpHeightGridView priceGrid;

    private FilterAdapter areaAdapter;
    private FilterAdapter buildingAdapter;
    private FilterAdapter propertyAdapter;
    private FilterAdapter bedroomAdapter;
    private FilterAdapter priceAdapter;
    /**
     * Ids requested by the caller, used only to preselect matching options. Reset clears them, and
     * submitFilter reads the adapters rather than these fields.
     */
    private String areaId = null;
    private String buildingId = null;
    private String propertyCateId = null;
    private String bedroomId = null;
    private String priceId = null;

    /**
     * Option items matching those ids, found while the lists are built and passed to the adapters
     * as their initial selection. Null means no option matched.
     */
    private FilterAdapter.FilterItem selectedArea = null;
    private FilterAdapter.FilterItem selectedBuilding = null;
    private FilterAdapter.FilterItem selectedPropertyCate = null;
    private FilterAdapter.FilterItem selectedBedroom = null;
    private FilterAdapter.FilterItem selectedPrice = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra comes back null, and null matches no option id.
        areaId = getIntent().getStringExtra("area");
        buildingId = getIntent().getStringExtra("building_id");
        propertyCateId = getIntent().getStringExtra("property_cate");
        bedroomId = getIntent().getStringExtra("bedroom");
        priceId = getIntent().getStringExtra("price");

        setContentView(R.layout.activity_filter);
        confirmButton = (TextView) findViewById(R.id.txtOk);
        resetButton = (TextView) findViewById(R.id.txtReset);
        multiSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        areaGrid = (WarpHeightGridView) findViewById(R.id.gridArea);
        buildingGrid = (WarpHeightGridView) findViewById(R.id.gridBuilding);
        propertyGrid = (WarpHeightGridView) findViewById(R.id.gridProperty);
        houseTypeGrid = (WarpHeightGridView) findViewById(R.id.gridHouseType);
        priceGrid = (WarpHeightGridView) findViewById(R.id.gridPrice);

        // Listeners are bound before loading so the retry handler is already in place if the first
        // fetch fails.
        bindListeners();
        loadFilters();
    }

    private void bindListeners() {
        multiSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilters();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the ids and rebuilding every grid leaves no option preselected. Nothing
                // is returned until confirm is pressed.
                areaId = null;
                buildingId = null;
                propertyCateId = null;
                bedroomId = null;
                priceId = null;
                populateOptions();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFilter();
            }
        });
    }

    private void submitFilter() {
        // These locals shadow the fields, so the result reflects the grids' current selections
        // rather than the ids passed in.
        String areaId = null, buildingId = null, propertyCateId = null, bedroomId = null, priceId = null;
        // A missing selection or the "全部" entry, whose value is null, leaves the id null.
        // Otherwise the value is cast back to the bean type its list was built from.
        if (areaAdapter.getSelectedItem() != null && areaAdapter.getSelectedItem().value != null) {
            areaId = ((HouseFilterEntityWrapper.HouseFilterEntity.AreaBean) areaAdapter.getSelectedItem().value).getId();
        }
        if (buildingAdapter.getSelectedItem() != null && buildingAdapter.getSelectedItem().value != null) {
            buildingId = ((HouseFilterEntityWrapper.HouseFilterEntity.AreaBean.BuildingsBean) buildingAdapter.getSelectedItem().value).getId();
        }
        if (propertyAdapter.getSelectedItem() != null && propertyAdapter.getSelectedItem().value != null) {
            propertyCateId = ((HouseFilterEntityWrapper.HouseFilterEntity.PropertyCateBean) propertyAdapter.getSelectedItem().value).getId();
        }
        if (bedroomAdapter.getSelectedItem() != null && bedroomAdapter.getSelectedItem().value != null) {
            bedroomId = ((HouseFilterEntityWrapper.HouseFilterEntity.BedroomBean) bedroomAdapter.getSelectedItem().value).getId();
        }
        if (priceAdapter.getSelectedItem() != null && priceAdapter.getSelectedItem().value != null) {
            priceId = ((HouseFilterEntityWrapper.HouseFilterEntity.PriceBean) priceAdapter.getSelectedItem().value).getId();
        }

        Intent data = new Intent();
        data.putExtra("area", areaId);
        data.putExtra("building_id", buildingId);
        data.putExtra("property_cate", propertyCateId);
        data.putExtra("bedroom", bedroomId);
        data.putExtra("price", priceId);
        // Every key is put even when its id is null, so the caller reads null for each filter left
        // unset.
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadFilters() {
        // The options are cached for the session, so a fetch happens only while the cache is
        // empty.
        if (SessionManager.getInstance().getHouseFilter() == null) {
            fetchFilterData();
        } else {
            populateOptions();
        }
    }

    private void fetchFilterData() {
        multiSwitcher.showLoading();
        // Clearing the cache first means a failed request leaves it null, so the retry path
        // through loadFilters fetches again.
        SessionManager.getInstance().setHouseFilter((HouseFilterEntityWrapper.HouseFilterEntity) null);
        AppEnvironment.getInstance().getEntityHelper().getHousingScreening(SessionManager.getInstance().getSelectedCityEntity().getId(), new ResponseCallback<HouseFilterEntityWrapper>() {
            @Override
            public void onResponse(HouseFilterEntityWrapper obj) {
                handleFilterResponse(obj);
            }

            public void handleFilterResponse(HouseFilterEntityWrapper obj) {
                // Cached before populating, so later visits and retries skip the network.
                SessionManager.getInstance().setHouseFilter(obj.getData());
                populateOptions();
            }

            @Override
            public void onErrorResponse(String code, String message) {
                // The error view's reload handler calls loadFilters again.
                multiSwitcher.showError();
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    private void populateOptions() {
        multiSwitcher.showContent();
        //区域选择初始化
        selectedArea = null;
        selectedBuilding = null;
        selectedPropertyCate = null;
        selectedBedroom = null;
        selectedPrice = null;

        ArrayList<FilterAdapter.FilterItem> list = new ArrayList<>();
        // The head entry has a null value, which submitFilter treats as no filter.
        list.add(new FilterAdapter.FilterItem("全部", null));
        for (HouseFilterEntityWrapper.HouseFilterEntity.AreaBean area : SessionManager.getInstance().getHouseFilter().getArea()) {
            FilterAdapter.FilterItem item = new FilterAdapter.FilterItem(area.getTitle(), area);
            list.add(item);
            // For example, with areaId "B" and areas A and B, the list becomes [全部, A, B] and item
            // B is preselected. A null areaId matches nothing.
            if (area.getId().equals(areaId)) {
                selectedArea = item;
            }
        }
        // Choosing an area rebuilds the building grid from scratch. selectedBuilding is cleared
        // first, so a building from the previous area is never kept.
        areaAdapter = new FilterAdapter(list, new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onItemSelected(FilterAdapter.FilterItem item) {
                selectedBuilding = null;
                ArrayList<FilterAdapter.FilterItem> list = new ArrayList<>();
                list.add(new FilterAdapter.FilterItem("全部", null));
                // The "全部" area lists every building of every area, with none preselected.
                if (item.value == null) {
                    for (HouseFilterEntityWrapper.HouseFilterEntity.AreaBean area : SessionManager.getInstance().getHouseFilter().getArea()) {
                        for (HouseFilterEntityWrapper.HouseFilterEntity.AreaBean.BuildingsBean building : area.getBuildings()) {
                            list.add(new FilterAdapter.FilterItem(building.getName(), building));
                        }
                    }
                } else {
                    HouseFilterEntityWrapper.HouseFilterEntity.AreaBean area = (HouseFilterEntityWrapper.HouseFilterEntity.AreaBean) item.value;
                    for (HouseFilterEntityWrapper.HouseFilterEntity.AreaBean.BuildingsBean building : area.getBuildings()) {
                        FilterAdapter.FilterItem filterItem = new FilterAdapter.FilterItem(building.getName(), building);
                        list.add(filterItem);
                        // A building is preselected only when the chosen area is the requested one
                        // and the building's id matches. Switching to another area therefore shows
                        // no building selected.
                        if (area.getId().equals(areaId) && building.getId().equals(buildingId)) {
                            selectedBuilding = filterItem;
                        }
                    }
                }

                // buildingAdapter exists only after this callback has run at least once.
                buildingAdapter = new FilterAdapter(list, selectedBuilding);
                buildingGrid.setAdapter(buildingAdapter);
            }
        }, selectedArea);
        areaGrid.setAdapter(areaAdapter);


        //楼盘类型初始化
        ArrayList<FilterAdapter.FilterItem> propertyList = new ArrayList<>();
        // The property, bedroom and price grids follow the same pattern. Each has a null-valued
        // head entry, then one item per option, and the item whose id equals the requested one is
        // passed as the initial selection.
        propertyList.add(new FilterAdapter.FilterItem("全部", null));
        for (HouseFilterEntityWrapper.HouseFilterEntity.PropertyCateBean property : SessionManager.getInstance().getHouseFilter().getProperty_cate()) {
            FilterAdapter.FilterItem item = new FilterAdapter.FilterItem(property.getTitle(), property);
            propertyList.add(item);
            if (property.getId().equals(propertyCateId)) {
                selectedPropertyCate = item;
            }
        }
        propertyAdapter = new FilterAdapter(propertyList, selectedPropertyCate);
        propertyGrid.setAdapter(propertyAdapter);

        //卧室
        ArrayList<FilterAdapter.FilterItem> bedroomList = new ArrayList<>();
        bedroomList.add(new FilterAdapter.FilterItem("全部", null));
        for (HouseFilterEntityWrapper.HouseFilterEntity.BedroomBean bedroom : SessionManager.getInstance().getHouseFilter().getBedroom()) {
            FilterAdapter.FilterItem item = new FilterAdapter.FilterItem(bedroom.getTitle(), bedroom);
            bedroomList.add(item);
            if (bedroom.getId().equals(bedroomId)) {
                selectedBedroom = item;
            }
        }
        bedroomAdapter = new FilterAdapter(bedroomList, selectedBedroom);
        houseTypeGrid.setAdapter(bedroomAdapter);

        //价格
        ArrayList<FilterAdapter.FilterItem> priceList = new ArrayList<>();
        priceList.add(new FilterAdapter.FilterItem("全部", null));
        for (HouseFilterEntityWrapper.HouseFilterEntity.PriceBean price : SessionManager.getInstance().getHouseFilter().getPrice()) {
            FilterAdapter.FilterItem item = new FilterAdapter.FilterItem(price.getTitle(), price);
            priceList.add(item);
            if (price.getId().equals(priceId)) {
                selectedPrice = item;
            }
        }
        priceAdapter = new FilterAdapter(priceList, selectedPrice);
        priceGrid.setAdapter(priceAdapter);
    }

    /**
     * Starts the screen from a fragment, so the fragment receives the result under request code
     * code. The extras use the keys onCreate reads.
     */
    public static void entryActivity4Result(Fragment fragment, String areaId, String buildingId, String propertyCate, String bedroomId, String priceId, int code) {
        Intent intent = new Intent(fragment.getActivity(), FilterActivity.class);
        intent.putExtra("area", areaId);
        intent.putExtra("building_id", buildingId);
        intent.putExtra("property_cate", propertyCate);
        intent.putExtra("bedroom", bedroomId);
        intent.putExtra("price", priceId);
        fragment.startActivityForResult(intent, code);
    }

    /**
     * Same as the fragment overload, but started from an activity. context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public static void entryActivity4Result(Context context, String areaId, String buildingId, String propertyCate, String bedroomId, String priceId, int code) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("area", areaId);
        intent.putExtra("building_id", buildingId);
        intent.putExtra("property_cate", propertyCate);
        intent.putExtra("bedroom", bedroomId);
        intent.putExtra("price", priceId);
        ((Activity) context).startActivityForResult(intent, code);
    }
}
