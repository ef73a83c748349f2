/*
 * Shows an incoming-call screen built from a LiveParamEntity extra: the caller's name, avatar and
 * building name. Accepting clears the call notification, marks LiveCallManager busy and opens
 * VideoRoomActivity with the same entity. Refusing, pressing back and a hang-up by the caller each
 * clear the notification, clear busy and close the screen. String events from the default EventBus
 * are received between onCreate and onDestroy. After registering, the hung-up flag is checked
 * once, so a hang-up that came before registration is still handled.
 */
package com.obdavex.app.wqhouse.live.demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.LiveParamEntity;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 来电界面：客户发起好房星带看请求后，经纪人在此接听或拒绝。
 * 参数 KEY_LIVE_PARAM 为 LiveCallManager 填好签名的 LiveParamEntity。
 */
public class IncomingCallActivity extends BaseActivity {

    private LiveParamEntity liveParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        liveParam = (LiveParamEntity) getIntent().getSerializableExtra("KEY_LIVE_PARAM");
        // The click handlers and onEventMainThread all use liveParam, so the screen closes before
        // wiring anything when the extra is missing.
        if (liveParam == null) {
            finish();
            return;
        }
        ImageView headerView = (ImageView) findViewById(R.id.ivHeader);
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtName), liveParam.fromUserName);
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtBuildName), liveParam.buildingName);
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(liveParam.fromUserIcon), headerView, ImageOptions.getHeaderOptionsAlt());

        findViewById(R.id.txtAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCallManager.getInstance().cancelCallNotification();
                LiveCallManager.getInstance().setBusy(true);
                Intent intent = new Intent(getSelfActivity(), VideoRoomActivity.class);
                intent.putExtra("sdk_app_id", liveParam.appId);
                intent.putExtra("", liveParam.sign);
                intent.putExtra("room_id", liveParam.roomId);
                intent.putExtra("user_id", liveParam.userId);
                // KEY_IS_FROM_CALL false tells VideoRoomActivity this side answered, so it shows
                // the entering-room tip and changes it to the in-call tip once the room is
                // entered.
                intent.putExtra("app_scene", 0);
                intent.putExtra("custom_capture", false);
                intent.putExtra("KEY_LIVE_PARAM_ENTITY", liveParam);
                intent.putExtra("KEY_IS_FROM_CALL", false);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.txtRefuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
        // Registering before the isHungUp check means a hang-up arriving in between is caught by
        // one of the two paths.
        EventBus.getDefault().register(this);
        // 对方在接听前已挂断
        if (LiveCallManager.getInstance().isHungUp()) {
            onCallerHangUp();
        }
    }

    private void refuse() {
        LiveCallManager.getInstance().cancelCallNotification();
        LiveCallManager.getInstance().refuseAsync(liveParam, 0);
        LiveCallManager.getInstance().setBusy(false);
        finish();
    }

    private void onCallerHangUp() {
        ToastUtils.showToast("对方已挂断");
        LiveCallManager.getInstance().cancelCallNotification();
        LiveCallManager.getInstance().setBusy(false);
        finish();
    }

    /**
     * LiveCallManager 收到 /live/hangUp 时发出 "LIVE_HANGUP,房间号"。
     */
    public void onEventMainThread(String event) {
        // The event has to name this call's room id, so a hang-up for another room is ignored.
        if (event != null && event.equals("LIVE_HANGUP," + liveParam.roomId)) {
            onCallerHangUp();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal, so the caller is told instead of the call being left
        // unanswered.
        refuse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate can finish before it registers, when the extra is missing, so unregister is
        // guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
