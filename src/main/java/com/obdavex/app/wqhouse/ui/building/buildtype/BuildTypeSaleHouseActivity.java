/*
 * Fetches one house type's detail by the buildtype_id extra and fills a grid with its whole house
 * list. Each cell click goes through LoginChecker.checkLogin, and once onLoggedIn runs, it opens
 * order creation for that house and its building.
 */
package com.obdavex.app.wqhouse.ui.building.buildtype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.BuildTypeDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.order.CreateOrderNewActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

/**
 * All houses on sale of one house type (the detail screen shows at most nine). A tap asks for
 * login and then creates an order for that house, as on the detail screen.
 */
public class BuildTypeSaleHouseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_type_sale_house);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        final GridView gridView = (GridView) findViewById(R.id.gridview);
        titleBar.setTitle("在售房源");

        // Null when the activity is opened without this extra; it is passed to getHouseTypeDetail
        // as is.
        String buildTypeId = getIntent().getStringExtra("buildtype_id");
        AppEnvironment.getInstance().getEntityHelper().getHouseTypeDetail(buildTypeId, new ResponseCallback<BuildTypeDetailEntityWrapper>() {
            @Override
            public void onResponse(BuildTypeDetailEntityWrapper response) {
                // A response without data leaves the grid with no adapter, so the screen stays
                // empty and no message is shown.
                if (response.getData() == null) {
                    return;
                }
                // The adapter is built only after the response arrives, so the grid shows nothing
                // while loading.
                BuildTypeSaleHouseAdapter adapter = new BuildTypeSaleHouseAdapter(response.getData().getHouse_list());
                adapter.setOnHouseClickListener(new BuildTypeSaleHouseAdapter.OnHouseClickListener() {
                    @Override
                    public void onHouseClick(final BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean item) {
                        // The building id is passed twice, each time turned into a string by
                        // concatenation. The order screen opens only from onLoggedIn.
                        LoginChecker.checkLogin(getSelfActivity(), "houses_source", "2", item.getBuilding_id() + "", item.getBuilding_id() + "", new LoginCallback() {
                            @Override
                            public void onLoggedIn() {
                                // The house id and building id come from the tapped item, captured
                                // as final, so each cell orders its own house.
                                CreateOrderNewActivity.entryActivity(getSelfActivity(), item.getId() + "", item.getBuilding_id() + "");
                            }
                        });
                    }
                });
                gridView.setAdapter(adapter);
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // Failure only shows the message. There is no retry, and the grid stays empty.
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    public static void entryActivity(Context context, String buildTypeId) {
        Intent intent = new Intent(context, BuildTypeSaleHouseActivity.class);
        intent.putExtra("buildtype_id", buildTypeId);
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context should be an Activity.
        context.startActivity(intent);
    }
}
