/*
 * Receives permission results: granted and denied lists per request code, and a settings-screen
 * outcome.
 */
package com.calratix.common.interfaces;

import java.util.List;

public interface PermissionResultCallback {
    void permissionGranted(int requestCode, List<String> list);

    void permissionDenied(int requestCode, List<String> list);

    void fromSetting(boolean isOk);
}
