/*
 * Shows a paged list of property consultants, fetched either by building or by house type.
 * entryActivity packs the caller's choices into Intent extras, onCreate copies them into fields,
 * and setupViews gives the paging list a loader that reads those fields on every page request.
 * Each page goes through the shared entity helper. A successful response hands its inner list to
 * the list's callback, and a failure hands over only the message text. The same fields also
 * configure every adapter the list creates.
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
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AgentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ConsultantByHouseTypeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.List;

public class AgentListActivity extends BaseActivity {
    private NormalTitleBar titleBar;
    private PagingNewListView pagingListView;

    /**
     * Chooses the data source: true loads agents by building id, false loads consultants by house
     * type id.
     */
    private boolean isFromBuild;
    private boolean isFromPre;
    private String buildTypeId;

    private String buildId;
    private int buildingStarSwitch;
    private String buildName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
        // Missing extras fall back to false, 0 or null, so a caller that skips entryActivity gets
        // the house-type request with a null house type id.
        isFromBuild = getIntent().getBooleanExtra("isFromBuild", false);
        isFromPre = getIntent().getBooleanExtra("isFromPre", false);
        buildTypeId = getIntent().getStringExtra("buildtype_id");
        buildId = getIntent().getStringExtra("build_id");
        buildingStarSwitch = getIntent().getIntExtra("building_star_switch", 0);
        buildName = getIntent().getStringExtra("build_name");
        // setupViews registers the loader and adapter factory before loadFirstPage asks the list
        // to reload.
        setupViews();
        loadFirstPage();
    }

    private void setupViews() {
        titleBar.setTitle("置业顾问");
        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, PagingNewListView.LoadCallback callback) {
                // The choice is made per page, but the flags are only set in onCreate, so every
                // page on one screen uses the same request.
                if (isFromBuild) {
                    loadAgentList(callback, paging);
                } else {
                    loadConsultantList(callback, paging);
                }
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                // The adapter receives the negation of isFromBuild in the position after
                // buildTypeId, so a house-type listing passes true there and a building listing
                // passes false.
                AgentListAdapter adapter = new AgentListAdapter(list, buildTypeId, !isFromBuild, isFromPre, buildingStarSwitch, buildId, buildName);
                return adapter;
            }
        });
    }

    private void loadFirstPage() {
        pagingListView.reload();
    }

    private void loadAgentList(final PagingNewListView.LoadCallback callback, final Paging paging) {
        AppEnvironment.getInstance().getEntityHelper().getConsultantByBid(paging, buildId, new ResponseCallback<AgentListEntityWrapper>() {
            @Override
            public void onResponse(AgentListEntityWrapper response) {
                handleResponse(response);
            }

            public void handleResponse(AgentListEntityWrapper ewr) {
                // Only the list inside data reaches the pager; the other fields of the wrapper are
                // dropped.
                callback.onSuccess(ewr.getData().getList());
            }

            @Override
            public void onErrorResponse(String error, String msg) {
                callback.onError(msg);
            }
        }, getSelfActivity());
    }

    private void loadConsultantList(final PagingNewListView.LoadCallback callback, final Paging paging) {
        // isFromPre is sent as the string "1" when true and "0" when false.
        AppEnvironment.getInstance().getEntityHelper().getConsultantByHouseType(paging, buildTypeId, isFromPre ? "1" : "0", new ResponseCallback<ConsultantByHouseTypeEntityWrapper>() {
            @Override
            public void onResponse(ConsultantByHouseTypeEntityWrapper response) {
                handleResponse(response);
            }

            public void handleResponse(ConsultantByHouseTypeEntityWrapper ewr) {
                callback.onSuccess(ewr.getData().getList());
            }

            @Override
            public void onErrorResponse(String error, String msg) {
                callback.onError(msg);
            }
        }, getSelfActivity());
    }

    /**
     * The extra keys here must match the ones read in onCreate; the parameter order puts isFromPre
     * second and isFromBuild fourth, unlike the field order.
     */
    public static void entryActivity(Context context, String buildTypeId, boolean isFromPre
            , String buildId, boolean isFromBuild, int buildingStarSwitch, String buildName) {
        Intent intent = new Intent(context, AgentListActivity.class);
        intent.putExtra("buildtype_id", buildTypeId);
        intent.putExtra("isFromPre", isFromPre);
        intent.putExtra("build_id", buildId);
        intent.putExtra("isFromBuild", isFromBuild);
        intent.putExtra("building_star_switch", buildingStarSwitch);
        intent.putExtra("build_name", buildName);
        context.startActivity(intent);
    }
}
