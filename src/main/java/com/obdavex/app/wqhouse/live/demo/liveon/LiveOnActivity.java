/*
 * Runs the host's side of a live room: it reads the room passed in the "video" extra, picks a
 * portrait or landscape layout, and either shows a pre-start screen with a countdown or starts
 * pushing the camera stream through the shared LiveEngine. Starting the push reports the host as
 * live (status 1), applies the requested orientation to the pusher and shows upload speed.
 * Destroying the activity reports status 0, detaches the push listener and removes the countdown
 * and refresh tasks from the shared main handler. Room info reloads every 10 seconds after each
 * successful response. User actions are logged as page events through reportEvent.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetVideoLiveActInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OtherUserInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VideoLiveActListEntityWrapper;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;
import java.util.Date;

/**
 * 直播进界面
 */

public class LiveOnActivity extends BaseActivity {

    /**
     * Engine taken from the LiveSdkManager singleton in onCreate; every push, preview and config
     * call goes through it, so it must be non-null before any button is tapped.
     */
    private LiveEngine liveManager;

    private TXCloudVideoView videoView;
    private ImageView headerImage;
    private TextView agentNameText;
    private TextView watchNumText;
    private ImageView closeRoomImage;
    private ImageView micImage;
    private ImageView cameraImage;
    private TextView startTimeText;
    private TextView startCountDownText;
    private TextView startRoomText;
    private ImageView bgImage;
    private LinearLayout openTipView;
    private TextView netSpeedText;

    private TextView verticalButton;
    private TextView horizontalButton;

    private LoginEntityWrapper.LoginEntity loginUser;
    private VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean room;
    /**
     * Toggled by the mic button and passed to liveManager.setMirror, both on each tap and again in
     * startPush, so the value survives a restart of the push.
     */
    private boolean micMuted = false;

    /**
     * Only the latest countdown task is kept; showLiveInfo removes the previous one before posting
     * a new one, and onDestroy removes whatever is left.
     */
    private Runnable countDownRunnable;
    /**
     * Holds only the most recently scheduled refresh, which is the one onDestroy can cancel.
     */
    private Runnable refreshRunnable;
    /**
     * True until room info is first shown or a saved state says otherwise; it decides whether
     * onCreate chooses the layout from the room's screen_status or from the requested orientation.
     */
    private boolean firstLaunch = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and requestWindowFeature must be applied before setContentView below, or
        // Android rejects the no-title request.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The activity assumes it was started with a room under "video", as entryActivity does;
        // without it room is null and the screen_status check below throws.
        Serializable object = getIntent().getSerializableExtra("video");
        room = (VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean) object;

        liveManager = LiveSdkManager.getInstance().getListener();
        loginUser = SessionManager.getInstance().getLoginEntity();

