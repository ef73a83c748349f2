/*
 * Thin wrapper over XXPermissions. requestPermissions starts a runtime permission request for the
 * activity and relays both outcomes to a PermissionCallback2. hasPermissions checks whether the
 * listed permissions are already granted. The callback interface mirrors the library's
 * OnPermission, so callers depend only on this class.
 */
package com.obdavex.app.wqhouse.util;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限
 */
public class PermissionUtils {


    /**
     * 请求权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, final PermissionCallback2 callback) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        callback.hasPermission(granted, isAll);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        callback.noPermission(denied, quick);
                    }
                });
    }

    /**
     * 是否有权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return XXPermissions.isHasPermission(context, permissions);
    }



    /**
     * 权限回调 2
     */
    public interface PermissionCallback2 {

        /**
         * granted lists the permissions that were granted; all carries the library's isAll flag.
         */
        void hasPermission(List<String> granted, boolean all);

        /**
         * denied lists the refused permissions; never receives the library's quick flag unchanged.
         */
        void noPermission(List<String> denied, boolean never);
    }


}
