/*
 * Drives the agent's personal screen. It binds views once the host activity exists and wires each
 * tappable item to an analytics report followed by a navigation or action. The name and avatar are
 * kept in sync through EventBus user-info events. Page views are reported on resume, and on pause
 * the visible duration is reported using the resumeTime/pauseTime pair. The scan, live and
 * video-chat entries first check runtime permissions, show a ConfirmDialog explanation before
 * requesting any, and proceed only when granted. The exam entry is fetched silently at startup to
 * decide whether it is visible, then fetched again on tap to open its URL; scan results come back
 * through onActivityResult under request code 1001.
 */
package com.obdavex.app.wqhouse.ui.agent.mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallalix.zxing.activity.CaptureActivity;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.live.demo.liveon.LiveRomeListActivity;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.InviteRegisterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LiveParamEntity;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyExamUrlEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.agent.mine.verify.AgentMyVerifyActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AgentMineFragment extends BaseFragment {
    private FrameLayout titleBar;

    private LoadingDialog loadingDialog;
    private ImageView scanView;
    private ImageView avatarView;
    private TextView myDetailView;
    private TextView agentNameView;
    private TextView verifyView;
    private TextView settingView;
    private TextView inviteView;
    private TextView videoExitView;
    private TextView liveOnView;
    /**
     * Snapshot of the session's live parameters. It is re-read in onResume and again just before
     * video chat; startLiveChat checks and refreshes its saveTime.
     */
    private LiveParamEntity liveParam;
    private TextView myExamView;
    /**
     * Last exam data received by requestExamUrl. A null value or an empty URL keeps the exam entry
     * hidden.
     */
    private MyExamUrlEntityWrapper.DataBean examData;
    /**
     * Wall-clock milliseconds. For example, resuming at 1,000,000 and pausing at 1,045,000 reports
     * a stay time of "45000".
     */
    private long resumeTime = 0, pauseTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not resolved
        // against the container; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_agent_mine, null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration here is paired with unregistration in onDestroy. A USER_INFO_CHANGE event
        // is only received while this registration is active.
        EventBus.getDefault().register(this);

        // getView() returns the view built in onCreateView, so lookups are safe at this point but
        // not before onCreateView has returned.
        titleBar = (FrameLayout) getView().findViewById(R.id.viewTitleBar);
        scanView = (ImageView) getView().findViewById(R.id.ivScan);
        settingView = (TextView) getView().findViewById(R.id.txtSetting);
        myDetailView = (TextView) getView().findViewById(R.id.txtMyDetail);
        agentNameView = (TextView) getView().findViewById(R.id.txtAgentName);
        verifyView = (TextView) getView().findViewById(R.id.txtVerify);
        avatarView = (ImageView) getView().findViewById(R.id.ivAgentHeader);
        videoExitView = (TextView) getView().findViewById(R.id.txtVideoExit);
        inviteView = (TextView) getView().findViewById(R.id.txtInvite);
        liveOnView = (TextView) getView().findViewById(R.id.txtLiveOn);
        myExamView = (TextView) getView().findViewById(R.id.txtMyExam);

        // Must run after every lookup above, because each listener dereferences one of these
        // fields.
        bindClickListeners();

        // The startup exam request is quiet: it only toggles the exam entry's visibility, without
        // navigating or showing toasts.
        loadExam();
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        // Start of the visible interval; onPause subtracts this value to get the reported stay
        // time.
        resumeTime = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_V_0);
        // The video-exit entry is shown only while the session holds live parameters. It is
        // re-checked on every resume, so a change made while the screen was away is picked up.
        liveParam = SessionManager.getInstance().getLiveParamEntity();
        if (liveParam == null) {
            videoExitView.setVisibility(View.GONE);
        } else {
            videoExitView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        // The stay time is passed as a string through reportEvent's varargs; page-view events on
        // resume pass none.
        reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_V_1, (pauseTime - resumeTime) + "");
        super.onPause();
    }

    /**
     * Each handler reports its own action code before acting. The avatar and the detail text open
     * the same detail screen but report different codes (C_1 and C_3).
     */
    private void bindClickListeners() {
        myDetailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_3);
                AgentMyDetailActivity.entryActivity(getSelfActivity());
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_1);
                AgentMyDetailActivity.entryActivity(getSelfActivity());
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_5);
                AgentSettingActivity.entryActivity(getSelfActivity());
            }
        });
        verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_4);
                AgentMyVerifyActivity.entryActivity(getSelfActivity());
            }
        });
        scanView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_0);
                startScan();
            }
        });
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_2);
                shareInvite();
            }
        });
        videoExitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_6);
                // Re-read at tap time so that startLiveChat works on the current session value,
                // not the one cached at the last resume.
                liveParam = SessionManager.getInstance().getLiveParamEntity();
                enterVideoChat();
            }
        });
        liveOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageAMAgentMine.EVENT_AM_MINE_C_7);
                startLive();
            }
        });
        myExamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SystemUtils.tryAcquire() returns true the tap is dropped. Otherwise a
                // non-quiet request either opens the exam URL or toasts the error; this entry
                // reports no analytics event.
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                requestExamUrl(false);
            }
        });
    }

    private void shareInvite() {
        // The dialog is stored in a field so both callbacks can dismiss it; each call replaces the
        // previous reference.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().getInviteRegisterShare(new ResponseCallback<InviteRegisterEntityWrapper>() {
            @Override
            public void onResponse(InviteRegisterEntityWrapper response) {
                loadingDialog.dismiss();
                // Arguments follow ShareUtilActivity's order: source, an empty string, title,
                // content passed twice, SMS text, short URL, long URL, image and 1.
                ShareUtilActivity.entryActivity(getSelfActivity(), ShareUtilActivity.SHARE_SOURCE_INVITE_REGISTER, "",
                                response.getData().getShare_title(), response.getData().getShare_content(),
                                response.getData().getShare_content(), response.getData().getShare_sms_content(),
                        response.getData().getShare_url(), response.getData().getShare_longurl(),
                        response.getData().getImg(), 1
                );
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                // The loading dialog is dismissed on the error path too, then the server message
                // is shown.
                loadingDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());
    }

    /**
     * Builds one analytics record tagged with this page, the action code and the logged-in broker
     * id, or "" when nobody is logged in. Only the first stayTime value is used, and it defaults
     * to "". The record is handed to ReportRecordHelper.addEvent.
     */
    private void reportEvent(String pageActionCode, String... stayTime) {
        UserOperateActionEntity.UserOperateActionBean actionBean = new UserOperateActionEntity.UserOperateActionBean();
        actionBean.setPage(ReportConfigs.PageAMAgentMine.PAGE_AM_Mine);
        actionBean.setPage_action_code(pageActionCode);
        actionBean.setBroker_user_id(SessionManager.getInstance().getLoginEntity() != null ? SessionManager.getInstance().getLoginEntity().getId() : "");
        actionBean.setStay_time(stayTime.length > 0 ? stayTime[0] : "");
        ReportRecordHelper.getInstance().addEvent(actionBean);
    }

    // 扫一扫
    private void startScan() {
        // Scanning requires a login. A logged-out user gets a toast and the code-login screen, and
        // no scan starts.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            return;
        }
        // When camera or storage permission is missing, an explanation dialog appears first. Its
        // cancel button only closes it, and the confirm button requests both permissions. When
        // they are granted, the same capture launch runs as in the else branch; a denial does
        // nothing.
        if (!PermissionUtils.hasPermissions(getSelfActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ConfirmDialog mDialog = ConfirmDialog.createDialog(getSelfActivity(),
                    "权限申请声明",
                    "使用相机相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。", "取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                            }, "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtils.requestPermissions(getSelfActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback2() {
                                @Override
                                public void hasPermission(List<String> list, boolean granted) {
                                    if(granted){
                                        Intent intent = new Intent();
                                        intent.setClass(getSelfActivity(), CaptureActivity.class);
                                        // With CLEAR_TOP, an existing CaptureActivity in the task
                                        // is brought forward and anything above it is cleared, so
                                        // no second copy is stacked.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Request code 1001 must match the case in
                                        // onActivityResult, or the scan result will be ignored.
                                        startActivityForResult(intent, 1001);
                                    }

                                }

                                @Override
                                public void noPermission(List<String> list, boolean never) {

                                }
                            });

                        }

                    });
            // Touching outside cannot close the dialog, so the user has to pick one of its two
            // buttons.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            Intent intent = new Intent();
            intent.setClass(getSelfActivity(), CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1001);
        }
    }

    /**********
     * liveOn *
     **********/
    private void startLive() {
        // Same permission flow as scanning, but for camera and microphone, and it needs no login
        // check. Granting access or already having it opens the live room list.
        if (!PermissionUtils.hasPermissions(getSelfActivity(),
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            ConfirmDialog mDialog = ConfirmDialog.createDialog(getSelfActivity(),
                    "权限申请声明",
                    "使用视频通话相关功能，需要赋予相机以及麦克风相关权限，否则此功能将无法正常使用。",
                    "取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionUtils.requestPermissions(getSelfActivity(),
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                            , new PermissionUtils.PermissionCallback2() {
                                @Override
                                public void hasPermission(List<String> list, boolean granted) {
                                    if (granted) {
                                        LiveRomeListActivity.entryActivity(getSelfActivity());
                                    }
                                }

                                @Override
                                public void noPermission(List<String> list, boolean never) {

                                }
                            }
                    );
                }
            });
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            LiveRomeListActivity.entryActivity(getSelfActivity());
        }
    }

    private void enterVideoChat() {
        // Needs camera, microphone and both storage permissions. Every successful path, with
        // permissions already held or granted after the dialog, ends in startLiveChat; a denial
        // leaves the screen unchanged.
        if (!PermissionUtils.hasPermissions(getSelfActivity(),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ConfirmDialog mDialog = ConfirmDialog.createDialog(getSelfActivity(),
                    "权限申请声明",
                    "使用视频通话相关功能，需要赋予相机，手机存储以及麦克风相关权限，否则此功能将无法正常使用。",
                    "取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionUtils.requestPermissions(getSelfActivity(),
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}
                            , new PermissionUtils.PermissionCallback2() {
                                @Override
                                public void hasPermission(List<String> list, boolean granted) {
                                    if (granted) {
                                        startLiveChat();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> list, boolean never) {
                                }
                            }
                    );
                }
            });
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            SessionManager.getInstance().getLoginEntity();
            //跳转到聊天
            startLiveChat();
        }
    }

    /**
     * Refuses to start when there are no live parameters, or when they were saved 4 hours ago or
     * more. 4*60*60*1000 is 14,400,000 ms, computed in int and well within range. For example,
     * parameters saved 3h59m earlier pass the check. Their saveTime is then reset to now, so each
     * entry restarts the 4-hour window. The refreshed object is written back to the session and to
     * LiveCallManager before the call is placed.
     */
    private void startLiveChat() {
        if (liveParam == null) {
            ToastUtils.showToast("聊天已结束");
            return;
        }
        long timer = System.currentTimeMillis() - liveParam.saveTime;
        if (timer >= 4 * 60 * 60 * 1000) {

            // 不能进入聊天
            ToastUtils.showToast("聊天已结束");
        } else {
            // 可以进入聊天
            liveParam.saveTime = System.currentTimeMillis();
            SessionManager.getInstance().setLiveParamEntity(liveParam);
            LiveCallManager.getInstance().setLiveParam(liveParam);
            LiveCallManager.getInstance().placeCall(getSelfActivity(), liveParam);
        }
    }

    private void loadExam() {
        requestExamUrl(true);
    }

    /**
     * The quite flag separates the silent startup check from the tap. Both update visibility and
     * examData on success. Only a non-quiet call opens the URL or toasts an error, and an error
     * leaves visibility unchanged.
     */
    private void requestExamUrl(final boolean quite) {
        AppEnvironment.getInstance().getEntityHelper().getExamUrl(new ResponseCallback<MyExamUrlEntityWrapper>() {
            @Override
            public void onResponse(MyExamUrlEntityWrapper response) {
                examData = response.getData();
                // A missing data object and an empty URL are both treated as no exam, so the entry
                // is hidden.
                if (null == examData || TextUtils.isEmpty(examData.getUrl())) {
                    myExamView.setVisibility(View.GONE);
                } else {
                    myExamView.setVisibility(View.VISIBLE);
                    if (quite) {

                    } else {
                        // Opens the exam URL with an empty title and two true flags, as
                        // NormalWebActivity.enterActivity expects.
                        NormalWebActivity.enterActivity(getSelfActivity(), "", examData.getUrl(), true, true);
                    }
                }
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                if (quite) {

                } else {
                    ToastUtils.showToast(msg);
                }
            }
        }, null);
    }

    /**
     * Returns early when logged out, leaving the name and avatar views untouched. Otherwise the
     * name is set through setTextSafe, and the avatar path is turned into an absolute URL before
     * ImageLoader displays it with the header options.
     */
    private void refreshUserInfo() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        ViewHelper.setTextSafe(agentNameView, loginEntity.getName());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(loginEntity.getPic()),
                avatarView,
                ImageOptions.getHeaderOptions());
    }

    /**
     * greenrobot EventBus finds this handler by its onEvent name and EventBusObject parameter.
     * Only the USER_INFO_CHANGE key reloads the name and avatar; other keys are ignored.
     */
    public void onEvent(EventBusObject event) {
        if ("USER_INFO_CHANGE".equals(event.getKey())) {
            // 更新名字和头像
            refreshUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only a successful scan is handled. A cancelled capture returns another result
                // code and is ignored, and the scanned text is read from the "result" extra.
                if (resultCode == Activity.RESULT_OK) {

                    String scanContent = data.getExtras().getString("result");
                    // A new QrCodeHandler is created for each result and given the raw scanned
                    // string to act on.
                    QrCodeHandler codeHandler = new QrCodeHandler(getSelfActivity());
                    codeHandler.handleScanResult(scanContent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so the destroyed fragment stops
        // receiving user-info events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
