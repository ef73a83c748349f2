/*
 * Lists the activities returned by getMySignActivities in a paging list view, fetching each page
 * through the entity helper and wrapping the rows in MyEventAdapter. Tapping a row opens
 * NewEventTeamDetailActivity for that row's activity. While the screen exists it stays registered
 * on the default EventBus and reloads the whole list whenever an EVENT_CHANGE key arrives. It also
 * holds a scan path that checks camera and storage permissions before opening CaptureActivity for
 * a result.
 */
package com.obdavex.app.wqhouse.ui.event;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyEventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyEventActivity extends BaseActivity {

    private PagingNewListView listView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event);
        // Pairs with the unregister in onDestroy, so the bus stops calling onEvent once the
        // activity is destroyed.
        EventBus.getDefault().register(this);

        listView = (PagingNewListView) findViewById(R.id.pagingListView);
        backButton = (ImageView) findViewById(R.id.ivBack);

        setListeners();
        // The first page is requested through the paging loader installed in setListeners, which
        // is why setListeners must run before this call.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setNoDataMsg("还未参与活动哦");

        listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback loadCallback) {

                // Each request passes the list's Paging object. On success the page's entries go
                // to loadCallback. On failure the message goes both to loadCallback and to a
                // toast.
                AppEnvironment.getInstance().getEntityHelper().getMySignActivities(paging, new ResponseCallback<MyEventEntityWrapper>() {
                    @Override
                    public void onResponse(MyEventEntityWrapper result) {
                        handleResult(result);
                    }

                    public void handleResult(MyEventEntityWrapper result) {
                        loadCallback.onSuccess(result.getData().getList());
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        loadCallback.onError(msg);
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());

            }

            @Override
            public BaseAdapter createAdapter(List dataList) {
                return new MyEventAdapter(dataList);
            }
        });

        listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // When SystemUtils.tryAcquire returns true, the tap is ignored and no detail
                // screen opens.
                if (SystemUtils.tryAcquire()) {
                    return;
                }

                // The row's ListBean wraps the activity entity, and only that entity's id is
                // passed to the detail screen.
                MyEventEntityWrapper.DataBean.ListBean listBean = (MyEventEntityWrapper.DataBean.ListBean) parent.getAdapter().getItem(position);
                EventEntityWrapper.EventEntity eventEntity = listBean.getAct();
                NewEventTeamDetailActivity.entryActivity(getSelfActivity(), eventEntity.getId());

            }
        });
    }

    /**
     * Shows a toast and opens the login screen for a user who is not logged in. It launches
     * CaptureActivity with request code 1001 only once both the camera and storage permissions are
     * held.
     */
    private void startScan() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
        }
        // Without camera and storage permission, explain first and request them on confirm
        if (!PermissionUtils.hasPermissions(getSelfActivity(), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {

            ConfirmDialog dialog = ConfirmDialog.createDialog(getSelfActivity(),
                    "权限申请声明",
                    "使用相机相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    "我知道了",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtils.requestPermissions(getSelfActivity(),
                                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                                    new PermissionUtils.PermissionCallback2() {
                                @Override
                                public void hasPermission(List<String> grantedPermissions, boolean all) {
                            // The capture screen opens only when all requested permissions were
                            // granted; a partial grant or a denial does nothing.
                            if (all) {
                                Intent openCameraIntent = new Intent();
                                openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
                                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(openCameraIntent, 1001);
                            }
                        }

                                @Override
                        public void noPermission(List<String> deniedPermissions, boolean never) {

                        }
                    });
                        }
                    });
            // Touching outside the explanation does not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Returning here leaves the launch to the permission callback, so the capture screen
            // never opens without both permissions.
            return;
        }

        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(openCameraIntent, 1001);
    }


    private void refreshList() {
        listView.reload();
    }

    /**
     * EventBus calls this for each posted EventBusObject because of the onEvent method name. Only
     * the EVENT_CHANGE key triggers a reload; other keys are ignored.
     */
    public void onEvent(EventBusObject obj) {
        if ("EVENT_CHANGE".equals(obj.getKey())) {
            refreshList();
        }
    }

    /**
     * Starts this screen from any Context without extras; the screen loads its own list.
     */
    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, MyEventActivity.class);
        context.startActivity(intent);
    }


}
