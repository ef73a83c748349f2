/*
 * Shows a paged list of houses narrowed by a search keyword and by filter choices returned from
 * FilterActivity, with a count of matches above the list. onCreate binds the views and wires the
 * listeners. It then clears the session's filter options, starts fetching them for the selected
 * city and reloads the list. Each page request reads the filter fields and keyword as they are
 * when it runs, so a change only takes effect on the next load. A filter result with request code
 * 101 stores the new choices and repeats the same clear, fetch and reload sequence.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.home.search.FilterActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BuildFilterHouseActivity extends BaseActivity {

    private PagingNewListView listView;
    private ImageView backButton;
    private ImageView filterButton;
    private EditText searchEdit;
    private TextView houseCountText;

    /**
     * Current filter choices: they stay null until FilterActivity returns RESULT_OK, are passed to
     * FilterActivity whenever it is opened, and go into every house query.
     */
    private String area;
    private String buildingId;
    private String propertyCate;
    private String bedroom;
    private String price;
    /**
     * Search text used by page loads; both the text watcher and the search key write it, so it can
     * hold typed text that has not been submitted yet.
     */
    private String keyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_filter_house);
        backButton = (ImageView) findViewById(R.id.ivBack);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        houseCountText = (TextView) findViewById(R.id.txtHouseNum);
        filterButton = (ImageView) findViewById(R.id.ivFliter);
        listView = (PagingNewListView) findViewById(R.id.pagingListView);

        // The paging listener that supplies loadPage and createAdapter is registered here, before
        // loadFilterAndRefresh first calls reload.
        initListeners();
        loadFilterAndRefresh();
    }

    private void initListeners() {
        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, PagingNewListView.LoadCallback callback) {
                // The keyword field is read each time a page is requested, not captured when the
                // listener is created.
                loadHouses(callback, paging, keyword);
            }

            @Override
            public BaseAdapter createAdapter(List pagingData) {
                return new HouseListAdapter(pagingData);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is the one onActivityResult matches; the current filter values
                // are passed along with it.
                FilterActivity.entryActivity4Result(
                        getSelfActivity(), area, buildingId, propertyCate, bedroom, price, 101);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())){//搜索、完成或回车键
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method manager reports itself
                    // active; the keyword is then taken from the field and the list reloaded.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(BuildFilterHouseActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                    keyword = searchEdit.getText().toString();
                    listView.reload();
                    // Returning true consumes the search, done or enter action; any other action
                    // returns false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps keyword in step with every edit, so a page load after an edit uses the
                // edited text even if search was never pressed.
                keyword = searchEdit.getText().toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadFilterAndRefresh() {
        loadFilterOptions();
        // Runs right after the options request is sent and does not wait for its response.
        listView.reload();
    }

    private void loadFilterOptions() {
        // Clears the stored options first, so until the new response arrives the session holds
        // null rather than an earlier result; the cast picks the setter overload that takes a
        // HouseFilterEntity.
        SessionManager.getInstance().setHouseFilter((HouseFilterEntityWrapper.HouseFilterEntity)null);
        // Options are fetched for the session's selected city, not the chosen area; an error
        // response is ignored and leaves the session filter null.
        AppEnvironment.getInstance().getEntityHelper().getHousingScreening(SessionManager.getInstance().getSelectedCityEntity().getId(),
                new ResponseCallback<HouseFilterEntityWrapper>() {
                    @Override
                    public void onResponse(HouseFilterEntityWrapper result) {
                        applyFilterWrapper(result);
                    }

                    public void applyFilterWrapper(HouseFilterEntityWrapper wrapper) {
                        SessionManager.getInstance().setHouseFilter(wrapper.getData());
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                    }
                }, null);
    }

    private void loadHouses(final PagingNewListView.LoadCallback callback, final Paging paging, String keyword){
        // The selected city is the default; a non-empty area from the filter screen replaces it,
        // e.g. area null or "" keeps the city id, while area "A1" sends "A1".
        String cityId = SessionManager.getInstance().getSelectedCityEntity().getId();
        if(!TextUtils.isEmpty(area)){
            cityId = area;
        }
        AppEnvironment.getInstance().getEntityHelper().getKeywordHouseInfos(paging, cityId, buildingId, propertyCate, bedroom, price, keyword,
                new ResponseCallback<HouseInfoEntityWrapper>() {
                    @Override
                    public void onResponse(HouseInfoEntityWrapper result) {
                        applyHouseWrapper(result);
                    }

                    public void applyHouseWrapper(HouseInfoEntityWrapper wrapper) {
                        List<HouseDetailEntityWrapper.HouseDetailEntity> dataList = new ArrayList<>();
                        dataList = wrapper.getData();
                        // The total is read from the first entry's total_size. An empty first page
                        // shows "共有0套房源"; an empty later page keeps the count shown.
                        int total = 0;
                        if (dataList.size() > 0) {
                            total = dataList.get(0).getTotal_size();
                        }
                        if (dataList.size() > 0 || paging.getPage() == 1) {
                            ViewHelper.setTextSafe(houseCountText, "共有" + total  + "套房源");
                        }
                        callback.onSuccess(dataList, true);
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                        // On failure the list view is told through onError and the message is also
                        // shown as a toast; the count text is left as it was.
                        callback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }

    /**
     * Starts the screen with no extras, so all filter fields and the keyword begin as null.
     */
    public static void entryActivity(Context context){
        Intent intent = new Intent(context, BuildFilterHouseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Matches the code used when opening FilterActivity; a result other than RESULT_OK
            // leaves the filters and the list untouched.
            case 101:
                if(resultCode == RESULT_OK){

                    // Every filter field is overwritten, so an extra missing from the result
                    // resets that filter to null.
                    area = data.getStringExtra("area");
                    buildingId = data.getStringExtra("building_id");
                    propertyCate = data.getStringExtra("property_cate");
                    bedroom = data.getStringExtra("bedroom");
                    price = data.getStringExtra("price");

                    // The keyword is kept, so the reload combines the new filters with the current
                    // search text.
                    loadFilterAndRefresh();
                }
                break;
        }
    }

}
