/*
 * Static checks of runtime permissions the app already holds, each asking EasyPermissions against
 * the application context taken from BaseApplication. No permission is requested here; each method
 * only reports the current grant state.
 */
package com.calratix.common.permissions;

import android.Manifest;

import com.calratix.common.base.application.BaseApplication;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsHelper {

    /**
     * 是否已有读、写存储权限
     */
    public static boolean writeAndLocationPermission() {
        boolean hasWrite =
                EasyPermissions.hasPermissions(BaseApplication.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasRead =
                EasyPermissions.hasPermissions(BaseApplication.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions must be held; if either one is missing the result is false.
        return (hasWrite && hasRead);
    }


    /**
     * 是否已有照相机权限
     */
    public static boolean cameraPermission() {
        return EasyPermissions.hasPermissions(BaseApplication.getInstance().getApplicationContext(), Manifest.permission.CAMERA);
    }

    /**
     * 是否已有 WRITE_EXTERNAL_STORAGE 权限
     */

    public static boolean hasWriteSdCardPermission() {
        return EasyPermissions.hasPermissions(BaseApplication.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
