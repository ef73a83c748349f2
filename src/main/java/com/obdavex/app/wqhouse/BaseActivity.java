/*
 * Base activity that ties shared app services to the lifecycle. Creation logs the class name,
 * starts push and adds the activity to ActivityStack; destruction cancels this activity's API
 * requests and removes it from the stack. Resume and pause mark the start and end of analytics
 * page timing, and pause sends queued report events at once. On resume it may also read a marked
 * share code from the clipboard, look it up on the server and show a dialog inviting the user into
 * a video call, with permission and login checks before the call is placed.
 */
package com.obdavex.app.wqhouse;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ActivityHolder;
import com.obdavex.app.wqhouse.model.callback.ApiRequestManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CreateShareWordCommandEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsCongratulationEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LiveParamEntity;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.init.AnalyticsHelper;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.push2.PushManager;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.StatusBarUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class BaseActivity extends FragmentActivity {

  private static final String TAG = "rf_page";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    HouseLog.info(TAG, getClass().getSimpleName());
    PushManager.getInstance(this).startPush();
    ActivityStack.getInstance().push(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ApiRequestManager.getInstance().cancelRequests(this);
    ActivityStack.getInstance().remove(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsHelper.onPause(this);
    AnalyticsManager.getInstance().onPageEnd(this);
    ReportRecordHelper.getInstance().postAtOnce();
  }

  @Override
  protected void onResume() {
    // Set before super.onResume, so the holder already points here while the resume callbacks run.
    ActivityHolder.currentActivity = this;
    super.onResume();
    AnalyticsHelper.onResume(this);
    AnalyticsManager.getInstance().onPageStart(this);
    // The clipboard check runs only for non-agent sessions with analytics permission, and only
    // while isNeedVideoCheck is true. It is posted to the main handler and runs 300 ms later.
    if (isNeedVideoCheck && !SessionManager.getInstance().isAgent()
            && PermissionHelper.isAnalyticsEnabled()) {
      AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          doClipCopy();
        }
      }, 300);
    }
  }

  /*适配刘海屏*/
  public void notchWindow() {

  }

  /**
   * On API 21 and above, the window gets a translucent status bar, draws system bar backgrounds
   * and lays content out full screen under the status bar. On API 19–20 only the translucent flag
   * is set, and below 19 nothing changes. notchWindow is called afterwards as an empty hook that
   * subclasses can override.
   */
  public void onRefreshStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置window铺满全屏
        notchWindow();
      } else {    //4.4
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        notchWindow();
      }
    }
  }

  /**
   * isDeepColor is passed straight to setLightStatusBar; below API 19 the call is skipped.
   */
  public void onRefreshStatusBarColor(boolean isDeepColor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (isDeepColor) {
        StatusBarUtils.setLightStatusBar(getSelfActivity(), true);
      } else {
        StatusBarUtils.setLightStatusBar(getSelfActivity(), false);
      }
    }
  }

  /**
   * Returns this, so the anonymous listeners below can reach the activity.
   */
  public BaseActivity getSelfActivity() {
    return this;
  }

  /**
   * When the clipboard has no marker, a dialog still open from an earlier code is closed as well.
   */
  public void doClipCopy() {
    String shareCode = LiveCallManager.getInstance().getClipboardText();
    if (TextUtils.isEmpty(shareCode) || !shareCode.contains("\u20a4")) {//shareCode包含一个₤
      if (isVideoDialogShow) {
        if (customDialog != null) {
          customDialog.dismiss();
        }
        isVideoDialogShow = false;
      }
      return;  //粘贴板无关键字
    }
    // The code is looked up on the server; onErrorResponse is empty, so a failed lookup shows
    // nothing.
    AppEnvironment.getInstance().getEntityHelper().getDetailByWordCommand(shareCode, new ResponseCallback<CreateShareWordCommandEntityWrapper>() {

      @Override
      public void onResponse(CreateShareWordCommandEntityWrapper response) {
        handleShareResponse(response);
      }

      public void handleShareResponse(CreateShareWordCommandEntityWrapper response) {
        // A response leads to a dialog only if it has data, was not shared by the logged-in user
        // (the login id is compared as a string with fromUserId) and no dialog is already open.
        if (response.getData() == null) {
          return;
        }
        if (SessionManager.getInstance().getLoginEntity() != null
                && SessionManager.getInstance().getLoginEntity().getId().equals("" + response.getData().getFromUserId())) {
          return; //自己的分享口令对自己无效
        }
        if (isVideoDialogShow) {
          return;
        }
        showShareDialog(response.getData());
      }

      @Override
      public void onErrorResponse(String errorMsg, String awcode) {

      }
    }, null);
  }

  private ViewDialog customDialog;

  /**
   * Builds the invitation dialog from the first picture (an empty URL when there is none) and the
   * building name, marks it as shown and reports the view event. Closing it clears the clipboard,
   * so the next resume does not show it again; entering reports a click and then checks
   * permissions.
   */
  private void showShareDialog(final CreateShareWordCommandEntityWrapper.CreateShareWordCommandEntity entity) {
    View viewContent = View.inflate(getSelfActivity(),  R.layout.dialog_live_entry_room, null);
    LinearLayout customView = (LinearLayout) viewContent.findViewById(R.id.viewDialogContent);
    LinearLayout viewEnterBtn = (LinearLayout) viewContent.findViewById(R.id.viewEnterBtn);
    TextView txtShareContent = (TextView) viewContent.findViewById(R.id.txtShareContent);
    ImageView ivBuildImg = (ImageView) viewContent.findViewById(R.id.ivBuildImg);
    ImageView ivCloseBtn = (ImageView) viewContent.findViewById(R.id.ivCloseDialog);
    customDialog = new ViewDialog(getSelfActivity(), viewContent);
    customDialog.setCanceledOnTouchOutside(false);
    String buildImgUrl = "";
    if (entity.getPics() != null && entity.getPics().size() > 0) {
      buildImgUrl = entity.getPics().get(0).getUrl();
    }
    ViewHelper.setTextSafe(txtShareContent, "欢迎加入" + entity.getBuildingName() + "好房星带看");
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(buildImgUrl), ivBuildImg, ImageOptions.getLoadingOptions());
    customDialog.show();
    isVideoDialogShow = true;
    report(ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_V_3, entity);
    ivCloseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        customDialog.dismiss();
        isVideoDialogShow = false;
        LiveCallManager.getInstance().clearClipboard();
      }
    });
    viewEnterBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        report(ReportConfigs.PageHFCVOIPCALL.EVENT_HFCVOIPCALL_VIDEOCALL_C_12, entity);
        // All four camera, storage and microphone permissions are needed. If any is missing, an
        // explanation dialog comes first, and the request follows only from its confirm button.
        // The room is entered only when every requested permission is granted; a partial grant or
        // a denial does nothing.
        if (!PermissionUtils.hasPermissions(getSelfActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          ConfirmDialog confirmDialog = ConfirmDialog.createDialog(getSelfActivity(), "权限申请声明", "使用视频相关功能，需要赋予相机，手机存储以及麦克风相关权限，否则此功能将无法正常使用。", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }, "我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              PermissionUtils.requestPermissions(getSelfActivity(),
                      new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE},
                      new PermissionUtils.PermissionCallback2() {
                        @Override
                        public void hasPermission(List<String> permissions, boolean isAll) {
                          if (isAll) {  /*进入Room*/
                            entryVideoRoom(customDialog, entity);
                          }
                        }

                        @Override
                        public void noPermission(List<String> deniedPermission, boolean never) {
                        }
                      });
            }
          });
          confirmDialog.setCanceledOnTouchOutside(false);
          confirmDialog.show();
        } else {
          entryVideoRoom(customDialog, entity);
        }
      }
    });
  }

  private void entryVideoRoom(final ViewDialog dialog, final CreateShareWordCommandEntityWrapper.CreateShareWordCommandEntity entity) {
    // LoginChecker runs onLoggedIn once a login exists; only then is the dialog closed, the
    // clipboard cleared and the call placed.
    LoginChecker.checkLogin(getSelfActivity(), "", "", "", "", new LoginCallback() {
      @Override
      public void onLoggedIn() {
        dialog.dismiss();
        isVideoDialogShow = false;
        LiveCallManager.getInstance().clearClipboard();
        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        LiveParamEntity liveParamEntity = new LiveParamEntity();
        liveParamEntity.buildingId = "" + entity.getBuildId();
        liveParamEntity.buildingName = entity.getBuildingName();
        // The share's receiving user (the getToUser values) becomes the call's from-user, and the
        // sharer (getFromUserId) becomes invate_user_id.
        liveParamEntity.fromUserId = "" + entity.getToUserId();
        liveParamEntity.fromUserIcon = entity.getToUserIcon();
        liveParamEntity.fromUserName = entity.getToUserName();
        // isBuild 0 maps to buildingIsPre true; any other value maps to false.
        liveParamEntity.buildingIsPre = entity.getIsBuild() == 0 ? true : false;
        liveParamEntity.userId = "" + loginEntity.getId();
        // roomId must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        liveParamEntity.roomId = Integer.parseInt(entity.getRoomId());
        liveParamEntity.isBuildType = false;
        liveParamEntity.callId = entity.getCallId();
        liveParamEntity.invate_user_id = "" + entity.getFromUserId();
        LiveCallManager.getInstance().placeCall(getSelfActivity(), liveParamEntity);
      }
    });
  }

  /**
   * Queues an event for the video-call page carrying the building id, the broker id (toUserId) and
   * the inviter id (fromUserId). onPause sends the queue at once.
   */
  private void report(String eventCode, CreateShareWordCommandEntityWrapper.CreateShareWordCommandEntity entity) {
    UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();
    userOperateActionBean.setPage(ReportConfigs.PageHFCVOIPCALL.PAGE_HFCVOIPCALL_VIDEOCALL);
    userOperateActionBean.setPage_action_code(eventCode);
    userOperateActionBean.setBuilding_id(entity.getBuildId() + "");
    userOperateActionBean.setBroker_user_id(entity.getToUserId() + "");
    userOperateActionBean.setInvite_id(entity.getFromUserId() + "");
    ReportRecordHelper.getInstance().addEvent(userOperateActionBean);
  }

  private IsCongratulationEntityWrapper.IsCongratulationEntity isActivityCongratulationEntity;
  private List<IsCongratulationEntityWrapper.IsCongratulationEntity> list;
  /**
   * A subclass can set this to false to skip the clipboard check in onResume.
   */
  public boolean isNeedVideoCheck = true;
  /**
   * Prevents a second dialog. It is set when the dialog is shown and cleared when it is closed,
   * when a room is entered and when the clipboard loses its marker.
   */
  private boolean isVideoDialogShow = false;

  /**
   * Stores a fixed city entity (id, picture path, name and type 1) as the session's location city.
   */
  public static void setDefaultCity() {
    CityEntityWrapper.CityEntity cityEntity = new CityEntityWrapper.CityEntity();
    cityEntity.setId("440100");
    cityEntity.setPic("/uploads/images/20150508/1431076856123c.jpg");
    cityEntity.setTitle("广州市");
    cityEntity.setType(1);
    SessionManager.getInstance().setLocationCityEntity(cityEntity);
  }

}
