// Stand-in for d-lib's PermissionCompat: checks with ContextCompat, asks for the missing permissions through a headless fragment, answers with one combined Permission.
package com.d.lib.permissioncompat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.d.lib.permissioncompat.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionCompat {

    private static final int REQUEST_CODE = 1026;

    private final Activity activity;
    private String[] permissions = new String[0];
    private int subscribeOn = PermissionSchedulers.MAIN_THREAD;
    private int observeOn = PermissionSchedulers.MAIN_THREAD;

    private PermissionCompat(Activity activity) {
        this.activity = activity;
    }

    public static PermissionCompat with(Activity activity) {
        return new PermissionCompat(activity);
    }

    /** Asks for all of them at once; the answer is granted only if every one is held. */
    public PermissionCompat requestEachCombined(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionCompat subscribeOn(int scheduler) {
        subscribeOn = scheduler;
        return this;
    }

    public PermissionCompat observeOn(int scheduler) {
        observeOn = scheduler;
        return this;
    }

    public void requestPermissions(final PermissionCallback<Permission> callback) {
        PermissionSchedulers.run(subscribeOn, new Runnable() {
            @Override
            public void run() {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!hasSelfPermissions(activity, permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    answer(callback, missing.isEmpty());
                    return;
                }
                PermissionSchedulers.run(PermissionSchedulers.MAIN_THREAD, new Runnable() {
                    @Override
                    public void run() {
                        RequestFragment fragment = new RequestFragment();
                        fragment.permissions = missing.toArray(new String[0]);
                        fragment.owner = PermissionCompat.this;
                        fragment.callback = callback;
                        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    private void answer(final PermissionCallback<Permission> callback, final boolean granted) {
        PermissionSchedulers.run(observeOn, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNext(new Permission(TextUtils.join(", ", permissions), granted));
                }
            }
        });
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that asks the system and hands the answer back. */
    public static final class RequestFragment extends Fragment {
        private String[] permissions;
        private PermissionCompat owner;
        private PermissionCallback<Permission> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without its request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An interrupted request answers with empty arrays: nothing was granted.
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            owner.answer(callback, granted);
        }
    }
}
