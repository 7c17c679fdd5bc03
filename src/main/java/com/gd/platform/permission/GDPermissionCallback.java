package com.gd.platform.permission;

/**
 * Result of GDPermissions.requestPermissions; state is one of GDPermissions' PERMISSION_* values.
 */
public interface GDPermissionCallback {
    void onPermissionCallback(int requestCode, int state);
}
