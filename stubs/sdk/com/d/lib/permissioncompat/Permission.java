// Stand-in for d-lib PermissionCompat's Permission: a permission name (or several, comma-joined) and whether it is held.
package com.d.lib.permissioncompat;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
