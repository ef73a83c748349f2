package com.obdavex.app.wqhouse.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.util.ToastUtils;

/**
 * Starts an order for a house picked from a house type's sale grid ("house_id", "building_id"):
 * loads the house, then opens the order page that fits the user, the channel one for agency
 * users and the deposit one for the rest, and closes itself.
 */
public class CreateOrderNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEnvironment.getInstance().getEntityHelper().getHouseDetail("1", getIntent().getStringExtra("house_id"),
                new ResponseCallback<HouseDetailEntityWrapper>() {
                    @Override
                    public void onResponse(HouseDetailEntityWrapper wrapper) {
                        if (SessionManager.getInstance().hasAgencyId()) {
                            ChannelCheckOrderActivity.entryActivity(getSelfActivity(), wrapper.getData(), "");
                        } else {
                            CheckOrderActivity.entryActivity(getSelfActivity(), wrapper.getData(), "");
                        }
                        finish();
                    }

                    @Override
                    public void onErrorResponse(String errorType, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                        finish();
                    }
                }, getSelfActivity());
    }

    public static void entryActivity(Context context, String houseId, String buildingId) {
        Intent intent = new Intent(context, CreateOrderNewActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("building_id", buildingId);
        context.startActivity(intent);
    }
}
