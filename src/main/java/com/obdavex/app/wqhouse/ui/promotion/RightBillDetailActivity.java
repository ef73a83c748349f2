/*
 * Loads one activity by the id in the intent and fills its picture, title and description. The
 * commit button passes a tap guard and a login check before creating an equity order. The returned
 * authorisation URL then opens in NormalWebActivity. The id field is shared by the detail request
 * and the order request.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.RightBillDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RightBillOrderEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * A deal-reward (成交奖) activity opened from a home ad (ext_id = its id): picture, title and
 * rules. Taking part creates an equity order and opens its authorisation page.
 */
public class RightBillDetailActivity extends BaseActivity {
    /**
     * Comes from the "id" extra set by enterActivity and is used for both the detail load and the
     * order.
     */
    private String rightBillId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_bill_detail);
        rightBillId = getIntent().getStringExtra("id");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txtCommit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When tryAcquire returns true the tap is dropped.
                if (SystemUtils.tryAcquire())
                    return;
                // A logged-out user is sent to code login and nothing resumes afterwards; they
                // must tap commit again.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    CodeLoginActivity.entryActivity(getSelfActivity());
                    return;
                }
                createOrder();
            }
        });
        // The detail load does not block the button. An order can be created before the detail
        // arrives, since it needs only the id.
        AppEnvironment.getInstance().getEntityHelper().getYanziActInfo(rightBillId, new ResponseCallback<RightBillDetailEntityWrapper>() {
            @Override
            public void onResponse(RightBillDetailEntityWrapper wrapper) {
                RightBillDetailEntityWrapper.RightBillDetailEntity detail = wrapper.getData();
                // The image path is made absolute before the loader fetches it.
                ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(detail.getImg()), (ImageView) findViewById(R.id.ivPic), ImageOptions.getLoadingOptions());
                ViewHelper.setTextSafe((TextView) findViewById(R.id.txtTitle), detail.getTitle());
                ViewHelper.setTextSafe((TextView) findViewById(R.id.txtContent), detail.getDescription());
            }

            @Override
            public void onErrorResponse(String errorType, String errorMsg) {
                // On failure only a toast is shown, and the views keep their layout defaults.
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    private void createOrder() {
        AppEnvironment.getInstance().getEntityHelper().createEquityOrder(rightBillId, new ResponseCallback<RightBillOrderEntityWrapper>() {
            @Override
            public void onResponse(RightBillOrderEntityWrapper wrapper) {
                // Opens the authorisation URL from the order response in the in-app web page with
                // an empty title.
                NormalWebActivity.enterActivity(getSelfActivity(), "", wrapper.getData().getCharge_grant_auth_url(), true);
            }

            @Override
            public void onErrorResponse(String errorType, String errorMsg) {
                // On failure no page opens, and the user can tap commit again.
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    /**
     * The extra name "id" must match the one onCreate reads.
     */
    public static void enterActivity(Context context, String rightBillId) {
        Intent intent = new Intent(context, RightBillDetailActivity.class);
        intent.putExtra("id", rightBillId);
        context.startActivity(intent);
    }
}
