/*
 * Shows one user's participation records for a single crowdfunding activity. The activity ID, the
 * user ID and the crowdfunding entity come in through the intent built by entryActivity. The
 * header tab is filled from the entity before any loading starts. The switcher then shows loading
 * while the participation detail is fetched. On success the returned order list is filtered in
 * place and passed to the record module. On failure the switcher shows its error state, and its
 * reload action fetches again.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingParticipateDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 众筹购买订单详情
 */
public class CrowdFundingParticipateDetailActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backView;

    private ViewMulSwitcher switcher;

    private CrowdFundingOrderMessageTabItem messageTabItem;
    private CrowdFundingUsersAttendRecordModule attendRecordModule;


    /**
     * Read from the "act_id" extra; also passed on when the header tab opens the activity detail
     * screen.
     */
    private String actId;// 众筹活动id
    /**
     * The "" default is replaced in onCreate by the "user_id" extra, which can be null if the
     * extra is absent.
     */
    private String userId = "";//用户id

    /**
     * Holds the list returned by the last successful load; filterOrders removes entries from it in
     * place.
     */
    private List<CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean> orderList;
    /**
     * Comes from the intent, not from the network, so the header and the record rows show the
     * entity as it was when the screen opened.
     */
    private CrowdFundingEntityWrapper.CrowdFundingEntity crowdFunding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_funding_participate_detail);

        titleView = (TextView) findViewById(R.id.txtCrowdFundingOrderDetailMainTitle);
        backView = (ImageView) findViewById(R.id.ivBack);

        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);

        messageTabItem = (CrowdFundingOrderMessageTabItem) findViewById(R.id.crowdFundingOrderMessageTabItem);
        attendRecordModule = (CrowdFundingUsersAttendRecordModule) findViewById(R.id.crowdFundingUsersAttendRecordModule);

        // The extra keys here must match the ones written in entryActivity.
        Intent intent = getIntent();

        actId = intent.getStringExtra("act_id");
        userId = intent.getStringExtra("user_id");
        crowdFunding = (CrowdFundingEntityWrapper.CrowdFundingEntity) intent.getSerializableExtra("crowdFundingEntity");

        // Listeners are attached and views filled from the intent entity before loadData, so the
        // reload and back actions already work while the request is pending.
        bindListeners();

        initViews();

        loadData();
    }

    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reloading repeats the whole fetch, including showing the loading state again.
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        messageTabItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrowdFundingDetailActivity.entryActivity(getSelfActivity(), actId);
            }
        });
    }

    private void initViews() {
        ViewHelper.setTextSafe(titleView, "");
        // The header tab is bound with the fixed value "0"; its status views are then hidden.
        messageTabItem.bindEntity(crowdFunding, "0");
        messageTabItem.hideStatusViews();
    }

    /**
     * Runs on create and on every reload; only one of onResponse or onErrorResponse updates the
     * switcher.
     */
    private void loadData() {
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingParticipateDetail(userId, actId, new ResponseCallback<CrowdFundingParticipateDetailEntityWrapper>() {
            @Override
            public void onResponse(CrowdFundingParticipateDetailEntityWrapper resp) {
                onDetailLoaded(resp);
            }

            public void onDetailLoaded(CrowdFundingParticipateDetailEntityWrapper resp) {
                switcher.showContent();

                // Replaces the previous list entirely, so each reload filters a fresh server list.
                orderList = resp.getData();
                filterOrders();
            }

            @Override
            public void onErrorResponse(String code, String message) {
                switcher.showError();
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    /**
     * Keeps only orders whose refund is not "0" and whose status is "1", removing the rest through
     * the iterator. Example: refund "0" is dropped whatever the status; refund "2" with status "1"
     * is kept; refund "2" with status "2" is dropped. The list must support removal.
     */
    private void filterOrders() {
        for (Iterator<CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean> iterator = orderList.iterator(); iterator.hasNext(); ) {
            CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean order = iterator.next();

            if (!"0".equals(order.getRefund())) {
                if (!"1".equals(order.getStatus())) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }

        // The module receives the filtered list, so it never sees the dropped orders.
        attendRecordModule.bindRecords(orderList, crowdFunding);
    }

    /**
     * Writes the same three extras that onCreate reads. The entity is stored as a Serializable
     * extra.
     */
    public static void entryActivity(Context context, String userId, String actId, CrowdFundingEntityWrapper.CrowdFundingEntity crowdFundingEntity) {
        Intent intent = new Intent(context, CrowdFundingParticipateDetailActivity.class);
        intent.putExtra("act_id", actId);
        intent.putExtra("user_id", userId);
        intent.putExtra("crowdFundingEntity", crowdFundingEntity);

        context.startActivity(intent);
    }
}
