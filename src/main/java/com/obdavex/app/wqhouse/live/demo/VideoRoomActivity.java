/*
 * Runs the video room for either side of a call. onCreate stores the entity in LiveCallManager,
 * marking it busy and not hung up, adds two avatars and binds the local camera view to a
 * LiveEngine. It then calls sendTextWithCallback to enter room roomId; if that fails, the room is
 * left. leaveRoom is the single exit path. It can run only once, can notify the other side through
 * hangUp, closes the engine with setCallback, clears busy and the stored entity, and finishes. The
 * hang-up button and back both ask for confirmation first. Logout leaves and notifies, refusal and
 * a remote hang-up leave without notifying, and onDestroy leaves if nothing else has.
 */
package com.obdavex.app.wqhouse.live.demo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.live.demo.liveon.LiveEngine;
import com.obdavex.app.wqhouse.live.demo.liveon.LiveListener;
import com.obdavex.app.wqhouse.live.demo.widget.AvatarBar;
import com.obdavex.app.wqhouse.live.demo.widget.AvatarUser;
import com.obdavex.app.wqhouse.live.demo.widget.HangupDialogHelper;
import com.obdavex.app.wqhouse.live.demo.widget.VideoBuildItem;
import com.obdavex.app.wqhouse.model.entity.LiveParamEntity;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashMap;

import de.greenrobot.event.EventBus;

/**
 * 视频带看房间：客户呼叫经纪人（KEY_IS_FROM_CALL 为 true）或经纪人接听后进入，
 * 推送本地画面到 room_id 房间，可查看楼盘信息，挂断时通知对方。
 */
public class VideoRoomActivity extends BaseActivity {

    private LiveParamEntity liveParam;
    private boolean isFromCall;
    private LiveEngine liveEngine;
    private TextView tipText;
    private VideoBuildItem buildItem;
    private final LinkedHashMap<String, AvatarUser> avatars = new LinkedHashMap<>();
    /**
     * Set by the first leaveRoom, so that later events, a second confirmation or onDestroy do not
     * hang up or close the engine again.
     */
    private boolean left = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from sleeping while the activity is in front during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_room);
        liveParam = (LiveParamEntity) getIntent().getSerializableExtra("KEY_LIVE_PARAM_ENTITY");
        isFromCall = getIntent().getBooleanExtra("KEY_IS_FROM_CALL", false);
        // The activity finishes before liveEngine is created, so onDestroy's null check skips
        // leaveRoom.
        if (liveParam == null) {
            finish();
            return;
        }
        LiveCallManager.getInstance().setLiveParam(liveParam);
        // Clears a hung-up flag left over from an earlier call, because IncomingCallActivity reads
        // this flag when it opens.
        LiveCallManager.getInstance().setHungUp(false);
        LiveCallManager.getInstance().setBusy(true);

        TXCloudVideoView videoView = (TXCloudVideoView) findViewById(R.id.videoView);
        LinearLayout avatarLayout = (LinearLayout) findViewById(R.id.viewAvatars);
        tipText = (TextView) findViewById(R.id.txtTip);
        buildItem = (VideoBuildItem) findViewById(R.id.videoBuildItem);
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtBuildName), liveParam.buildingName);
        ViewHelper.setTextSafe(tipText, isFromCall ? "正在等待对方接听..." : "正在进入房间...");

        AvatarBar.addUser(liveParam.userId, avatars, avatarLayout, true);
        AvatarBar.addUser(liveParam.fromUserId, avatars, avatarLayout, false);

        findViewById(R.id.ivBuild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildItem.setVisibility(View.VISIBLE);
                buildItem.loadBuild(liveParam.buildingId, liveParam.buildingIsPre);
            }
        });
        findViewById(R.id.ivHangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmHangUp();
            }
        });

        EventBus.getDefault().register(this);

        liveEngine = LiveEngine.create(getApplicationContext());
        liveEngine.setLocalView(true, videoView);
        // The numeric room id becomes a string through + "". On success only the answering side
        // changes its tip, and the caller keeps "waiting" until an event arrives.
        liveEngine.sendTextWithCallback(liveParam.roomId + "", liveParam.buildingName, new LiveListener.ReportCallback() {
            @Override
            public void onSuccess(String roomId) {
                if (!isFromCall) {
                    ViewHelper.setTextSafe(tipText, "通话中");
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(msg);
                leaveRoom(true);
            }
        });
    }

    private void confirmHangUp() {
        // The first click listener does nothing; only the second one leaves the room and notifies
        // the other side.
        HangupDialogHelper.showHangupConfirm(getSelfActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveRoom(true);
            }
        });
    }

    /**
     * 退出房间；notifyOther 为 true 时向对方发送挂断消息。
     */
    private void leaveRoom(boolean notifyOther) {
        if (left) {
            return;
        }
        left = true;
        if (notifyOther) {
            LiveCallManager.getInstance().hangUp(liveParam);
        }
        // This passes empty close callbacks; in LiveEngineImpl, setCallback stops pushing and the
        // preview and clears the room id.
        liveEngine.setCallback(new LiveListener.CloseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        LiveCallManager.getInstance().setBusy(false);
        LiveCallManager.getInstance().setLiveParam(null);
        finish();
    }

    /**
     * LiveCallManager 发出的字符串事件："refuseCall"（对方拒绝）与 "LIVE_HANGUP,房间号"（对方挂断）；
     * 退出登录时 SessionManager 发出 "LIVE_VIDEO_ROOM_CLOSS"（关闭直播间）。
     */
    public void onEventMainThread(String event) {
        // Logout closes the room and still sends a hang-up to the other side.
        if ("LIVE_VIDEO_ROOM_CLOSS".equals(event)) {
            leaveRoom(true);
        } else if ("refuseCall".equals(event)) {
            ToastUtils.showToast("对方正忙，请稍后再试");
            leaveRoom(false);
        } else if (("LIVE_HANGUP," + liveParam.roomId).equals(event)) {
            ToastUtils.showToast("对方已挂断");
            leaveRoom(false);
        }
    }

    @Override
    public void onBackPressed() {
        confirmHangUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // If the activity is destroyed without leaving first, for example by the system, the other
        // side is still notified and the engine is closed.
        if (liveEngine != null && !left) {
            leaveRoom(true);
        }
    }
}
