// Stand-in for XXPermissions (com.hjq.permissions): checks with ContextCompat and asks for the missing ones through a headless fragment.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(final OnPermission callback) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isHasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before runtime permissions, one not held now can't be had.
            report(callback, missing.toArray(new String[0]), new int[missing.size()], true);
            return;
        }
        PermissionFragment.request(activity, missing.toArray(new String[0]), new PermissionFragment.Callback() {
            @Override
            public void onResult(String[] asked, int[] grantResults) {
                report(callback, asked, grantResults, false);
            }
        });
    }

    private void report(OnPermission callback, String[] asked, int[] grantResults, boolean denyAll) {
        List<String> granted = new ArrayList<>(permissions);
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < asked.length; i++) {
            if (denyAll || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted.remove(asked[i]);
                denied.add(asked[i]);
                // Refused and no longer explained: the user chose "don't ask again".
                quick |= denyAll || !ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        callback.noPermission(denied, quick);
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        }
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
