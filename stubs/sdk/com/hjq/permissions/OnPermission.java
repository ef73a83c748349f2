// Stand-in for XXPermissions' OnPermission: the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all were granted; isAll when every asked permission is held. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some were refused; quick when the user asked never to be asked again. */
    void noPermission(List<String> denied, boolean quick);
}
