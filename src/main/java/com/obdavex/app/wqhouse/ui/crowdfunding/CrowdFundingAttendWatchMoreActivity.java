/*
 * Screen that lists, page by page, the participants of one crowdfunding act. entryActivity puts
 * the act id and the serialized act entity into the intent, and onCreate reads them back. onCreate
 * then registers the paging loader and the row click handler, and only after that asks the list to
 * reload. Each page request sends the paging state and the act id to the entity helper. On success
 * the page data goes to the list's callback; on failure the message goes to that callback and is
 * also shown as a toast. Tapping a row opens the participant detail screen.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingWatchMoreEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;

import java.util.List;

public class CrowdFundingAttendWatchMoreActivity extends BaseActivity {
    /**
     * Not used for loading pages; it is only passed on to the detail screen.
     */
    private CrowdFundingEntityWrapper.CrowdFundingEntity fundingEntity;
    /**
     * Sent with every page request and passed on to the detail screen.
     */
    private String actId;
    private PagingNewListView pagingListView;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crowd_funding_attent_watch_more);
        pagingListView = (PagingNewListView) findViewById(R.id.pagingListView);
        Intent intent = getIntent();
        actId = intent.getStringExtra("act_id");
        // The cast only works for the value that entryActivity stores under this key; if the extra
        // is missing, the value is null.
        fundingEntity = (CrowdFundingEntityWrapper.CrowdFundingEntity) intent.getSerializableExtra("crowdFundingEntity");
        // The loader must be registered before reload, because it is the only code here that
        // fetches pages.
        initListeners();
        loadFirstPage();
    }

    private void initListeners() {
        pagingListView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging p, final PagingNewListView.LoadCallback callback) {

                AppEnvironment.getInstance().getEntityHelper().getCrowdFundingWatchList(p, actId, new ResponseCallback<CrowdFundingWatchMoreEntityWrapper>() {
                    @Override
                    public void onResponse(CrowdFundingWatchMoreEntityWrapper response) {
                        handleResponse(response);
                    }

                    public void handleResponse(CrowdFundingWatchMoreEntityWrapper entity) {
                        // The page's data list goes to the list view, which builds its adapter
                        // through createAdapter below.
                        callback.onSuccess(entity.getData());
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMessgage) {
                        // The list's callback and the toast both get the same message; the error
                        // code is ignored.
                        callback.onError(errorMessgage);
                        ToastUtils.showToast(errorMessgage);
                    }
                }, getSelfActivity());

            }

            @Override
            public BaseAdapter createAdapter(List datas) {
                // The list is untyped, but the click handler casts items to OrderArray, so each
                // page must hold items of that type.
                return new CrowdFundingAttendAdapter(datas);
            }
        });

        pagingListView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray orderArray = (CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray) parent.getAdapter().getItem(position);
                // The detail screen gets the tapped participant's user id together with this
                // screen's act id and entity.
                CrowdFundingParticipateDetailActivity.entryActivity(getSelfActivity(), orderArray.getUser().getId(), actId, fundingEntity);
            }
        });

    }




    private void loadFirstPage() {
        pagingListView.reload();
    }

    /**
     * The extra keys must match the ones that onCreate reads. The entity goes in as a Serializable
     * extra, which getSerializableExtra reads back.
     */
    public static void entryActivity(Context context, String actId, CrowdFundingEntityWrapper.CrowdFundingEntity crowdFundingEntity) {
        Intent intent = new Intent(context, CrowdFundingAttendWatchMoreActivity.class);
        intent.putExtra("act_id", actId);
        intent.putExtra("crowdFundingEntity", crowdFundingEntity);
        context.startActivity(intent);
    }

}
