/*
 * Screen where a logged-in user views and edits profile data and app settings: avatar, name,
 * phone, linked building, broker rows, the notification switch, cache, update check, logout and
 * account cancellation. onCreate binds the views and wires the click handlers through initViews,
 * and each onResume reloads the broker entries from the server. Changing the avatar is a chain of
 * activity results: permission check, picker dialog, camera or gallery, system crop into cropFile,
 * then a background compress and upload, an editUser call, a session update and a USER_INFO_CHANGE
 * bus event that this screen also receives. cameraUri, cropFile and loadingDialog are shared
 * between these steps, and cameraUri survives recreation through the saved-state bundle.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.CommonConfigByGroupEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetH5UrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.UploadPicEntityWrapper;
import com.obdavex.app.wqhouse.storage.StoragePaths;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.SwitchButton;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.util.BitmapUtil;
import com.obdavex.app.wqhouse.util.CameraUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 我的详情（编辑）
 * 
 */
public class MyDetailEditActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult or the camera helper. onActivityResult
     * dispatches on them, so each must stay distinct: camera and gallery results feed the crop,
     * and the crop result feeds the upload.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    private ImageView backImage;  // 返回按钮
    // 头像区域
    private LinearLayout headerView;
    /**
     * Crop output file, created with a millisecond-timestamp name in cropImage. uploadHeader then
     * compresses and uploads it, and onSaveSuccess displays it, all from this same path.
     */
    private File cropFile;
    /**
     * File URI the camera writes the photo to. It is set in takePhoto before the camera starts and
     * read on the camera result. It is kept in the saved-state bundle under "cameraUri" so it
     * survives recreation of the activity while the camera app is in front.
     */
    private Uri cameraUri;
    private ImageView headerImage;
    private TextView headerEditText;
    // 用户名区域
    private LinearLayout userNameView;
    private TextView userNameText;
    // 手机号码区域
    private LinearLayout phoneView;
    private TextView phoneText;
    // 经纪人专用，通过h5Url接口加载
    private LinearLayout brokerNameView;
    private TextView brokerNameText;
    private LinearLayout brokerSexView;
    private TextView brokerSexText;
    private LinearLayout brokerTypeView;
    private TextView brokerTypeText;
    private TextView brokerTypeNameText;

    private View associatedProjectBar;
    // 关联楼盘
    private LinearLayout associatedProjectView;
    private TextView associatedProjectText;
    // 经纪人专区标题
    private TextView agentTitleText;
    // 清除缓存区域
    private LinearLayout clearCacheView;
    // 退出登录区域
    private LinearLayout logoutView;
    // 注销按钮区域
    private TextView logoffText;
    // 经纪人专区
    private LinearLayout agentAboutView;
    // 版本更新
    private LinearLayout updateView;
    private TextView typeArrow;
    // 经纪人协议
    private View agentAgreementLayout;

    // 消息通知开关
    private SwitchButton pushSwitch;
    // 没有消息通知权限时，提示用户去设置里面改
    private TextView pushTipText;

    // 用户服务协议
    private View userAgreementView;
    // 经纪人多多用户协议
    private View agentAgreementView;
    // 隐私政策
    private View privacyAgreementView;
    // 第三方信息共享清单
    private View thirdInfoAgreementView;
    // 未成年人/儿童信息收集和保护
    private View childrenAgreementView;

    /**
     * Single progress-dialog reference shared by the cache clearing, broker loading and avatar
     * upload flows. Each flow assigns a new dialog here, and its callbacks dismiss whatever this
     * field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Session user, read once in onCreate. It supplies the id for push state, the phone for the
     * broker link request and the cancel notice, and the name, picture and phone for
     * refreshUserInfo.
     */
    private LoginEntityWrapper.LoginEntity loginEntity;
    /**
     * Broker entries from the commission link response, matched by outer_key. Each stays null
     * until a response contains that key and keeps its last matched value across reloads, since
     * nothing clears it. The row click handlers open outer_link only when it is non-empty.
     */
    private GetH5UrlEntityWrapper.GetH5UrlEntity brokerTypeEntity;
    private GetH5UrlEntityWrapper.GetH5UrlEntity brokerNameEntity;
    private GetH5UrlEntityWrapper.GetH5UrlEntity brokerGenderEntity;

    /**
     * Starts this screen with isBroker stored as an extra. handleCommissionResponse reads it to
     * decide whether the broker zone and broker agreement rows show, defaulting to false when the
     * extra is absent.
     */
    public static void entryActivity(Context context, boolean isBroker) {
        Intent intent = new Intent(context, MyDetailEditActivity.class);
        intent.putExtra("isBroker", isBroker);
        context.startActivity(intent);
    }

    /**
     * cameraUri is restored first so that a camera result delivered after recreation still finds
     * its file. loginEntity must be read before initViews, because refreshUserInfo (called from
     * there) dereferences it. initPushSwitch runs only when a user is present, as it needs the
     * user id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        // Subscribes this activity to bus events handled in onEvent; the subscription is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_detail_edit);

        backImage = (ImageView) findViewById(R.id.ivBack);
        headerView = (LinearLayout) findViewById(R.id.viewHeader);
        headerImage = (ImageView) findViewById(R.id.ivHeader);
        headerEditText = (TextView) findViewById(R.id.txtHeaderEdit);
        userNameView = (LinearLayout) findViewById(R.id.viewUserName);
        userNameText = (TextView) findViewById(R.id.txtUserName);
        phoneView = (LinearLayout) findViewById(R.id.viewPhone);
        phoneText = (TextView) findViewById(R.id.txtPhone);
        brokerNameView = (LinearLayout) findViewById(R.id.viewBrokerNameInfo);
        brokerNameText = (TextView) findViewById(R.id.txtBrokerName);
        brokerSexView = (LinearLayout) findViewById(R.id.viewBrokerSexInfo);
        brokerSexText = (TextView) findViewById(R.id.txtBrokerSex);
        brokerTypeView = (LinearLayout) findViewById(R.id.viewBrokerTypeInfo);
        brokerTypeText = (TextView) findViewById(R.id.txtBrokerType);
        brokerTypeNameText = (TextView) findViewById(R.id.txtBrokerTypeName);
        associatedProjectBar = findViewById(R.id.associatedProjectBar);
        associatedProjectView = (LinearLayout) findViewById(R.id.viewAssociatedProject);
        associatedProjectText = (TextView) findViewById(R.id.txtAssociatedProject);
        agentTitleText = (TextView) findViewById(R.id.txtAgentTitlte);
        clearCacheView = (LinearLayout) findViewById(R.id.viewClear);
        logoutView = (LinearLayout) findViewById(R.id.viewLogout);
        logoffText = (TextView) findViewById(R.id.txtLogoff);
        agentAboutView = (LinearLayout) findViewById(R.id.viewAgentAbout);
        updateView = (LinearLayout) findViewById(R.id.viewUpdate);
        typeArrow = (TextView) findViewById(R.id.txtTypeArrow);
        agentAgreementLayout = findViewById(R.id.viewAgentAgreementLayout);
        pushSwitch = (SwitchButton) findViewById(R.id.switchPushState);
        pushTipText = (TextView) findViewById(R.id.txtPushTip);
        userAgreementView = findViewById(R.id.viewUserAgreement);
        agentAgreementView = findViewById(R.id.viewAgentAgreement);
        privacyAgreementView = findViewById(R.id.viewPrivacyAgreement);
        thirdInfoAgreementView = findViewById(R.id.viewThirdInfoAgreement);
        childrenAgreementView = findViewById(R.id.viewChildrenAgreement);

        logoffText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginEntity = SessionManager.getInstance().getLoginEntity();

        initViews();
        if (loginEntity != null) {
            initPushSwitch();
        }
    }

    /**
     * Notification permission can change in system settings while the user is away, so it is
     * checked on every resume. Without it the switch is hidden and the tip telling the user to
     * enable it is shown instead. Broker entries are reloaded on each resume too, so status edited
     * in the web pages opened from those rows shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!DeviceInfoUtils.isOpPostNotificationAllowed(getSelfActivity())) {
            pushTipText.setVisibility(View.VISIBLE);
            pushSwitch.setVisibility(View.GONE);
        } else {
            pushTipText.setVisibility(View.GONE);
            pushSwitch.setVisibility(View.VISIBLE);
        }
        loadBrokerInfo();
    }

    /**
     * Without a login this shows a toast, opens the code login screen, finishes and returns before
     * any listener is set. Otherwise it sets the associated-project row and its bar by role
     * (hidden only for role "1"), fills the user rows and attaches every click handler. Broker row
     * visibility is left to handleCommissionResponse.
     */
    private void initViews() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            finish();
            return;
        }

        LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
        String role = entity.getRole();
        if ("1".equals(role)) {
            // 角色为1时隐藏关联楼盘
            associatedProjectView.setVisibility(View.GONE);
            associatedProjectBar.setVisibility(View.GONE);
        } else {
            associatedProjectView.setVisibility(View.VISIBLE);
            associatedProjectBar.setVisibility(View.VISIBLE);
        }
        refreshUserInfo();
        // 返回按钮
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置头像
        headerView.setOnClickListener(new View.OnClickListener() {
            // The photo picker opens directly only when both the camera and the external-storage
            // write permissions are held. Otherwise an explanation dialog comes first, and it
            // cannot be dismissed by touching outside. Only its confirm button requests the
            // permissions, and the picker opens only if they are granted. A denial or the cancel
            // button leaves the screen unchanged.
            @Override
            public void onClick(View view) {
                // 判断摄像头权限、存储权限
                if (!PermissionUtils.hasPermissions(getSelfActivity()
                        , android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 有权限不足，向用户申请
                    ConfirmDialog permissionDialog = ConfirmDialog.createDialog(getSelfActivity(), "权限申请声明",
                            "使用照片相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            "我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PermissionUtils.requestPermissions(getSelfActivity()
                                            , new String[] {android.Manifest.permission.CAMERA
                                                    , android.Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                            , new PermissionUtils.PermissionCallback2() {
                                                @Override
                                                public void hasPermission(List<String> list, boolean granted) {
                                                    if (granted) {
                                                        // 授权成功
                                                        showHeaderPicker();
                                                    }
                                                }

                                                @Override
                                                public void noPermission(List<String> list, boolean granted) {
                                                }
                                            });
                                }
                            });
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.show();
                    return;
                }
                showHeaderPicker();
            }
        });
        // 用户姓名
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUserNameEditActivity.entryActivity(getSelfActivity());
            }
        });
        // 经纪人名称
        brokerNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the broker edit page with an empty title and the last flag true; the same
                // pattern is used for the gender and type rows.
                if (brokerNameEntity != null && !TextUtils.isEmpty(brokerNameEntity.getOuter_link())) {
                    NormalWebActivity.enterActivity(getSelfActivity(), "", brokerNameEntity.getOuter_link(), true);
                }
            }
        });
        // 经纪人性别
        brokerSexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brokerGenderEntity != null && !TextUtils.isEmpty(brokerGenderEntity.getOuter_link())) {
                    NormalWebActivity.enterActivity(getSelfActivity(), "", brokerGenderEntity.getOuter_link(), true);
                }
            }
        });
        // 经纪人类型
        brokerTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brokerTypeEntity != null && !TextUtils.isEmpty(brokerTypeEntity.getOuter_link())) {
                    NormalWebActivity.enterActivity(getSelfActivity(), "", brokerTypeEntity.getOuter_link(), true);
                }
            }
        });
        // 关联楼盘
        associatedProjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssociatedProjectActivity.entryActivity(getSelfActivity());
            }
        });
        // 清除缓存
        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image loader's disk cache is cleared on the app thread pool so the UI thread
                // is not blocked. Dismissing the dialog and showing the toast are posted back
                // through the main handler, because views may only be touched on the main thread.
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());
                AppEnvironment.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().clearDiskCache();
                        AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtils.showToast("缓存已清空");
                            }
                        });
                    }
                });
            }
        });
        // 退出登录
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends analytics event "304", clears the session and closes this screen.
                AnalyticsManager.getInstance().onEvent("304");
                SessionManager.getInstance().logout();
                finish();
            }
        });
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate();
            }
        });
        logoffText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 账号注销
                showCancelAccountDialog();
            }
        });
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置是否接收消息通知
                setPushEnabled(pushSwitch.isChecked());
            }
        });
        // 用户服务协议
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalWebActivity.enterActivity(getSelfActivity(), "用户服务协议", ServerConfig.USER_AGREEMENT_URL, false);
            }
        });

        // 经纪人多多用户协议
        agentAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other agreement pages, this URL is built from SMART_SHOP_URL plus a
                // fixed route, and it is opened with the last flag true, as the broker rows are.
                NormalWebActivity.enterActivity(getSelfActivity(), "示例房产佣多多用户协议", ServerConfig.SMART_SHOP_URL + "/example-front/#/broker_agreement", true);
            }
        });

        // 隐私政策
        privacyAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalWebActivity.enterActivity(getSelfActivity(), "隐私政策", ServerConfig.PRIVACY_POLICY_URL, false);
            }
        });

        // 第三方信息共享清单
        thirdInfoAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalWebActivity.enterActivity(getSelfActivity(), "第三方信息共享清单", ServerConfig.SHARE_LIST_URL, false);
            }
        });

        // 未成年人/儿童信息收集和保护
        childrenAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalWebActivity.enterActivity(getSelfActivity(), "未成年人/儿童信息收集和保护", ServerConfig.PROTECTION_RULES_URL, false);
            }
        });
    }

    /**
     * The switch starts on. It turns off if the stored per-user map holds false for this user id,
     * or if the system does not allow notifications. Example: map {"42": false} with user "42"
     * gives off; a missing key, or an empty or null map, leaves it on unless notifications are
     * blocked.
     */
    private void initPushSwitch() {
        // 获取用户消息状态
        String userId = loginEntity.getId();
        HashMap<String, Boolean> pushMap = SessionManager.getInstance().getPushStateMap();
        boolean isEnabled = true;
        if (pushMap != null && pushMap.size() > 0
                && pushMap.get(userId) != null && pushMap.get(userId) == false) {
            isEnabled = false;
        }

        if (!DeviceInfoUtils.isOpPostNotificationAllowed(getSelfActivity())) {
            isEnabled = false;
        }

        pushSwitch.setChecked(isEnabled);
    }

    // 获取二级入口链接
    private void loadBrokerInfo() {
        // Requests the "commission" link group, keyed by the user's phone, and shows a loading
        // dialog that either callback dismisses. The entries are applied in
        // handleCommissionResponse.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());

        String businessContent = loginEntity.getPhone();
        AppEnvironment.getInstance().getEntityHelper().getOuterLinkH5Url("commission", businessContent
                , new ResponseCallback<GetH5UrlEntityWrapper>() {
                    @Override
                    public void onResponse(GetH5UrlEntityWrapper wrapper) {
                        handleCommissionResponse(wrapper);
                    }

                    @Override
                    public void onErrorResponse(String code, String message) {
                        loadingDialog.dismiss();
                    }
                }, getSelfActivity());
    }

    /**
     * Each list entry is matched on outer_key to one of the three broker fields. A later entry
     * with the same key overwrites an earlier one, and unknown keys are ignored. A null or empty
     * list changes none of the fields, so the rows show whatever an earlier load set.
     */
    private void handleCommissionResponse(GetH5UrlEntityWrapper wrapper) {
        loadingDialog.dismiss();
        List<GetH5UrlEntityWrapper.GetH5UrlEntity> entityList = wrapper.getData();
        if (entityList != null && entityList.size() > 0) {
            for (int i = 0; i < entityList.size(); i++) {
                GetH5UrlEntityWrapper.GetH5UrlEntity it = entityList.get(i);
                if ("brokerTypeEdit".equals(it.getOuter_key())) {
                    brokerTypeEntity = it;
                } else if ("brokerNameEdit".equals(it.getOuter_key())) {
                    brokerNameEntity = it;
                } else if ("brokerGenderEdit".equals(it.getOuter_key())) {
                    brokerGenderEntity = it;
                }
            }
        }

        // 经纪人专区是否显示
        boolean isShowAgentZone = getIntent().getBooleanExtra("isBroker", false);
        boolean isShowContent = false;

        // The broker zone and broker agreement visibility depends only on the launch extra, not on
        // the server data.
        if (isShowAgentZone) {
            agentAboutView.setVisibility(View.VISIBLE);
            agentAgreementLayout.setVisibility(View.VISIBLE);
        } else {
            agentAboutView.setVisibility(View.GONE);
            agentAgreementLayout.setVisibility(View.GONE);
        }

        // The name and gender rows show whenever their entity exists. The right arrow is drawn
        // only when there is a link to open, matching the click handlers' own check.
        if (brokerNameEntity != null) {
            brokerNameView.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(brokerNameText, brokerNameEntity.getStatus());
            if (TextUtils.isEmpty(brokerNameEntity.getOuter_link())) {
                brokerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable rightDrawable = getResources().getDrawable(R.drawable.pic_mine_arrow_right);
                brokerNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            isShowContent = true;
        } else {
            brokerNameView.setVisibility(View.GONE);
        }

        if (brokerGenderEntity != null) {
            brokerSexView.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(brokerSexText, brokerGenderEntity.getStatus());
            if (TextUtils.isEmpty(brokerGenderEntity.getOuter_link())) {
                brokerSexText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable rightDrawable = getResources().getDrawable(R.drawable.pic_mine_arrow_right);
                brokerSexText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            isShowContent = true;
        } else {
            brokerSexView.setVisibility(View.GONE);
        }

        // The type row needs both an entity and a non-empty link. Its secondary label is hidden
        // when level_val_desc is empty.
        if (brokerTypeEntity != null && !TextUtils.isEmpty(brokerTypeEntity.getOuter_link())) {
            brokerTypeView.setVisibility(View.VISIBLE);

            ViewHelper.setTextSafe(brokerTypeText, brokerTypeEntity.getStatus());
            ViewHelper.setTextSafe(brokerTypeNameText, brokerTypeEntity.getLevel_val_desc());
            if (TextUtils.isEmpty(brokerTypeEntity.getLevel_val_desc())) {
                brokerTypeNameText.setVisibility(View.GONE);
            } else {
                brokerTypeNameText.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(brokerTypeEntity.getOuter_link())) {
                typeArrow.setVisibility(View.INVISIBLE);
            } else {
                typeArrow.setVisibility(View.VISIBLE);
            }
            isShowContent = true;
        } else {
            brokerTypeView.setVisibility(View.GONE);
        }

        // The broker title shows if at least one of the three rows was made visible; for example,
        // a response with only a gender entry still shows it.
        if (isShowContent) {
            agentTitleText.setVisibility(View.VISIBLE);
        } else {
            agentTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * 注销账号
     */
    private void showCancelAccountDialog() {
        // The cancel notice text is fetched from the server config group "APP_USER_CANCEL" each
        // time the link is tapped. A failure shows the server message and opens no dialog.
        AppEnvironment.getInstance().getEntityHelper().getCommonConfigByGroup("APP_USER_CANCEL", new ResponseCallback<CommonConfigByGroupEntityWrapper>() {
            @Override
            public void onResponse(CommonConfigByGroupEntityWrapper wrapper) {
                showCancelConfirm(wrapper);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    /**
     * Builds the notice from the user's phone plus code_content of the first config entry, with
     * the first line indented by leading spaces. Only the second button, the one confirming that
     * all rights are given up immediately, goes on to cancelAccount.
     */
    private void showCancelConfirm(CommonConfigByGroupEntityWrapper wrapper) {
        String msg = "        本人系" + loginEntity.getPhone() + "手机号的持有人，已知悉并确认以下事项：\n"
                + wrapper.getData().get(0).getCode_content();
        ConfirmDialog dialog = ConfirmDialog.createUpDownDialog(getSelfActivity(), "注销账号须知"
                , msg, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确认注销（即时放弃所有权益）", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelAccount();
                    }
                });
        dialog.show();
    }

    /**
     * 请求注销
     */
    private void cancelAccount() {
        // Sends the log-off request. On success onCancelSuccess shows a toast, clears the local
        // session and closes the screen. On error only the server message is shown and the local
        // session is kept.
        AppEnvironment.getInstance().getEntityHelper().logOff(new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper wrapper) {
                onCancelSuccess(wrapper);
            }

            @Override
            public void onErrorResponse(String code, String message) {
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    private void onCancelSuccess(EntityWrapper wrapper) {
        ToastUtils.showToast("你的账号已注销");
        SessionManager.getInstance().logout();
        finish();
    }

    /**
     * Fills the profile rows from loginEntity, showing the placeholder "待补充" when the name is
     * empty. The picture path is made absolute before it is loaded. The building name is read from
     * the session's current entity instead. This runs at startup and again on each
     * USER_INFO_CHANGE event.
     */
    private void refreshUserInfo() {
        ViewHelper.setTextSafe(userNameText, TextUtils.isEmpty(loginEntity.getName()) ? "待补充" : loginEntity.getName());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(loginEntity.getPic()), headerImage, ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(phoneText, loginEntity.getPhone());
        ViewHelper.setTextSafe(associatedProjectText, SessionManager.getInstance().getLoginEntity().getBuilding_name());
    }

    /**
     * Shows the change-avatar choice dialog; each option dismisses it before starting the camera
     * or the gallery.
     */
    private void showHeaderPicker() {
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_change_header, null);
        TextView takePhotoText = (TextView) dialogView.findViewById(R.id.txtTaKePic);
        TextView pickPhotoText = (TextView) dialogView.findViewById(R.id.txtSelectedPic);
        TextView cancelText = (TextView) dialogView.findViewById(R.id.txtCancel);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);

        takePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                takePhoto();
            }
        });

        pickPhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pickFromGallery();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Requires mounted external storage. The camera dir is created if missing and the photo
        // file is named "<current millis>.jpg". cameraUri is set before the camera opens so the
        // REQUEST_CAMERA result can crop that file. Without storage a toast asks for an SD card,
        // and any exception gives the cannot-open-camera toast.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String folderPath = StoragePaths.CAMERA_DIR;
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String photoPath = folderPath + "/" + System.currentTimeMillis() + ".jpg";
                File file = new File(photoPath);
                cameraUri = Uri.fromFile(file);

                CameraUtil.openCamera(MyDetailEditActivity.this, file, REQUEST_CAMERA, new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.please_sure_insert_sdcard),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("无法打开相机");
        }

    }

    /**
     * 从相册选图片
     */
    private void pickFromGallery() {
        // Asks any app handling ACTION_PICK for an image; the chosen URI comes back in
        // onActivityResult under REQUEST_PICK.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
        }
    }

    /**
     * 图片裁剪
     */
    private void cropImage(Uri uri) {
        try {
            // The incoming URI (gallery pick or camera file) is resolved to a file path and turned
            // back into a URI by CameraUtil before it is handed to the crop activity.
            File sourceFile = new File(CameraUtil.getPath(MyDetailEditActivity.this, uri));
            uri = CameraUtil.getUriForFile(MyDetailEditActivity.this, sourceFile);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");

            // Requests a square 1:1 crop scaled to 400 x 400.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);

            File cropFileFolder = new File(StoragePaths.CROP_DIR);
            if (!cropFileFolder.exists()) {
                cropFileFolder.mkdirs();
            }
            // A fresh timestamp-named file in the crop dir receives the result. With return-data
            // false the crop activity writes the JPEG to this file instead of returning a bitmap
            // in the result intent.
            cropFile = new File(StoragePaths.CROP_DIR + "/" + System.currentTimeMillis() + ".jpg");

            Uri cropImageUri = Uri.fromFile(cropFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            // Any failure here, for example no app handling the crop action, ends the avatar flow
            // with a toast.
            ToastUtils.showToast("无法裁剪图片");
        }
    }

    private void checkUpdate() {
        // Delegates to the update library's manual upgrade check.
        Beta.checkUpgrade();
    }

    /**
     * The choice is stored per user id first, so initPushSwitch restores it on the next visit. The
     * user id is then added or removed as a push alias of type "RFHouse". Results reported by the
     * push callbacks are ignored.
     */
    private void setPushEnabled(boolean isOpen) {
        String userId = loginEntity.getId();
        SessionManager.getInstance().putPushState(userId, isOpen);

        // 设置消息通知
        if (!isOpen) {
            PushAgent.getInstance(AppEnvironment.getInstance().getContext()).deleteAlias(userId, "RFHouse", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                }
            });
        } else {
            PushAgent.getInstance(AppEnvironment.getInstance().getContext()).setAlias(userId, "RFHouse", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                }
            });
        }
    }

    /**
     * Only RESULT_OK results are handled, so cancelling the camera, the gallery or the crop
     * silently stops the chain. The gallery result uses its returned data URI. The camera result
     * uses cameraUri, because the photo is written to the file passed to the camera. Any other
     * request code only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if (requestCode == REQUEST_PICK) {
                cropImage(data.getData());
            } else if (requestCode == REQUEST_CAMERA) {
                cropImage(cameraUri);
            } else if (requestCode == REQUEST_CROP) {
                uploadHeader();
            } else {
                ToastUtils.showToast("操作取消");
            }
        }

    }

    /**
     * On a pool thread the cropped file is decoded with 400 x 400 bounds, written back over itself
     * and then uploaded. The loading dialog shown here stays up through onUploadSuccess. It is
     * dismissed by onSaveSuccess, or by whichever request's error callback fires.
     */
    private void uploadHeader() {
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 压缩图片
                Bitmap bitmap = BitmapUtil.decodeFile(cropFile, 400, 400);
                BitmapUtil.saveToFile(bitmap, cropFile);
                AppEnvironment.getInstance().getEntityHelper().uploadPic(cropFile
                        , new ResponseCallback<UploadPicEntityWrapper>() {
                            @Override
                            public void onResponse(UploadPicEntityWrapper wrapper) {
                                onUploadSuccess(wrapper);
                            }

                            @Override
                            public void onErrorResponse(String code, String message) {
                                loadingDialog.dismiss();
                                ToastUtils.showToast(message);
                            }
                        }, getSelfActivity());
            }
        });
    }

    /**
     * Second request: saves the uploaded image URL as the user's picture through editUser, passing
     * null as the second argument.
     */
    private void onUploadSuccess(final UploadPicEntityWrapper wrapper) {
        final String url = wrapper.getData().getUrl();
        AppEnvironment.getInstance().getEntityHelper().editUser(url
                , (String) null, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper wrapper) {
                        onSaveSuccess(wrapper, url);
                    }

                    @Override
                    public void onErrorResponse(String code, String message) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(message);
                    }
                }, getSelfActivity());
    }

    /**
     * Updates the picture in the session's login entity, stores it back, then posts
     * USER_INFO_CHANGE. This activity receives that event too and refreshes its rows. The avatar
     * is then shown from the local crop file, so the new picture appears without being downloaded.
     */
    private void onSaveSuccess(EntityWrapper wrapper, String url) {
        loadingDialog.dismiss();

        // 通知设置了用户头像
        LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
        entity.setPic(url);
        SessionManager.getInstance().setLoginEntity(entity);

        EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));
        // 这里直接显示文件
        String cropUrl = "file:///" + cropFile.getPath();
        ImageLoader.getInstance().displayImage(cropUrl, headerImage, ImageOptions.getHeaderOptions());
    }

    /**
     * Bus handler for EventBusObject posts; only the USER_INFO_CHANGE key triggers a refresh, and
     * other keys are ignored.
     */
    public void onEvent(EventBusObject o) {
        if ("USER_INFO_CHANGE".equals(o.getKey())) {
            refreshUserInfo();
        }
    }

    /**
     * Saves cameraUri, which is null if no photo has been taken; onCreate reads it back after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * Removes the bus subscription made in onCreate so the destroyed activity no longer receives
     * events.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
