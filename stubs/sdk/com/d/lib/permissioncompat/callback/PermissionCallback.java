// Stand-in for d-lib PermissionCompat's PermissionCallback: receives a permission result.
package com.d.lib.permissioncompat.callback;

public interface PermissionCallback<T> {

    void onNext(T permission);
}
