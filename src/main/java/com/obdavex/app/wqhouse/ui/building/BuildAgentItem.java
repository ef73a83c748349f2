/*
 * Renders one consultant row with an avatar, a name and three action buttons, and wires each
 * button to a tracking event plus an action: a phone dial, an in-app chat or a video call. bind
 * stores the building context in fields and installs fresh click listeners, so a recycled row acts
 * on the agent last bound to it. Each tap first records an event whose code depends on
 * isFromListAct, the video mode flag and fromType, which callers set through the setters
 * beforehand. Chat and video then pass a login check, submit a consultation record and open the
 * chat screen or start a live call.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AgentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class BuildAgentItem extends FrameLayout {
    private ImageView avatarImage;
    private TextView nameText;
    private ImageView videoButton;
    private ImageView callButton;
    private ImageView imButton;

    private Context context;
    private boolean isVideoMode;
    private boolean isChatMode;
    private String buildingId;
    private String buildName;

    /**
     * Starts empty and is sent as the house type id in every tracking event until setBuildTypeId
     * replaces it.
     */
    private String buildTypeId = "";

    /**
     * isFromListAct takes priority over the video mode flag when event codes are chosen; fromType
     * 3 overrides both.
     */
    private boolean isFromListAct = false;
    private int fromType = 0;

    public BuildAgentItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BuildAgentItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setBuildTypeId(String buildTypeId) {
        this.buildTypeId = buildTypeId;
    }

    public void setFromeListAct(boolean isFromeListAct) {
        this.isFromListAct = isFromeListAct;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Inflates the row layout into this FrameLayout itself, then caches the child views that bind
     * fills.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.item_build_agent, this);

        avatarImage = (ImageView)findViewById(R.id.ivAgentImg);
        nameText = (TextView)findViewById(R.id.txtAgentName);
        videoButton = (ImageView)findViewById(R.id.ivAgentVideo);
        callButton = (ImageView)findViewById(R.id.ivAgentCall);
        imButton = (ImageView)findViewById(R.id.ivAgentIM);
    }

    public void bind(final AgentListEntityWrapper.AgentListEntity.ListBean agent, String star, final boolean videoMode, final boolean chatMode
            , int buildingStarSwitch, final String buildingId, final  String buildName) {
        // These fields are read later by openAgentChat, submitConsult and recordCallEvent, so they
        // reflect the most recent bind.
        this.isVideoMode = videoMode;
        this.isChatMode = chatMode;
        this.buildingId = buildingId;
        this.buildName = buildName;

        //显示头像
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(agent.getMini_shop_user_pic()), this.avatarImage, ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(this.nameText, agent.getMini_shop_user_name());
        //显示视频图标等
        if (buildingStarSwitch == 0 && agent.getOn_duty() == 0) {
            this.videoButton.setVisibility(View.VISIBLE);
        } else {
            this.videoButton.setVisibility(View.GONE);
        }
        // on_duty 1 swaps in grey call and chat icons; the click listeners below are attached
        // either way.
        if (agent.getOn_duty() == 1) {
            this.callButton.setImageResource(R.drawable.agent_call_grey);
            this.imButton.setImageResource(R.drawable.agent_im_grey);
        } else {
            this.callButton.setImageResource(R.drawable.pic_build_agent_call_icon);
            this.imButton.setImageResource(R.drawable.pic_build_agent_im_icon);
        }
        this.callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Traced: isFromListAct false, videoMode true and fromType 0 give C_14;
                // isFromListAct true gives C_15 whatever videoMode is; fromType 3 then replaces
                // either with C_19.
                String page_action_code = isFromListAct? ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_15 :
                        videoMode? ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_14:
                                ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_13;
                if (fromType == 3){
                    page_action_code = ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_19;
                }
                // The agent id is turned into a string by concatenation and used as the broker
                // user id of the event.
                recordCallEvent(page_action_code, agent.getId() + "");
                SystemUtils.dialPhone(context, agent.getPhone());
            }
        });
        this.imButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same priority as the call button, with codes C_18, C_17 and C_16 and the
                // fromType 3 override C_20.
                String page_action_code = isFromListAct? ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_18 :
                        videoMode? ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_17:
                                ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_16;
                if (fromType == 3){
                    page_action_code = ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_20;
                }
                recordCallEvent(page_action_code, agent.getId() + "");

                // The chat path records the event first, then continues only once the login
                // callback reports a logged-in user.
                LoginChecker.checkLogin(context, "agent_list", "9"
                        , buildingId, buildingId, new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        // The session entity is read only inside onLoggedIn and supplies the name
                        // and phone for the consultation record.
                        LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
                        // Consultation type 4 is submitted for the chat button; the video path
                        // below submits 5.
                        submitConsult(4, entity.getName(), entity.getPhone(), "", "" + agent.getId());
                        // videoMode selects the chat variant: true opens the house-type chat with
                        // a fixed banner type, and false opens the agent chat, whose banner type
                        // depends on both mode flags.
                        if(videoMode) {
                            //跳转到聊天窗口
                            openBuildTypeChat(agent, buildingId);
                        } else {
                            // 跳转到聊天窗口
                            openAgentChat(agent, buildingId);
                        }
                    }
                });
            }
        });
        this.videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video codes follow the same order: C_11 from the list screen, otherwise C_10 or
                // C_9 by videoMode, with C_21 for fromType 3.
                String page_action_code = isFromListAct? ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_11 :
                        videoMode? ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_10:
                                ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_9;
                if (fromType == 3){
                    page_action_code = ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_21;
                }
                recordCallEvent(page_action_code, agent.getId() + "");

                // Only camera and microphone are checked here. If either is missing, an
                // explanation dialog runs first; otherwise the login check starts directly.
                if (!PermissionUtils.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {//无相机或者麦克风权限
                    ConfirmDialog dialog = ConfirmDialog.createDialog(context, "权限申请声明"
                            , "使用视频通话相关功能，需要赋予相机以及麦克风相关权限，否则此功能将无法正常使用。", "取消"
                            , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//点击取消的回调
                        }
                    }, "我知道了", new DialogInterface.OnClickListener() {//sure
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The permission request casts context to Activity, so this branch
                            // needs the row to have been created with an Activity context; the
                            // request also asks for external storage write access.
                            dialog.dismiss();
                            //请求相机和麦克风权限
                            PermissionUtils.requestPermissions((Activity)context, new String[]{
                                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.RECORD_AUDIO},
                                    new PermissionUtils.PermissionCallback2() {
                                        @Override
                                        public void hasPermission(final List<String> permissions, boolean all) {
                                            // The call goes ahead only when every requested
                                            // permission is granted, including storage; a partial
                                            // grant leaves the tap with no further effect.
                                            if (all) {
                                                //代理登录状态监测
                                                LoginChecker.checkLogin(context, "agent_list", "9"
                                                        , buildingId, buildingId, new LoginCallback() {
                                                    @Override
                                                    public void onLoggedIn() {
                                                        LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
                                                        // Same sequence as the already-granted branch below:
                                                        // record consultation type 5, then start the live
                                                        // call with the agent's id, picture and name, plus
                                                        // the building and both mode flags.
                                                        submitConsult(5, entity.getName(), entity.getPhone(), "", "" + agent.getId());
                                                        //打开直播页面
                                                        LiveCallManager.getInstance().startCall(context, "" + agent.getId(), buildingId, buildName
                                                                ,agent.getMini_shop_user_pic()
                                                                ,agent.getMini_shop_user_name()
                                                                , chatMode, videoMode);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> permissions, boolean never) {
                                        }
                                    });
                        }
                    });
                    // Touches outside the dialog do not close it, and only the confirm button
                    // leads on to the permission request.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    //代理登录状态监测
                    LoginChecker.checkLogin(context, "agent_list", "9"
                            , buildingId, buildingId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
                            // Reached when camera and microphone are already held; storage is not
                            // checked on this path.
                            submitConsult(5, entity.getName(), entity.getPhone(), "", "" + agent.getId());
                            //打开直播页面
                            LiveCallManager.getInstance().startCall(context, "" + agent.getId(), buildingId, buildName
                                    ,agent.getMini_shop_user_pic()
                                    ,agent.getMini_shop_user_name()
                                    , chatMode, videoMode);
                        }
                    });
                }

            }
        });
    }

    /**
     * Runs its body through a second login check with its own source keys; bannerParam is the
     * building id passed in by the chat button.
     */
    private void openAgentChat(AgentListEntityWrapper.AgentListEntity.ListBean agent, String bannerParam) {
        com.obdavex.app.wqhouse.model.analytics.LoginChecker.checkLoginAndRun(context, "building_source", "1"
                , bannerParam, bannerParam, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner type comes from the two mode flags stored by bind: chat and video
                // give 6, chat only gives 4, video only gives 7 and neither gives 5. The chat
                // button reaches this method only with videoMode false, so from there it yields 4
                // or 5.
                String banner_type;
                if (isChatMode) {
                    if (isVideoMode) {
                        banner_type = "6";
                    } else {
                        banner_type = "4";
                    }
                } else {
                    if (isVideoMode) {
                        banner_type = "7";
                    } else {
                        banner_type = "5";
                    }
                }

                // The user side is filled from the session and the avatar side from the agent;
                // each display name is picked by firstNonEmpty from the name and then the phone.
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(entity.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(entity.getName(), entity.getPhone()));
                chatUser.setUserPhone(entity.getPhone());
                chatUser.setUserId(entity.getId());
                chatUser.setAvatarId(agent.getId() + "");
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(agent.getMini_shop_user_pic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(agent.getMini_shop_user_name(), agent.getPhone()));
                chatUser.setAvatarPhone(agent.getPhone());
                chatUser.setBanner_type(banner_type);
                chatUser.setBanner_param(bannerParam);

                // The agent id, as a string, is also passed separately to the chat screen.
                ChatActivity.entryActivity(context, agent.getId() + "", chatUser);
            }
        });
    }

    /**
     * Builds the same ChatUser as openAgentChat, but always with banner type 7 and different login
     * source keys.
     */
    private void openBuildTypeChat(AgentListEntityWrapper.AgentListEntity.ListBean agent, String bannerParam) {
        com.obdavex.app.wqhouse.model.analytics.LoginChecker.checkLoginAndRun(context, "buildtype_soure", "20"
                , bannerParam, bannerParam, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(entity.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(entity.getName(), entity.getPhone()));
                chatUser.setUserPhone(entity.getPhone());
                chatUser.setUserId(entity.getId());
                chatUser.setAvatarId(agent.getId() + "");
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(agent.getMini_shop_user_pic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(agent.getMini_shop_user_name(), agent.getPhone()));
                chatUser.setAvatarPhone(agent.getPhone());
                chatUser.setBanner_type("7");
                chatUser.setBanner_param(bannerParam);
                ChatActivity.entryActivity(context, agent.getId() + "", chatUser);
            }
        });
    }

    //提交咨询记录
    private void submitConsult(final int iname, String name, String phone, String text, final String brokerId) {
        // The type number is sent as a string, and the building id comes from the field stored by
        // bind. Success is ignored, and only an error message is shown, as a toast.
        AppEnvironment.getInstance().getEntityHelper().createUserReservation(iname + "", buildingId, text, name, phone, brokerId,
                false, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(String error, String msg) {
                        ToastUtils.showToast(msg);
                    }

                    public void handleResponse(EntityWrapper ewr) {
                    }
                }, null);
    }

    /**
     * page_action_code 需要自己传入
     * 视频通话页面埋点记录
     * */
    private void recordCallEvent(String page_action_code, String broker_user_id){
        // Every event uses the video call page constant. Only the action code and broker id vary
        // per tap, while the building and house type ids come from the fields.
        UserOperateActionEntity.UserOperateActionBean activityInfo = new UserOperateActionEntity.UserOperateActionBean();
        activityInfo.setPage(ReportConfigs.PageHFCVOIPCALL.PAGE_HFCVOIPCALL_VIDEOCALL);
        activityInfo.setPage_action_code(page_action_code);
        activityInfo.setBuilding_id(buildingId);
        activityInfo.setHouse_type_id(buildTypeId);
        activityInfo.setBroker_user_id(broker_user_id);
        ReportRecordHelper.getInstance().addEvent(activityInfo);
    }
}
