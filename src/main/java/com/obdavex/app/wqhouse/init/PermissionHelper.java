/*
 * Gates app start-up on a versioned privacy agreement and wraps runtime permission requests.
 * Acceptance is stored in UserPrefs as a cleared first-launch flag and an agreement version, then
 * starts AppInitializer.init2; isAnalyticsEnabled reads that same flag, so analytics stays off
 * until the user agrees. Permission requests are posted to the main thread through TaskScheduler
 * and handed to PermissionCompat, and results reach the caller's callback, which may be null. The
 * rationale variant first calls hasAllPermissions and shows PrivacyPermissionDialog only when a
 * permission is missing.
 */
package com.obdavex.app.wqhouse.init;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.d.lib.permissioncompat.Permission;
import com.d.lib.permissioncompat.PermissionCompat;
import com.d.lib.permissioncompat.PermissionSchedulers;
import com.d.lib.permissioncompat.callback.PermissionCallback;
import com.d.lib.taskscheduler.TaskScheduler;
import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.prefs.UserPrefs;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.PrivacyAgreementDialog;
import com.obdavex.app.wqhouse.widget.PrivacyPermissionDialog;
import com.obdavex.app.wqhouse.widget.PrivacyPermissionDialog2;

public class PermissionHelper {

    public static final String[] LOCATION_STORAGE_PHONE_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    public static final String[] BATTERY_OPTIMIZATION_PERMISSIONS = {
            Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
    };
    /**
     * Fine and coarse location, used by requestLocationPermissions and
     * requestLocationPermissionsWithRationale.
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    public static final String[] PLACEHOLDER_PERMISSION = {""};
    public static final String[] PLACEHOLDER_PERMISSIONS = {"", "", ""};
    /**
     * Requested together in one call by requestCameraAudioStoragePermissions.
     */
    public static final String[] CAMERA_AUDIO_STORAGE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] CONTACTS_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS
    };
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
    };
    public static final String[] AUDIO_STORAGE_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] PHONE_STATE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
    public static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };
    /**
     * The two Bluetooth permissions plus coarse location, requested together by
     * requestBluetoothLocationPermissions.
     */
    public static final String[] BLUETOOTH_LOCATION_PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public static final String[] CALL_PHONE_PERMISSIONS = {
            Manifest.permission.CALL_PHONE
    };

    /**
     * Analytics counts as enabled once the first-launch flag is cleared, which in this class
     * happens only when the user agrees in either requirePrivacyAgreement overload.
     */
    public static boolean isAnalyticsEnabled() {
        return !UserPrefs.getInstance(MyApplication.getContext()).isFirstLaunch();
    }

    /**
     * 签署隐私协议
     */
    public static void requirePrivacyAgreement(final Activity activity, final int policyVersion, final Runnable callback) {
        // Skips the dialog and runs the callback at once only when this is not the first launch
        // and the stored agreement version is at least policyVersion. For example, a stored 2
        // against policyVersion 3 shows the dialog again to a returning user.
        final UserPrefs userPrefs = UserPrefs.getInstance(MyApplication.getContext());
        // Captured before the dialog opens because the agree handler clears the flag before it
        // decides whether to send event 301; reading it there would always give false.
        final boolean isFirstLaunch = userPrefs.isFirstLaunch();
        int agreementVersion = userPrefs.getAgreementVersion();
        if (!userPrefs.isFirstLaunch() && agreementVersion >= policyVersion) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        final PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity);
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open and only shows a toast until dialog.isAgreed() reports
                // true.
                if (dialog.isAgreed()) {
                    dialog.dismiss();
                    // Prefs are written before init2, so isAnalyticsEnabled is already true for
                    // init2 and for any later AnalyticsHelper calls.
                    userPrefs.setFirstLaunch(false);
                    userPrefs.setAgreementVersion(policyVersion);
                    AppInitializer.init2(MyApplication.getContext());
                    if (isFirstLaunch) {
                        // Sent only on a true first launch, not when a returning user accepts a
                        // newer policy version.
                        AnalyticsManager.getInstance().onEvent("301");
                    }
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    ToastUtils.showToast("需要先阅读并同意相关协议");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and finishes the host activity. Nothing is saved, so
                // the dialog appears again next time.
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * 签署隐私协议
     */
    public static void requirePrivacyAgreement(final Activity activity, final int policyVersion, final Runnable onAgree, final Runnable onDisagree) {
        final UserPrefs userPrefs = UserPrefs.getInstance(MyApplication.getContext());
        final boolean isFirstLaunch = userPrefs.isFirstLaunch();
        int agreementVersion = userPrefs.getAgreementVersion();
        if (!userPrefs.isFirstLaunch() && agreementVersion >= policyVersion) {
            if (onAgree != null) {
                onAgree.run();
            }
            return;
        }

        final PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity);
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isAgreed()) {
                    dialog.dismiss();
                    userPrefs.setFirstLaunch(false);
                    userPrefs.setAgreementVersion(policyVersion);
                    AppInitializer.init2(MyApplication.getContext());
                    if (isFirstLaunch) {
                        AnalyticsManager.getInstance().onEvent("301");
                    }
                    if (onAgree != null) {
                        onAgree.run();
                    }
                } else {
                    ToastUtils.showToast("需要先阅读并同意相关协议");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the three-argument overload, declining leaves the activity open and
                // passes control to onDisagree, if one is given.
                dialog.dismiss();
                if (onDisagree != null) {
                    onDisagree.run();
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示隐私说明对话框，仅在第一次权限请求时显示
     */
    public static void showPrivacyDialog(Activity activity, PermissionCallback<Permission> callback) {
        // Only the first permission request shows the explanation dialog. After that the callback
        // at once gets a Permission marked as not granted, and nothing here changes the stored
        // flag.
        boolean firstPermissionReq = UserPrefs.getInstance(MyApplication.getContext()).isFirstPermissionRequest();
        if (!firstPermissionReq) {
            if (callback != null) {
                callback.onNext(new Permission("", false));
            }
            return;
        }

        PrivacyPermissionDialog2 dialog = new PrivacyPermissionDialog2(activity);
        dialog.setCallback(callback);
        // Back presses and outside touches cannot dismiss this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void requestLocationPermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, LOCATION_PERMISSIONS, callback);
    }

    /**
     * 占位权限申请
     */
    public static void requestPlaceholderPermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, PLACEHOLDER_PERMISSIONS, callback);
    }

    /**
     * 相机、录音、读写权限
     */
    public static void requestCameraAudioStoragePermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, CAMERA_AUDIO_STORAGE_PERMISSIONS, callback);
    }

    /**
     * 请求通讯录权限
     */
    public static void requestContactsPermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, CONTACTS_PERMISSIONS, callback);
    }

    /**
     * 请求电话权限
     */
    public static void requestCallPhonePermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, CALL_PHONE_PERMISSIONS, callback);
    }

    /**
     * 读写权限
     */
    public static void requestStoragePermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, STORAGE_PERMISSIONS, callback);
    }


    public static void requestAudioStoragePermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, AUDIO_STORAGE_PERMISSIONS, callback);
    }

    /**
     * 请求手机信息权限
     */
    @Deprecated
    public static void requestPhoneStatePermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, PHONE_STATE_PERMISSIONS, callback);
    }

    public static void requestBluetoothPermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, BLUETOOTH_PERMISSIONS, callback);
    }

    public static void requestBluetoothLocationPermissions(Activity activity, PermissionCallback<Permission> callback) {
        requestPermissions2(activity, BLUETOOTH_LOCATION_PERMISSIONS, callback);
    }

    /**
     * 请求位置相关权限，显示权限说明
     */
    public static void requestLocationPermissionsWithRationale(Activity activity, PermissionCallback<Permission> callback) {
        // Unlike requestLocationPermissions, this path checks existing grants first and shows an
        // explanation dialog only when something is missing.
        requestPermissionsWithDialog(activity,
                "",
                LOCATION_PERMISSIONS, callback);
    }

    /**
     * 请求权限，显示权限说明
     */
    private static void requestPermissionsWithDialog(final Activity activity, final String msg,
                                                     final String[] permissions, final PermissionCallback<Permission> callback) {
        // Posted to the main thread because it may create and show a dialog.
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                //对所请求的权限进行判断，如果已经申请，则直接执行
                if (hasAllPermissions(permissions)) {
                    if (callback != null) {
                        callback.onNext(new Permission("", true));
                    }
                    return;
                }

                final PrivacyPermissionDialog dlg = new PrivacyPermissionDialog(activity);
                dlg.showPermissions("", msg, permissions);
                dlg.setCallback(callback);
                dlg.show();
            }
        });
    }

    /**
     * 请求组合权限
     */
    public static void requestPermissions2(final Activity activity, final String[] permissions,
                                           final PermissionCallback<Permission> callback) {
        // Posted to the main thread through TaskScheduler. The permission work subscribes on the
        // io scheduler and observes on the main thread, so callback results arrive there.
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                PermissionCompat.with(activity).requestEachCombined(permissions)
                        .subscribeOn(PermissionSchedulers.io())
                        .observeOn(PermissionSchedulers.mainThread())
                        .requestPermissions(new PermissionCallback<Permission>() {
                            @Override
                            public void onNext(Permission permission) {
                                // The wrapper forwards each result and lets a null caller callback
                                // simply drop them.
                                handlePermission(permission);
                            }

                            public void handlePermission(Permission permission) {
                                if (callback != null) {
                                    callback.onNext(permission);
                                }
                            }
                        });
            }
        });
    }

    public static boolean hasAllPermissions(String[] permissions) {
        // Null or empty input counts as not granted, so callers never get true for an empty
        // request.
        if (permissions == null || permissions.length <= 0) {
            return false;
        }
        // Checks each permission against the application context and stops at the first one that
        // is not held.
        for (String permission : permissions) {
            if (!PermissionCompat.hasSelfPermissions(MyApplication.getContext(), permission)) {
                return false;
            }
        }
        return true;
    }
}