        // A saved state means the activity is being recreated, for example after an orientation
        // change, so the page-view event is sent only on a fresh start.
        if (savedInstanceState != null) {
            firstLaunch = savedInstanceState.getBoolean("isFirst", true);
        } else {
            reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_V_0);
        }

        // On a fresh start a screen_status of "0" selects the portrait layout; after recreation
        // the requested orientation decides, so a tap on the vertical button leads to the portrait
        // layout on the next create.
        if ((firstLaunch && "0".equals(room.getScreen_status()))
                || (!firstLaunch && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            setContentView(R.layout.activity_live_on);
        } else {
            setContentView(R.layout.activity_live_on_land);
        }

        initViews();
        // Margins for the video view's log overlay; they must be set after initViews has found
        // videoView.
        videoView.setLogMargin(12, 12, 80, 60);
        loadRoomData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // stopPush uses liveManager and room, so it is skipped when no engine was obtained.
        if (liveManager != null) {
            stopPush();
            liveManager.pause();
        }

        // Both tasks repost themselves on the app-wide main handler, so they must be removed here
        // or they keep running and touching views after the activity is gone.
        if (refreshRunnable != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(refreshRunnable);
            refreshRunnable = null;
        }

        if (countDownRunnable != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
            countDownRunnable = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written as false so that any later recreation picks the layout from the requested
        // orientation rather than the room's screen_status.
        outState.putBoolean("isFirst", false);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        videoView = findViewById(R.id.video_view_full_screen);

        bgImage = findViewById(R.id.ivBg);

        headerImage = findViewById(R.id.ivHeader);
        agentNameText = findViewById(R.id.txtAgentName);
        watchNumText = findViewById(R.id.txtWatchNum);

        closeRoomImage = findViewById(R.id.ivCloseRoom);
        micImage = findViewById(R.id.ivMic);
        cameraImage = findViewById(R.id.ivCamera);

        startTimeText = findViewById(R.id.txtStartTime);
        startCountDownText = findViewById(R.id.txtStartCountDown);
        startRoomText = findViewById(R.id.txtStartRoom);
        openTipView = findViewById(R.id.viewOpenTip);
        netSpeedText = findViewById(R.id.txtNetSpeed);

        horizontalButton = findViewById(R.id.buttonHorizontal);
        verticalButton = findViewById(R.id.buttonVertical);
        // Marks whichever orientation button matches the current requested orientation; when the
        // orientation is unspecified, neither is selected.
        verticalButton.setSelected(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        horizontalButton.setSelected(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        bindClickListeners();
        // Runs after the listeners are bound because it may call startPush straight away.
        checkRoomStatus();
    }

    private void bindClickListeners() {
        // Starting the push and telling the server the live has begun are separate requests;
        // startVideoLive uses room.getId(), not the room id, and its result is ignored.
        startRoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPush();
                reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_0);

                AppEnvironment.getInstance().getEntityHelper()
                        .startVideoLive(room.getId() + "", new ResponseCallback<EntityWrapper>() {
                                    @Override
                                    public void onResponse(EntityWrapper response) {
                                    }

                                    @Override
                                    public void onErrorResponse(String url, String msg) {
                                    }
                                },

                                getSelfActivity());
            }
        });

        closeRoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SystemUtils.tryAcquire() returns true, the tap is dropped; the camera, mic
                // and orientation buttons use the same check.
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                onBackPressed();
                reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_1);
            }
        });

        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                liveManager.stopPreview();
                reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_5);
            }
        });

        micImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }

                // Flips the flag, applies it to the engine and swaps the icon between the on and
                // off drawables so the icon matches the stored state.
                micMuted = !micMuted;
                liveManager.setMirror(micMuted);
                micImage.setImageResource(micMuted ? R.drawable.pic_live_mic_off : R.drawable.pic_live_mic_on);

                reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_4);
            }
        });

        verticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_6);
                changeOrientation(true);
            }
        });

        horizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_7);
                changeOrientation(false);
            }
        });
    }

    private void checkRoomStatus() {
        // Everything starts hidden and only the status-0 branch reveals the pre-start views again.
        startRoomText.setVisibility(View.GONE);
        openTipView.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);

        try {
            // 判断开始状态
            if (room.getStatus() == 0) {
                startRoomText.setVisibility(View.VISIBLE);
                openTipView.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
            } else if (room.getStatus() == 2) {
                bgImage.setVisibility(View.VISIBLE);
                ToastUtils.showToast("直播已结束");
                onBackPressed();
            } else {
                // Any status other than 0 or 2 is treated as already live, so the push restarts
                // without waiting for the start button.
                startPush();
            }
        } catch (Exception e) {
            // Errors from the room getters are printed and swallowed, leaving the views in
            // whatever state they had reached.
            e.printStackTrace();
        }
    }

    private void changeOrientation(boolean isVertical) {
        // Tapping the button for the orientation already requested does nothing, which avoids
        // needless recreation and event work.
        if (SystemUtils.tryAcquire()
                || (isVertical && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                || (!isVertical && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            return;
        }

        if (isVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The two requests run in parallel and fill different views, so their order does not matter.
     */
    private void loadRoomData() {
        loadLiveInfo();
        loadAgentInfo();
    }

    private void loadLiveInfo() {
        AppEnvironment.getInstance().getEntityHelper()
                .getVideoLiveActInfo(room.getRoom_id(),
                        new ResponseCallback<GetVideoLiveActInfoEntityWrapper>() {
                            @Override
                            public void onResponse(GetVideoLiveActInfoEntityWrapper response) {
                                // Only successful responses reach showLiveInfo, and that is what
                                // schedules the next refresh; one failed request ends the
                                // 10-second polling.
                                showLiveInfo(response.getData());
                            }

                            @Override
                            public void onErrorResponse(String url, String msg) {
                            }
                        },
                        getSelfActivity());
    }

    private void showLiveInfo(GetVideoLiveActInfoEntityWrapper.GetVideoLiveActInfoEntity entity) {
        // Shows the live period as the begin time and end time joined by "至".
        ViewHelper.setTextSafe(startTimeText, entity.getBegin_time() + "至" + entity.getEnd_time());
        ImageLoader.getInstance().displayImage(entity.getCover_url(), bgImage, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(watchNumText, NumberUtils.formatThousands(entity.getShow_num()) + "人观看");

        // A new refresh task is created on each successful load and reloads the info after 10,000
        // ms, forming a loop of one request every 10 seconds.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                loadLiveInfo();
            }
        };
        AppEnvironment.getInstance().getMainHandler().postDelayed(refreshRunnable, 1000 * 10);

        // Each refresh restarts the countdown from the server's begin time, so the old task must
        // be removed or two would update the same text.
        if (countDownRunnable != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
        }
        Date beiginTime = DateUtil.parseDateTime(entity.getBegin_time());
        Date now = new Date();
        // An unparsable begin time falls back to now, giving 0 seconds and the "start time
        // reached" text.
        if (beiginTime == null) {
            beiginTime = now;
        }
        // Whole seconds until the start; for example, a begin time 125,500 ms ahead gives 125. A
        // start that has already passed gives a negative value.
        long seconds = (beiginTime.getTime() - now.getTime()) / 1000;
        countDownRunnable = new CountDownTask(seconds);

        AppEnvironment.getInstance().getMainHandler().post(countDownRunnable);

        // After the first successful load, onCreate no longer uses screen_status if the activity
        // is recreated.
        firstLaunch = false;
    }

    /**
     * Counts down once per second on the main handler and stops rescheduling itself once the
     * remaining time reaches zero or below.
     */
    private class CountDownTask implements Runnable {
        long remainingSeconds;

        public CountDownTask(long remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        public void run() {
            // Covers both a start time that has already passed and the end of the count; the
            // message stays and no further run is posted.
            if (remainingSeconds <= 0) {
                ViewHelper.setTextSafe(startCountDownText, "已经到开播时间啦");
                return;
            }

            // Splits the remaining seconds into days, hours, minutes and seconds; for example,
            // 90061 gives 1 day, 1 hour, 1 minute and 1 second.
            String sDay = NumberUtils.formatTwoDigits(remainingSeconds / 3600 / 24);
            String sHour = NumberUtils.formatTwoDigits(remainingSeconds / 3600 % 24);
            String sMin = NumberUtils.formatTwoDigits(remainingSeconds / 60 % 60);
            String sSec = NumberUtils.formatTwoDigits(remainingSeconds % 60);

            String sTime = "";
            // Leading parts whose formatted value is "00" are omitted, but later parts are kept
            // once a higher part is shown. For example, 125 seconds gives "02分05秒" and 86405
            // seconds gives "01天00时00分05秒", assuming formatTwoDigits pads to two digits.
            sTime += "00".equals(sDay) ? "" : sDay + "天";
            sTime += "00".equals(sDay) && "00".equals(sHour) ? "" : sHour + "时";
            sTime += "00".equals(sDay) && "00".equals(sHour) && "00".equals(sMin) ? "" : sMin + "分";
            sTime += sSec + "秒";

            ViewHelper.setTextSafe(startCountDownText, sTime + "后开始直播");
            // The task reposts itself before decrementing; this is safe because the next run
            // happens on the same main thread after this one returns.
            AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
            --remainingSeconds;
        }
    }

    /**
     * Loads the logged-in user's own profile to fill the host name and avatar; loginUser must be
     * non-null by this point.
     */
    private void loadAgentInfo() {
        ApiRequests.getInstance()
                .getOtherUserInfo(loginUser.getId(), new ResponseCallback<OtherUserInfoEntityWrapper>() {
                    @Override
                    public void onResponse(OtherUserInfoEntityWrapper response) {
                        ViewHelper.setTextSafe(agentNameText, response.getData().getName());
                        ImageLoader.getInstance()
                                .displayImage(response.getData().getImg_url(), headerImage, ImageOptions.getHeaderOptionsAlt());
                    }

                    @Override
                    public void onErrorResponse(String url, String msg) {
                    }
                }, null);
    }

    /**
     * Reports the host status to the server: 1 after the push succeeds and 0 from stopPush. Each
     * failure schedules another attempt.
     */
    private void createRoom(int status) {
        AppEnvironment.getInstance().getEntityHelper()
                .updateCompereStatus(room.getRoom_id(), status, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper response) {
                        HouseLog.info("API -> createRoom: " + status);
                        CrashReport.postCatchedException(new Throwable("11.2开始准备创建直播间：" + room.getRoom_id() + " 主播状态上报成功" + status));
                    }

                    @Override
                    public void onErrorResponse(String url, final String msg) {
                        CrashReport.postCatchedException(new Throwable("11.1 开始准备创建直播间：" + room.getRoom_id() + " 主播状态上报失败" + status + " " + msg));

                        // 上报失败后按逐渐拉长的间隔重试
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // retryCount is one field shared by every status and is never
                                // reset; once it passes 15, no more attempts are made. Status 1
                                // retries also stop after the activity is destroyed, but status 0
                                // retries, which start in onDestroy, continue.
                                if (retryCount > 15 || (status == 1 && isDestroyed())) {
                                    return;
                                }

                                createRoom(status);
                                // Each attempt sets the counter to twice its value plus one,
                                // giving 0, 1, 3, 7, 15 and then 31, which ends the retries.
                                retryCount += retryCount + 1;
                            }
                        };
                        // The delay uses the counter as it stands when the failure arrives, so the
                        // waits grow as 0, 1, 3, 7 and 15 seconds, as long as each failure arrives
                        // after the increment that follows its attempt.
                        AppEnvironment.getInstance().getMainHandler().postDelayed(r, retryCount * 1000);
                    }
                }, getSelfActivity());
    }

    int retryCount = 0;

    private void startPush() {
        // Hides the pre-start views because the live preview replaces them from here on.
        startRoomText.setVisibility(View.GONE);
        openTipView.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        liveManager.setLocalView(false, videoView);
        liveManager.setPauseImage(BitmapFactory.decodeResource(getResources(), R.drawable.pic_loading));
        liveManager.setCropRect(0, 5, 3, 2);
        liveManager.setMirror(micMuted);
        HouseLog.debug("live_room", room.getRoom_id());
        CrashReport.postCatchedException(new Throwable("1.开始准备创建直播间：" + room.getRoom_id()));
        // The room id and title are sent to the engine; only its success callback marks the room
        // as live and wires up the pusher listener.
        liveManager.sendTextWithCallback(room.getRoom_id(), room.getTitle(), new LiveListener.ReportCallback() {
            @Override
            public void onSuccess(String roomID) {
                ToastUtils.showToast("正在直播中");
                createRoom(1);
                HouseLog.info("", "API -> createRoom: 正在直播中");
                CrashReport.postCatchedException(new Throwable("10.2 开始准备创建直播间：" + room.getRoom_id() + "直播间成功，在直播中"));
                // Must run after the push succeeds because it reads the pusher's config and
                // reports the screen orientation for this room.
                onOrientationChange();

                liveManager.getPusher().setPushListener(new ITXLivePushListener() {
                    @Override
                    public void onPushEvent(int i, Bundle bundle) {

                    }

                    @Override
                    public void onNetStatus(Bundle bundle) {
                        // Reads the NET_SPEED value from the pusher's status bundle and shows it
                        // with a "KB/S" label.
                        int netSpeed = bundle.getInt("NET_SPEED");
                        HouseLog.debug("FFFFFFF", "SPD:" + netSpeed + "Kbps");
                        ViewHelper.setTextSafe(netSpeedText, netSpeed + "KB/S");
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                HouseLog.debug("ddlll", errorCode + "   " + errorDescription);
                ToastUtils.showToast(errorDescription);
                CrashReport.postCatchedException(new Throwable("10.1 开始准备创建直播间：" + room.getRoom_id() + "errCode:" + errorCode + " " + errorDescription));

                // The failure dialog has a single button, which posts an event-bus string so other
                // screens can react, and then closes this activity.
                ConfirmDialog.createDescriptionDialog(getSelfActivity(), "温馨提示", "创建直播间失败，请退出重试", "我知道了",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                de.greenrobot.event.EventBus.getDefault().post("LIVEON_ROOM_EXCETION");
                                finish();
                            }
                        }).show();
            }
        });
    }

    private void stopPush() {
        // Reports status 0 first so the server sees the host leave even if the listener cleanup
        // below fails.
        createRoom(0);

        if (liveManager.getPusher() != null) {
            liveManager.getPusher().setPushListener(null);
        }

        // The close callback only logs failures through the crash reporter, with the user id and
        // room id; success needs no handling.
        liveManager.setCallback(new LiveListener.CloseCallback() {
            @Override
            public void onError(int errCode, String msg) {
                CrashReport.postCatchedException(new Throwable(" 退出房间失败：" + "userId:" + loginUser.getId() + "roomId:" + room.getRoom_id() + "  " + errCode + "：" + msg));
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void onOrientationChange() {
        // Anything other than an explicit portrait request is treated as landscape here.
        boolean homeOrientationIsPortrait = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        TXLivePusher livePusher = liveManager.getPusher();
        TXLivePushConfig _txLivePushConfig = livePusher.getConfig();

        // Portrait sets home orientation 1 and render rotation 0, while landscape sets home
        // orientation 0. The config is read, changed and written back, because setConfig replaces
        // the whole config.
        if (homeOrientationIsPortrait) {
            _txLivePushConfig.setHomeOrientation(1);
            livePusher.setConfig(_txLivePushConfig);
            livePusher.setRenderRotation(0);
        } else {
            _txLivePushConfig.setHomeOrientation(0);
            livePusher.setConfig(_txLivePushConfig);
        }

        AppEnvironment.getInstance().getEntityHelper()
                .liveActUpdateScreenStatus(room.getRoom_id(), homeOrientationIsPortrait ? "0" : "1", new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper response) {
                    }

                    @Override
                    public void onErrorResponse(String url, String msg) {
                    }
                }, null);
    }

    @Override
    public void onBackPressed() {
        // Both branches ask the same question and log the same events; they differ only in whether
        // the portrait or landscape dialog style is used. Confirming finishes the activity, and
        // onDestroy then stops the push.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ConfirmDialog.createDialog(getSelfActivity(), "操作提示", "确认退出当前直播间吗", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_2);
                            finish();

                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_3);
                        }
                    }).show();
        } else {
            ConfirmDialog.createLandscapeDialog(getSelfActivity(), "操作提示", "确认退出当前直播间吗", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_2);
                            finish();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            reportEvent(ReportConfigs.PageLiveOnRoom.EVENT_LOR_LIVE_ON_ROOM_C_3);
                        }
                    }).show();
        }
    }

    /**
     * Builds one page-action record for this room with the broker id when a user is logged in; the
     * optional first extra argument is the stay time, which every call in this class leaves empty.
     */
    private void reportEvent(String eventId, String... args) {
        UserOperateActionEntity.UserOperateActionBean element = new UserOperateActionEntity.UserOperateActionBean();
        element.setPage(ReportConfigs.PageLiveOnRoom.PAGE_LOR_LIVE_ON_ROOM);
        element.setPage_action_code(eventId);
        element.setBusiness_id(room.getRoom_id());
        element.setBuilding_id("" + room.getBuilding_id());
        element.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null ? SessionManager.getInstance().getLoginEntity().getId() : "");
        element.setStay_time(args.length > 0 ? args[0] : "");
        ReportRecordHelper.getInstance().addEvent(element);
    }

    public static void entryActivity(Context context, VideoLiveActListEntityWrapper.VideoLiveActListEntity.ListBean object) {
        // A screen_status of "0" opens this class and any other value opens LiveOnLandActivity;
        // the room is passed as the "video" extra that onCreate reads.
        Class targetClass = "0".equals(object.getScreen_status()) ? LiveOnActivity.class : LiveOnLandActivity.class;
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("video", object);
        context.startActivity(intent);
    }
}
