/*
 * Shows one building's houses as a paged list, narrowed by four filter tabs (type, rooms, total
 * price, area) whose options the user picks in a grid panel. Filter options are fetched for the
 * selected city into filterEntity. A tab click runs selectTab, which loads that tab's options and
 * saved choices into FilterAdapter. Confirm runs setTabParams, which stores the adapter's
 * selection in that tab's list, then refreshes the list. The list loader joins each tab's ids into
 * comma-separated query arguments. The selectedTab field links these steps, so it must still name
 * the open tab when setTabParams runs.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.GetOnSaleHousesShare;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.share.ShareFlags;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.MyGridView;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseListActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private NormalTitleBar titleBar;
    private PagingNewListView listView;
    private LinearLayout callLayout;
    private RelativeLayout shareShadow;
    private LinearLayout typeLayout;
    private TextView typeText;
    private LinearLayout roomLayout;
    private TextView roomText;
    private LinearLayout moneyLayout;
    private TextView moneyText;
    private LinearLayout areaLayout;
    private TextView areaText;
    private LinearLayout selectLayout;
    private MyGridView gridView;
    private TextView resetText;
    private TextView confirmText;

    private String title;
    private String buildId;
    /**
     * Read from the intent with a default of 0. A value of 2 keeps the call layout hidden after
     * every page load.
     */
    private int areaType;

    /**
     * Stays null until loadFilterData gets a response, and selectTab does nothing while it is
     * null, so the filter tabs stay inert if that request fails.
     */
    private HouseFilterEntityWrapper.HouseFilterEntity filterEntity;

    /**
     * Choices applied to the query, one list per tab, and all empty at start. Confirm assigns the
     * adapter's own list here, and selectTab copies a list back out before the user edits it.
     */
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> typeParams = new ArrayList<>();
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> roomParams = new ArrayList<>();
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> areaParams = new ArrayList<>();
    private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> priceParams = new ArrayList<>();

    private FilterAdapter filterAdapter;
    /**
     * 0 means no panel is open; 1 to 4 name the type, room, price and area tabs, matching the
     * switches in selectTab and setTabParams.
     */
    private int selectedTab = 0;

    /**
     * Index by use in updateFilterLabel: 0 for a closed tab with no choices, 1 for an open one, 2
     * for a closed tab with choices, 3 for an open one.
     */
    private int[] arrowIcons = new int[]{
            R.drawable.pic_black_arrow_down,
            R.drawable.pic_black_arrow_up,
            R.drawable.pic_gold_arrow_down,
            R.drawable.pic_gold_arrow_up
    };

    /**
     * Index 0 colours a closed tab with no choices, 1 an open tab with no choices, and 2 any tab
     * that has choices.
     */
    private int[] colors = new int[]{
            /*深色*/
            0xff6a6a6a,
            0xff2a2a2a,

            /*金色*/
            0xffd3a863
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_list);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);
        callLayout = (LinearLayout) findViewById(R.id.viewCall);
        //分享引导
        shareShadow = (RelativeLayout) findViewById(R.id.viewShareShadow);

        typeLayout = (LinearLayout) findViewById(R.id.viewType);
        typeText = (TextView) findViewById(R.id.txtType);
        roomLayout = (LinearLayout) findViewById(R.id.viewRoom);
        roomText = (TextView) findViewById(R.id.txtRoom);
        moneyLayout = (LinearLayout) findViewById(R.id.viewMoney);
        moneyText = (TextView) findViewById(R.id.txtMoney);
        areaLayout = (LinearLayout) findViewById(R.id.viewArea);
        areaText = (TextView) findViewById(R.id.txtArea);

        selectLayout = (LinearLayout) findViewById(R.id.viewSelect);
        gridView = (MyGridView) findViewById(R.id.myGridView);
        resetText = (TextView) findViewById(R.id.txtReset);
        confirmText = (TextView) findViewById(R.id.txtConfirm);

        // The filter panel stays hidden until a tab is tapped.
        selectLayout.setVisibility(View.GONE);

        title = getIntent().getStringExtra("title");
        buildId = getIntent().getStringExtra("build_id");
        areaType = getIntent().getIntExtra("area_type", 0);

        // Must run before listView.reload(), because the paging loader that reload calls is
        // installed here.
        bindListeners();

        //加载过滤标签
        loadFilterData();

        //加载房源列表
        listView.reload();

        // Every parameter list is still empty, so each tab shows its default label and colour.
        updateTabLabels(0);

        filterAdapter = new FilterAdapter();
        gridView.setAdapter(filterAdapter);


    }

    private void bindListeners() {
        titleBar.setTitle(title);
        titleBar.setRightImage(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the toast shows and LoginChecker runs; the share only happens
                // from onLoggedIn, after the login succeeds.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", "" + buildId, "" + buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            shareHouse();
                        }
                    });
                } else {
                    shareHouse();
                }
            }
        });
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded on every tap, even when the tap goes on to do nothing.
                ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageBDMSaleingHouse.PAGE_BDM_SALEING_HOUSE,
                        ReportConfigs.PageBDMSaleingHouse.EVENT_BDM_SALEING_HOUSE_C_0);
                // The button acts only when a report entity with a non-empty URL exists, and that
                // URL is read again after login.
                if (SessionManager.getInstance().getReportEntity() != null && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                    LoginChecker.checkLogin(getSelfActivity(), "APP-quanminjingjiren", "8", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            //请求报备按钮
                            NormalWebActivity.enterActivity(getSelfActivity(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                        }
                    });
                }
            }
        });
        //分享引导
        shareShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShadow.setVisibility(View.GONE);
                // XOR flips flagBit16 in the stored share-guide flags and leaves the other bits as
                // they were.
                SessionManager.getInstance().setShareGuide(SessionManager.getInstance().getShareGuide() ^ ShareFlags.flagBit16);
            }
        });
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        roomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(4);
            }
        });

        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the adapter's list in place, then stores a copy of it for the open tab.
                // The panel stays open, because selectTab with the same tab only relabels.
                filterAdapter.clearSelection();
                setTabParams(new ArrayList<>(filterAdapter.getSelectedParams()));
                selectTab(selectedTab);
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseLog.error(SecondHouseListActivity.this.typeParams.size() + "dddddddddddddddddddddddd");
                // Must run before selectedTab is reset below, since setTabParams picks its target
                // list by selectedTab. Here the adapter's own list object is stored, not a copy.
                setTabParams(filterAdapter.getSelectedParams());
                selectLayout.setVisibility(View.GONE);
                // The refresh runs loadPage again, which reads the newly stored lists through
                // joinIds.
                reloadList();
                selectedTab = 0;
                updateTabLabels(selectedTab);
            }
        });

        // Setting even a null listener makes the panel clickable, so taps on its background are
        // consumed rather than passing to the list beneath.
        selectLayout.setOnClickListener(null);

        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging page, final PagingNewListView.LoadCallback callback) {
                // Each filter goes to the server as a comma-separated id string; a tab with no
                // choices sends an empty string.
                AppEnvironment.getInstance().getEntityHelper().selectHouses(page, buildId, joinIds(roomParams), joinIds(typeParams), joinIds(areaParams), joinIds(priceParams), new ResponseCallback<HouseInfoEntityWrapper>() {
                    @Override
                    public void onResponse(HouseInfoEntityWrapper response) {
                        handleHouseInfo(response);
                    }

                    public void handleHouseInfo(HouseInfoEntityWrapper data) {
                        //领取分享积分提示
                        if ((SessionManager.getInstance().getShareGuide() & ShareFlags.flagBit16) == ShareFlags.flagBit16
                                && SessionManager.getInstance().getCheckIntegralShowEntity() != null
                                && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() == 1 ) {
                            shareShadow.setVisibility(View.GONE);
                        } else {
                            shareShadow.setVisibility(View.GONE);
                        }

                        callback.onSuccess(data.getData(), true);
                        // The call layout ends up visible only when areaType is not 2 and the
                        // report entity exists with a non-empty URL; every other case hides it.
                        if (areaType != 2) {
                            if (SessionManager.getInstance().getReportEntity() != null) {
                                if (SessionManager.getInstance().getReportEntity() == null || !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                                    callLayout.setVisibility(View.VISIBLE);
                                } else {
                                    callLayout.setVisibility(View.GONE);
                                }
                            } else {
                                callLayout.setVisibility(View.GONE);
                            }
                        } else {
                            callLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(String requestCode, String errorMsg) {
                    }

                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // Each loaded page is rendered by SecondHouseAdapter.
                return new SecondHouseAdapter(list);
            }
        });
    }

    /**
     * Passing 0 draws every tab as closed; a value of 1 to 4 highlights that tab's arrow.
     */
    private void updateTabLabels(int selected) {
        updateFilterLabel(typeText, "业态", selected == 1, typeParams);
        updateFilterLabel(roomText, "户型", selected == 2, roomParams);
        updateFilterLabel(moneyText, "总价", selected == 3, priceParams);
        updateFilterLabel(areaText, "面积", selected == 4, areaParams);
    }

    /**
     * With no choices the label shows the default text. With one choice it shows that choice's
     * title. With several it shows the first title when its id is empty, since select-all stores
     * the "全部" entry first, and otherwise "多选". Any tab with choices uses the gold colour.
     */
    private void updateFilterLabel(TextView textView, String defaultText, boolean selected, List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> params) {
        if (params.size() < 1) {
            ViewHelper.setTextSafe(textView, defaultText);
            setTextColorAndIcon(textView, selected ? colors[1] : colors[0], selected ? arrowIcons[1] : arrowIcons[0]);
        } else {
            if (params.size() > 1) {
                if (TextUtils.isEmpty(params.get(0).getId())) {
                    ViewHelper.setTextSafe(textView, params.get(0).getTitle());
                } else {
                    ViewHelper.setTextSafe(textView, "多选");
                }
            } else {
                ViewHelper.setTextSafe(textView, params.get(0).getTitle());
            }
            setTextColorAndIcon(textView, colors[2], selected ? arrowIcons[3] : arrowIcons[2]);
        }
    }

    private void setTextColorAndIcon(TextView textView, int textColor, int iconRes) {
        textView.setTextColor(textColor);
        // Only the right-hand drawable is set; the left, top and bottom are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(iconRes), null);
    }

    private void selectTab(int tabId) {
        if (filterEntity == null) {
            return;
        }
        // Labels update before the same-tab check, so tapping the open tab again only redraws the
        // labels and leaves the panel showing.
        updateTabLabels(tabId);

        if (tabId == selectedTab) {
            return;
        }
        selectLayout.setVisibility(View.VISIBLE);

        // Both lists are fresh copies, so the "全部" entry that setItems inserts never reaches
        // filterEntity's own lists. The option objects are still shared, though, so their select
        // flags are reset.
        List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> filterItems = new ArrayList<>();
        List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selectedItems = new ArrayList<>();

        switch (tabId) {
            case 1: //业态
                filterItems.addAll(filterEntity.getProperty_cate());
                selectedItems.addAll(typeParams);
                break;
            case 2: //户型
                filterItems.addAll(filterEntity.getBedroom());
                selectedItems.addAll(roomParams);
                break;
            case 3: //总价
                filterItems.addAll(filterEntity.getPrice());
                selectedItems.addAll(priceParams);
                break;
            case 4: //面积
                filterItems.addAll(filterEntity.getArea2());
                selectedItems.addAll(areaParams);
                break;
        }

        // setItems must come first, because it clears the select flags and replaces the adapter's
        // selection list, which setSelectedParams then overwrites.
        filterAdapter.setItems(filterItems);
        filterAdapter.setSelectedParams(selectedItems);
        filterAdapter.notifyDataSetChanged();

        selectedTab = tabId;
    }

    /**
     * Writes to the list named by selectedTab; with selectedTab at 0 nothing is stored.
     */
    private void setTabParams(List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selected) {
        switch (this.selectedTab) {
            case 1: //业态
                typeParams = selected;
                break;
            case 2: //户型
                roomParams = selected;
                break;
            case 3: //总价
                priceParams = selected;
                break;
            case 4: //面积
                areaParams = selected;
                break;
        }
    }

    /**
     * Skips empty ids, so the "全部" entry never reaches the query. For example, ids "", "3" and "5"
     * become "3,5": the comma follows each id except the one at the last index.
     */
    private String joinIds(List<? extends HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> parms) {
        String filledIds = "";
        for (int i = 0; i < parms.size(); i++) {
            if (!TextUtils.isEmpty(parms.get(i).getId())) {
                filledIds += parms.get(i).getId();
                if (i < parms.size() - 1) {
                    filledIds += ",";
                }
            }
        }
        return filledIds;
    }

    private void reloadList() {
        listView.refresh();
    }

    private void loadFilterData() {
        // The shared filter cache is cleared before the request, so it holds nothing until this
        // city's response arrives.
        SessionManager.getInstance().setHouseFilter((HouseFilterEntityWrapper.HouseFilterEntity) null);
        AppEnvironment.getInstance().getEntityHelper().getHousingScreening(SessionManager.getInstance().getSelectedCityEntity().getId(), new ResponseCallback<HouseFilterEntityWrapper>() {
            @Override
            public void onResponse(HouseFilterEntityWrapper response) {
                handleFilterData(response);
            }

            public void handleFilterData(HouseFilterEntityWrapper data) {
                // Stored both in the session and in filterEntity; the latter is what enables the
                // filter tabs.
                SessionManager.getInstance().setHouseFilter(data.getData());
                filterEntity = data.getData();
            }

            @Override
            public void onErrorResponse(String requestCode, String errorMsg) {
            }
        }, null);
    }

    private void shareHouse() {
        // The dialog is dismissed on both success and error. On success with no data, nothing else
        // happens.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().getShareProjects(buildId, new ResponseCallback<GetOnSaleHousesShare>() {
            @Override
            public void onResponse(GetOnSaleHousesShare response) {
                handleShareData(response);
            }

            public void handleShareData(GetOnSaleHousesShare share) {
                loadingDialog.dismiss();
                ShareEntityWrapper data = share.getData();
                if (data != null) {
                    // Both the short and long share URLs get the sharer's details appended before
                    // the share screen opens.
                    ShareUtilActivity.entryActivity(SecondHouseListActivity.this, 6,
                            "" + buildId, data.getShare_title(), data.getShare_content(),
                            data.getShare_wxtimeline_title(), data.getShare_sms_content(),
                            appendSharePhone(data.getShare_url()),
                            appendSharePhone(data.getShare_longurl()), SystemUtils.formatImageUrl(data.getImg()), "1", 4);
                }
            }

            @Override
            public void onErrorResponse(String requestCode, String errorMsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    //在分享链接后附加分享人的手机号和姓名
    private String appendSharePhone(String url) {
        // If the URL or the phone is empty, the URL comes back unchanged. Otherwise both values
        // are percent-encoded and appended after "&" if the URL already has "?", or after "?" if
        // it does not.
        String phone = SessionManager.getInstance().getLoginEntity().getPhone();
        String name = SessionManager.getInstance().getLoginEntity().getName();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(phone)) {
            return (url.contains("?") ? url + "&" : url + "?") + "share_phone=" + Uri.encode(phone) + "&share_name=" + Uri.encode(name);
        }
        return url;
    }

    /**
     * Extra keys must match the ones onCreate reads: "title", "build_id" and "area_type".
     */
    public static void entryActivity(Context context, String buildId, String title, int areaType) {
        Intent intent = new Intent(context, SecondHouseListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("build_id", buildId);
        intent.putExtra("area_type", areaType);
        context.startActivity(intent);
    }

    /**
     * Grid adapter for one tab's options, with a synthetic "全部" entry at position 0. selectAllMode
     * records that "全部" is chosen, and selectedParams is the list handed back to the activity.
     */
    public class FilterAdapter extends BaseAdapter {
        List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> items = new ArrayList<>();

        private List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selectedParams;
        private boolean selectAllMode = false; //选择全部模式

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * Keeps the given list and changes it: "全部" (empty id) goes in at index 0 only when there
         * are options, every select flag is reset, and the selection starts empty.
         */
        public void setItems(List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> list) {
            HouseFilterEntityWrapper.HouseFilterEntity.CommonParms all = new HouseFilterEntityWrapper.HouseFilterEntity.CommonParms();
            all.setId("");
            all.setTitle("全部");

            this.items = list;
            if (list.size() > 0) this.items.add(0, all);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(false);
            }
            this.selectedParams = new ArrayList<>();
        }

        public List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> getSelectedParams() {
            return selectedParams;
        }

        /**
         * A saved selection whose first entry has an empty id came from selectAll, so only "全部" is
         * marked. Otherwise each saved item is found with indexOf, which matches by equals, and is
         * marked.
         */
        public void setSelectedParams(List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> list) {
            this.selectedParams = list;
            if (list.size() > 0 && TextUtils.isEmpty(list.get(0).getId())) {
                this.items.get(0).setSelect(true);
                this.selectAllMode = true;
            } else {
                this.selectAllMode = false;
                for (HouseFilterEntityWrapper.HouseFilterEntity.CommonParms parms : list) {
                    int index = items.indexOf(parms);
                    if (index > -1) {
                        items.get(index).setSelect(true);
                    }
                }
                this.notifyDataSetChanged();
            }
        }

        /**
         * Empties selectedParams in place, so any other holder of this same list object sees it
         * emptied too.
         */
        public void clearSelection() {
            this.selectedParams.clear();
            this.selectAllMode = false;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(false);
            }
            this.notifyDataSetChanged();
        }

        /**
         * The selection becomes every item including "全部" at index 0, which updateFilterLabel and
         * setSelectedParams both detect by its empty id. Only the "全部" cell is drawn as selected.
         */
        private void selectAll() {
            this.selectedParams.clear();
            this.selectedParams.addAll(items);

            this.selectAllMode = true;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelect(false);
            }
            this.items.get(0).setSelect(true);

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public HouseFilterEntityWrapper.HouseFilterEntity.CommonParms getItemAt(int position) {
            return items.get(position);
        }

        /**
         * Recycled rows reuse the ViewHolder stored in the view's tag, and every bind replaces the
         * click listener, so it always acts on the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_second_house_fliter, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final HouseFilterEntityWrapper.HouseFilterEntity.CommonParms parms = getItemAt(position);

            ViewHelper.setTextSafe(holder.titleText, parms.getTitle());
            holder.titleText.setSelected(parms.isSelect());
            final ViewHolder finalHolder = holder;
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell's look flips at once, before the model is updated below.
                    finalHolder.titleText.setSelected(!finalHolder.titleText.isSelected());
                    // Tapping "全部" switches select-all on or off for the whole grid.
                    if (position == 0) {//全选按钮
                        if (!selectAllMode) {
                            selectAll();
                        } else {
                            clearSelection();
                        }
                    } else {
                        // Picking a single option first leaves select-all mode. For example,
                        // tapping the second option while all are chosen clears everything, then
                        // adds that one option alone.
                        if (selectAllMode) {
                            clearSelection();
                        }
                        if(selectedParams.contains(parms)){
                            parms.setSelect(false);
                            selectedParams.remove(parms);
                        }else{
                            parms.setSelect(true);
                            selectedParams.add(parms);
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            final TextView titleText;

            ViewHolder(View view) {
                titleText = (TextView) view.findViewById(R.id.txtContent);
            }
        }
    }
}
