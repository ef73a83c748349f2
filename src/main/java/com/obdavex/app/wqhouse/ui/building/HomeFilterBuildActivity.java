/*
 * Screen for searching buildings by keyword, city and four filter tabs (area, room type, price,
 * use) over a paging list. Opening a tab fills one shared multi-choice panel from filterEntity,
 * which comes from a separate options request; setParams copies the panel's selection into that
 * tab's list, keyed by currentTab. requestPage sends the keyword, the city or chosen area ids, and
 * the other lists as comma-joined ids, and hands the result to the list through the callback kept
 * in pagingController. A CITY_CHANGE event from EventBus reloads the city, the filter options and
 * the list.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.HomeFilerBuildEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.widget.ClearEditText;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HomeFilterBuildActivity extends BaseActivity {

    private NormalTitleBar titleBar;
    //过滤框
    private ClearEditText searchEditText;
    //城市名称
    private TextView cityNameView;
    //区域和筛选
    private LinearLayout areaLayout;
    private TextView areaText;
    //户型和筛选
    private LinearLayout roomLayout;
    private TextView roomText;
    //售价和筛选
    private LinearLayout moneyLayout;
    private TextView moneyText;
    //用途和筛选
    private LinearLayout useLayout;
    private TextView useText;
    //列表
    private PagingNewListView pagingListView;
    //筛选选择
    private LinearLayout selectLayout;
    private LinearLayout priceTitleLayout;
    private TextView priceTotalText;
    private TextView priceUnitText;
    private ListView listView;
    private TextView resetText;
    private TextView confirmText;
    //已选择
    private LinearLayout selectMsgLayout;
    private LinearLayout searchAboutLayout;
    private TextView selectMsgText;
    private TextView clearSelectText;
    private TextView noDataText;
    private TextView recommendTitleText;

    /**
     * Filter options for the selected city; null until loadFilterOptions succeeds and again after
     * a city change, and selectTab refuses to open any tab while it is null.
     */
    private HouseFilterEntityWrapper.HouseFilterEntity filterEntity;
    private FilterBuildAdapter filterAdapter;
    private String cityId;
    private String keyword;

    /**
     * Chosen items per category. setParams replaces these lists rather than editing them, and
     * requestPage and the tab labels read them; price has two lists, one per priceMode.
     */
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> areaParams = new ArrayList<>();
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> roomParams = new ArrayList<>();
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> priceParams = new ArrayList<>();
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> price2Params = new ArrayList<>();
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> useParams = new ArrayList<>();

    //0=无，1=区域，2=户型，3=价格，4=用途
    private int currentTab = 0;
    // 0=总价，1=单价
    private int priceMode = 0;
    /**
     * Callback from the list's most recent loadPage; responses to older requests are dropped
     * rather than reported to this one.
     */
    private PagingNewListView.LoadCallback pagingController;
    /**
     * Read from the "isFirstIn" extra, true when the extra is absent, and set back to true on a
     * city change.
     */
    private boolean firstIn;

    /**
     * Indexed by bindFilterText: 0 and 1 are used for a tab with nothing chosen (inactive,
     * active), 2 and 3 for a tab with a selection (inactive, active).
     */
    private int[] ARROW_ARR = new int[]{R.drawable.pic_black_arrow_down, R.drawable.pic_black_arrow_up, R.drawable.pic_arrow_blue_down, R.drawable.pic_arrow_blue_up};
    /**
     * Text colours for a tab: 0 when inactive with nothing chosen, 1 when active with nothing
     * chosen, 2 whenever the tab has a selection.
     */
    private int[] COLOR_ARR = new int[]{0xFF6A6A6A, 0xFF2A2A2A, 0xFF198CFD};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_fliter_build);

        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        //过滤框
        searchEditText = (ClearEditText) findViewById(R.id.txtFilter);
        //城市名称
        cityNameView = (TextView) findViewById(R.id.txtCityName);
        //区域和筛选
        areaLayout = (LinearLayout) findViewById(R.id.viewArea);
        areaText = (TextView) findViewById(R.id.txtArea);
        //户型和筛选
        roomLayout = (LinearLayout) findViewById(R.id.viewRoom);
        roomText = (TextView) findViewById(R.id.txtRoom);
        //售价和筛选
        moneyLayout = (LinearLayout) findViewById(R.id.viewMoney);
        moneyText = (TextView) findViewById(R.id.txtMoney);
        //用途和筛选
        useLayout = (LinearLayout) findViewById(R.id.viewUse);
        useText = (TextView) findViewById(R.id.txtUse);
        //列表
        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
        //筛选选择
        selectLayout = (LinearLayout) findViewById(R.id.viewSelect);
        priceTitleLayout = (LinearLayout) findViewById(R.id.viewPriceTitle);
        priceTotalText = (TextView) findViewById(R.id.txtPriceTotal);
        priceUnitText = (TextView) findViewById(R.id.txtPriceUnit);
        listView = (ListView) findViewById(R.id.listviewContent);
        resetText = (TextView) findViewById(R.id.txtReset);
        confirmText = (TextView) findViewById(R.id.txtConfirm);
        //已选择
        selectMsgLayout = (LinearLayout) findViewById(R.id.viewSelectMsg);
        selectMsgText = (TextView) findViewById(R.id.txtSelectMsg);
        clearSelectText = (TextView) findViewById(R.id.txtclearSelect);
        searchAboutLayout = (LinearLayout) findViewById(R.id.viewSearchAbout);
        noDataText = (TextView) findViewById(R.id.noDataView);
        recommendTitleText = (TextView) findViewById(R.id.txtRecommandTitle);

        // The paging listener is registered inside initListeners, before refreshList asks the list
        // to reload.
        firstIn = getIntent().getBooleanExtra("isFirstIn", true);
        EventBus.getDefault().register(this);
        initListeners();
        this.refreshList();
        this.loadFilterOptions();
        // The adapter is only used from click handlers and selectTab, so creating it after the
        // first requests are sent is enough.
        filterAdapter = new FilterBuildAdapter();
        // All param lists are still empty here, so this shows every tab with its default label and
        // inactive style.
        updateTabStates(currentTab);
        priceTotalText.setSelected(true);
    }

    private void initListeners() {
        titleBar.setTitle("搜索楼盘");
        //加载城市信息
        this.loadCurrentCity();
        cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.entryActivity(getSelfActivity());
            }
        });

        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, PagingNewListView.LoadCallback callback) {
                // Each page load replaces the stored callback, which is what lets requestPage drop
                // responses that belong to an older load.
                HomeFilterBuildActivity.this.pagingController = callback;
                HomeFilterBuildActivity.this.requestPage(paging);
            }

            @Override
            public BaseAdapter createAdapter(List data) {
                return new BuildDetailAdapter(data);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done, or a hardware Enter counted only on key down, so one press does
                // not trigger two reloads; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(HomeFilterBuildActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                    keyword = searchEditText.getText().toString();
                    refreshList();
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is updated on every edit, but the list is only reloaded by the
                // editor action above, a confirmed filter or a city change.
                keyword = searchEditText.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // panel's background are consumed by the panel.
        selectLayout.setOnClickListener(null);
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset empties the open tab's selection and refreshes its label and the summary,
                // but leaves the panel open and does not reload the list.
                filterAdapter.clearSelection();
                setParams(filterAdapter.getSelectedItems());
                updateTabStates(currentTab);
                updateSelectedText();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm stores the open tab's selection, reloads the list, then makes every tab
                // inactive and puts the price panel back into total-price mode for the next time
                // it opens.
                selectLayout.setVisibility(View.GONE);
                setParams(filterAdapter.getSelectedItems());
                refreshList();
                updateSelectedText();
                updateTabStates(currentTab);
                currentTab = 0;
                updateTabStates(currentTab);
                priceMode = 0;
                priceTotalText.setSelected(true);
                priceUnitText.setSelected(false);
            }
        });

        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the open tab's selection before switching; when no tab is open, currentTab
                // is 0 and setParams changes nothing.
                setParams(filterAdapter.getSelectedItems());
                selectTab(1);
            }
        });
        roomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setParams(filterAdapter.getSelectedItems());
                selectTab(2);
            }
        });
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setParams(filterAdapter.getSelectedItems());
                selectTab(3);
            }
        });
        useLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setParams(filterAdapter.getSelectedItems());
                selectTab(4);
            }
        });

        priceTotalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching price mode saves the selection under the old mode first, then reopens
                // tab 3 so the panel shows the other price list; selectTab lets tab 3 reopen for
                // this reason.
                setParams(filterAdapter.getSelectedItems());
                priceMode = 0;
                priceTotalText.setSelected(true);
                priceUnitText.setSelected(false);
                selectTab(3);
            }
        });
        priceUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setParams(filterAdapter.getSelectedItems());
                priceMode = 1;
                priceTotalText.setSelected(false);
                priceUnitText.setSelected(true);
                selectTab(3);
            }
        });
        clearSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the summary, resets every category to empty and reloads; the
                // adapter keeps its old selection, but selectTab reapplies the now empty lists the
                // next time a tab opens.
                selectMsgLayout.setVisibility(View.GONE);
                resetFilters();
                refreshList();
            }
        });
    }

    private void loadCurrentCity() {
        // The id is kept for requests and is used in place of area ids when no area is chosen.
        this.cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
        ViewHelper.setTextSafe(this.cityNameView, SessionManager.getInstance().getSelectedCityEntity().getTitle());
    }

    private void refreshList() {
        this.pagingListView.reload();
    }

    private void requestPage(Paging paging) {
        // Captures the callback for this request; if another load replaces pagingController before
        // the response arrives, both handlers below return without touching the list.
        final PagingNewListView.LoadCallback callback = this.pagingController;
        // Area ids are sent in the region slot, with the city id used when none is chosen: no
        // areas gives cityId, areas with ids "12" and "15" give "12,15". The other lists are sent
        // as joined ids, empty when nothing is chosen.
        AppEnvironment.getInstance().getEntityHelper().getFilteredBuildings(paging, keyword, TextUtils.isEmpty(joinIds(areaParams)) ? cityId : joinIds(areaParams), joinIds(roomParams), joinIds(useParams), joinIds(price2Params), joinIds(priceParams), new ResponseCallback<HomeFilerBuildEntityWrapper>() {
            @Override
            public void onResponse(HomeFilerBuildEntityWrapper response) {
                if (callback != HomeFilterBuildActivity.this.pagingController) {
                    return;
                }
                bindData(response);
            }

            private void bindData(HomeFilerBuildEntityWrapper response) {
                // The recommend title, no-data text and search-about views are hidden before the
                // page data goes to the list.
                recommendTitleText.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
                searchAboutLayout.setVisibility(View.GONE);
                callback.onSuccess(response.getData());

            }

            @Override
            public void onErrorResponse(String errCode, String errMessage) {
                if (callback != HomeFilterBuildActivity.this.pagingController) {
                    return;
                }
                callback.onError(errMessage);
            }
        }, this.getSelfActivity());
    }

    /**
     * Requests page 1 with 20 rows for the city alone, with an empty keyword and no filters, and
     * reports to whatever callback is currently stored, without the check requestPage makes for an
     * older load.
     */
    private void loadFirstPage() {
        Paging paging = new Paging();
        paging.setSize(20);
        paging.setPage(1);
        AppEnvironment.getInstance().getEntityHelper().getFilteredBuildings(paging, "", cityId, "", "", "", "", new ResponseCallback<HomeFilerBuildEntityWrapper>() {
            @Override
            public void onResponse(HomeFilerBuildEntityWrapper response) {
                bindData(response);
            }

            private void bindData(HomeFilerBuildEntityWrapper response) {
                HomeFilterBuildActivity.this.pagingController.onSuccess(response.getData());
            }

            @Override
            public void onErrorResponse(String errCode, String errMessage) {
                HomeFilterBuildActivity.this.pagingController.onError(errMessage);
            }
        }, this.getSelfActivity());


    }

    private void loadFilterOptions() {
        // The session's filter is cleared before the request. On success the same data is stored
        // both in the session and in filterEntity; on error both stay null, so the tabs do not
        // open.
        SessionManager.getInstance().setHouseFilter((HouseFilterEntityWrapper.HouseFilterEntity) null);
        AppEnvironment.getInstance().getEntityHelper().getHousingScreening(SessionManager.getInstance().getSelectedCityEntity().getId(), new ResponseCallback<HouseFilterEntityWrapper>() {
            @Override
            public void onResponse(HouseFilterEntityWrapper response) {
                saveFilter(response);
            }

            private void saveFilter(HouseFilterEntityWrapper response) {
                SessionManager.getInstance().setHouseFilter(response.getData());
                filterEntity = response.getData();
            }

            @Override
            public void onErrorResponse(String errCode, String errMessage) {

            }
        }, null);
    }

    private void resetFilters() {
        // Fresh lists replace the old ones, so lists already handed to the adapter or to an
        // earlier request are not changed.
        this.areaParams = new ArrayList<>();
        this.roomParams = new ArrayList<>();
        this.priceParams = new ArrayList<>();
        this.price2Params = new ArrayList<>();
        this.useParams = new ArrayList<>();
        this.updateTabStates(0);
    }

    private void updateSelectedText() {
        // Builds the summary in the order area, room, total price, unit price, use, putting "、"
        // only between non-empty parts: area "A" and unit price "B" with nothing else chosen give
        // "A、B". The summary row is hidden when the result is empty.
        String selectText = "";
        selectText += joinTitles(areaParams);
        if (!TextUtils.isEmpty(selectText) && !TextUtils.isEmpty(joinTitles(roomParams))) {
            selectText += "、";
        }
        selectText += joinTitles(roomParams);
        if (!TextUtils.isEmpty(selectText) && !TextUtils.isEmpty(joinTitles(priceParams))) {
            selectText += "、";
        }
        selectText += joinTitles(priceParams);
        if (!TextUtils.isEmpty(selectText) && !TextUtils.isEmpty(joinTitles(price2Params))) {
            selectText += "、";
        }
        selectText += joinTitles(price2Params);
        if (!TextUtils.isEmpty(selectText) && !TextUtils.isEmpty(joinTitles(useParams))) {
            selectText += "、";
        }
        selectText += joinTitles(useParams);
        if (TextUtils.isEmpty(selectText)) {
            selectMsgLayout.setVisibility(View.GONE);
        } else {
            selectMsgLayout.setVisibility(View.VISIBLE);
        }
        ViewHelper.setTextSafe(selectMsgText, selectText);
    }

    private void setParams(List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selected) {
        // Writes into the list of the tab that is currently open; for the price tab, priceMode
        // decides which of the two price lists receives the selection.
        switch (currentTab) {
            case 1: {
                this.areaParams = selected;
                break;
            }
            case 2: {
                this.roomParams = selected;
                break;
            }
            case 3: {
                if (this.priceMode == 0) {
                    this.priceParams = selected;
                } else {
                    this.price2Params = selected;
                }
                break;
            }
            case 4: {
                this.useParams = selected;
                break;
            }

        }
    }

    private void selectTab(int toTab) {
        // Reopening the tab that is already open does nothing, except for price, so that a price
        // mode switch can redraw it; nothing opens while the options are missing.
        if (toTab == currentTab && toTab != 3)
            return;
        if (filterEntity == null)
            return;
        selectLayout.setVisibility(View.VISIBLE);
        priceTitleLayout.setVisibility(View.GONE);
        updateTabStates(toTab);
        // The shown and selected lists are new copies, so the adapter never holds the activity's
        // param lists themselves.
        List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> showItemList = new ArrayList<>();
        List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selectedItemList = new ArrayList<>();
        switch (toTab) {
            case 1: {
                showItemList.addAll(filterEntity.getArea());
                selectedItemList.addAll(this.areaParams);
                break;
            }
            case 2: {
                showItemList.addAll(filterEntity.getBedroom());
                selectedItemList.addAll(this.roomParams);
                break;
            }
            case 3: {
                if (priceMode == 0) {
                    showItemList.addAll(filterEntity.getPrice());
                    selectedItemList.addAll(this.priceParams);
                } else {
                    showItemList.addAll(filterEntity.getPrice2());
                    selectedItemList.addAll(this.price2Params);
                }
                priceTitleLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                showItemList.addAll(filterEntity.getProperty_cate());
                selectedItemList.addAll(this.useParams);
                break;
            }
        }


        filterAdapter.setItems(showItemList);
        filterAdapter.applySelected(selectedItemList);
        filterAdapter.notifyDataSetChanged();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(filterAdapter);
        // currentTab is updated last, so the next setParams call stores the selection under the
        // tab that was just shown.
        currentTab = toTab;
    }

    private void updateTabStates(int activeTab) {
        bindFilterText(areaText, "区域", activeTab == 1, areaParams);
        bindFilterText(roomText, "户型", activeTab == 2, roomParams);
        bindFilterText(moneyText, "价格", activeTab == 3, priceMode == 0 ? priceParams : price2Params);
        bindFilterText(useText, "用途", activeTab == 4, useParams);
    }

    private void bindFilterText(TextView textView, String defaultText, boolean selected, List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selectedItemList) {
        // One item shows its title. Several items show "多选", unless the first item has an empty
        // id, in which case that first item's title is shown. A tab with a selection always uses
        // colour 2 and one of the blue arrows; a tab without one shows its default text.
        if (selectedItemList.size() >= 1) {
            if (selectedItemList.size() > 1) {
                if (TextUtils.isEmpty(selectedItemList.get(0).getId())) {
                    ViewHelper.setTextSafe(textView, selectedItemList.get(0).getTitle());
                } else {
                    ViewHelper.setTextSafe(textView, "多选");
                }
            } else {
                ViewHelper.setTextSafe(textView, selectedItemList.get(0).getTitle());
            }
            setTextStyle(textView, COLOR_ARR[2], selected ? ARROW_ARR[3] : ARROW_ARR[2]);

        } else {
            ViewHelper.setTextSafe(textView, defaultText);
            setTextStyle(textView, selected ? COLOR_ARR[1] : COLOR_ARR[0], selected ? ARROW_ARR[1] : ARROW_ARR[0]);
        }
    }

    private void setTextStyle(TextView textView, int color, int arrow) {
        textView.setTextColor(color);
        // The arrow is drawn on the right of the text, at its own size.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrow), null);
    }

    /**
     * Items with an empty id add nothing: ids "3" and "5" give "3,5", and an empty id followed by
     * "3" gives "3". An empty list gives "".
     */
    private String joinIds(List<? extends HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> valueList) {
        String result = "";
        for (int i = 0; i < valueList.size(); i++) {
            if (!TextUtils.isEmpty(valueList.get(i).getId())) {
                result += valueList.get(i).getId();
                if (i < valueList.size() - 1) {
                    result += ",";
                }
            }
        }
        return result;
    }

    /**
     * Same walk as joinIds, but it joins titles with "、"; items with an empty id are left out of
     * the summary even when bindFilterText shows their title on the tab.
     */
    private String joinTitles(List<? extends HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> valueList) {
        String result = "";
        for (int i = 0; i < valueList.size(); i++) {
            if (!TextUtils.isEmpty(valueList.get(i).getId())) {
                result += valueList.get(i).getTitle();
                if (i < valueList.size() - 1) {
                    result += "、";
                }
            }
        }
        return result;
    }

    /**
     * The extra is read in onCreate as firstIn, which is true when the extra is absent.
     */
    public static void entryActivity(Context context, boolean isFirstIn) {
        Intent intent = new Intent(context, HomeFilterBuildActivity.class);
        intent.putExtra("isFirstIn", isFirstIn);
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no city events are delivered to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventBusObject event) {

        // A city change reloads the city id and label, clears the chosen areas and reloads the
        // filter options, then the list. The other chosen params are kept as they are.
        if ("CITY_CHANGE".equals(event.getKey())) {
            this.firstIn = true;
            this.loadCurrentCity();
            this.areaParams = new ArrayList<>();
            // Clearing the options keeps every tab closed until the new city's options arrive.
            this.filterEntity = null;
            this.loadFilterOptions();
            this.updateTabStates(currentTab);
            this.updateSelectedText();
            this.refreshList();
        }
    }
}
