/*
 * A fragment that lists the agent's houses in a paged list and has a scan button that opens a QR
 * code camera screen. The paged list drives its own loading: reload triggers loadPage, which
 * fetches a page through the entity helper and passes the data or the error back to the list's
 * callback. Page views, clicks and time on screen are logged through reportEvent, which builds a
 * report bean and adds it to ReportRecordHelper. The scan flow checks login, then camera and
 * storage permission, then launches the capture screen with request code 1001. onActivityResult
 * hands the scanned text to QrCodeHandler.
 */
package com.obdavex.app.wqhouse.ui.agent.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.house.AgentHouseDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import java.util.List;

public class AgentHouseFragment extends BaseFragment {

    LoadingDialog loadingHelper;

    private PagingNewListView houseList;
    private ImageView scanButton;

    /**
     * Wall-clock milliseconds of the last onResume and onPause; their difference is reported as
     * the stay time.
     */
    private long resumeTime = 0, pauseTime = 0;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The layout is inflated with no parent, so its root layout params from XML are not
        // resolved against the container.
        return inflater.inflate( R.layout.fragment_agent_home, null );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // Views are looked up once the fragment's view exists. The first page is requested only
        // after the listeners are set, so the paging loader is in place before reload runs.
        houseList = (PagingNewListView)getView().findViewById( R.id.pagingListView );
        scanButton = (ImageView)getView().findViewById(R.id.ivScan);
        setListeners();
        loadFirstPage();
    }

    @Override
    public void onResume() {
        resumeTime = System.currentTimeMillis();
        reportEvent( ReportConfigs.PageAHLAgentHouseList.EVENT_AHL_AGENT_HOUSE_LIST_V_0, "");
        super.onResume();
    }

    @Override
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        // Stay time example: a resume at 10000 ms and a pause at 13500 ms reports "3500".
        reportEvent( ReportConfigs.PageAHLAgentHouseList.EVENT_AHL_AGENT_HOUSE_LIST_V_1,"",
                (pauseTime - resumeTime)+"");
        super.onPause();
    }

    /**
     * stayTime is an optional varargs; only its first value is used, and an empty string is sent
     * when none is passed. The broker id falls back to an empty string when there is no login
     * entity.
     */
    private void reportEvent(String eventId, String houseId, String... stayTime) {
        UserOperateActionEntity.UserOperateActionBean item = new UserOperateActionEntity.UserOperateActionBean();
        item.setPage(ReportConfigs.PageAHLAgentHouseList.PAGE_AHL_AGENT_HOUSE_LIST);
        item.setPage_action_code(eventId);
        item.setBroker_user_id(SessionManager.getInstance().getLoginEntity()!=null?SessionManager.getInstance().getLoginEntity().getId():"");
        item.setStay_time(stayTime.length > 0?stayTime[0]:"");
        item.setHouse_id(houseId);
        ReportRecordHelper.getInstance().addEvent(item);
    }

    private void setListeners() {
        houseList.setOnPagingListener( new PagingNewListView.PagingLoader() {

            @Override
            public void loadPage( Paging paging, final PagingNewListView.LoadCallback callback ) {
                AppEnvironment.getInstance().getEntityHelper().getMyHouses(paging, new ResponseCallback<HouseInfoEntityWrapper>() {
                    @Override
                    public void onResponse( HouseInfoEntityWrapper object ) {
                        applyHouses(object);
                    }

                    private void applyHouses(HouseInfoEntityWrapper arrayWrapper) {
                        callback.onSuccess(arrayWrapper.getData());
                    }

                    @Override
                    public void onErrorResponse( String code, String message ) {
                        // An error is passed to the list and also shown to the user as a toast.
                        callback.onError(message);
                        ToastUtils.showToast(message);
                    }
                }, getSelfActivity());
            }

            @Override
            public BaseAdapter createAdapter( List dataList ) {
                // The adapter is built on the data list that the paging view passes in.
                return new HouseListAdapter( dataList );
            }

        } );

        houseList.setOnItemClickListener( new PagingNewListView.ItemClickListener() {

            @Override
            public void onItemClick3( AdapterView<?> parent, View view, int position, long id ) {
                // When tryAcquire returns true the tap is dropped, with no report and no
                // navigation.
                if ( SystemUtils.tryAcquire() ) {
                    return;
                }

                // Items are cast to HouseDetailEntity, so the adapter's items must be of that
                // type. The house id is reported before the detail screen opens.
                HouseDetailEntityWrapper.HouseDetailEntity entity = (HouseDetailEntityWrapper.HouseDetailEntity)parent.getAdapter().getItem( position );
                reportEvent( ReportConfigs.PageAHLAgentHouseList.EVENT_AHL_AGENT_HOUSE_LIST_C_0, entity.getId());

                AgentHouseDetailActivity.entryActivity( getSelfActivity(), entity );
            }
        } );

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent( ReportConfigs.PageAHLAgentHouseList.EVENT_AHL_AGENT_HOUSE_LIST_C_1, "");
                startScan();
            }
        });
    }

    private void loadFirstPage() {
        houseList.reload();
    }

    private void startScan() {
        // Scanning requires login. Without it the user is sent to the code login screen and no
        // permission is requested.
        if(!SessionManager.getInstance().isLoggedIn()){
            //未登录，请先登录
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            return;
        }

        // Both camera and external storage permission are needed. If either is missing, an
        // explanation dialog appears first, and the system request happens only after the user
        // confirms.
        if(!PermissionUtils.hasPermissions(getSelfActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ConfirmDialog dialog = ConfirmDialog.createDialog(getSelfActivity(), "权限申请声明", "使用相机相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    PermissionUtils.requestPermissions(getSelfActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback2() {
                        @Override
                        public void hasPermission(List<String> strings, boolean all) {
                            // The capture screen opens only when every requested permission is
                            // granted. A partial or denied grant does nothing, since noPermission
                            // is empty.
                            if(all) {
                                Intent openCameraIntent = new Intent();
                                openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
                                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(openCameraIntent, 1001);
                            }
                        }

                        @Override
                        public void noPermission(List<String> strings, boolean b) {

                        }
                    });
                }
            });
            // Touching outside cannot dismiss the dialog, so the user must choose one of its two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else {
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 1001 is the value that onActivityResult checks.
            startActivityForResult(openCameraIntent, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1001 is handled. The scanned text is read from the
        // "result" extra and handed to QrCodeHandler.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1001){
                //扫描二维码返回结果
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                QrCodeHandler handler = new QrCodeHandler(getSelfActivity());
                handler.handleScanResult(result);
            }
        }
    }

}
