/*
 * Runs one runtime-permission request for a set of items: request asks only for the permissions
 * not yet held and remembers the request code and callback, and the forwarded result is matched to
 * that code and turned into one of the three callback outcomes.
 */
package app.commons.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the missing permissions of its items under one request code. The activity forwards
 * onRequestPermissionsResult here; results for other request codes are ignored.
 */
public class PermissionGroup {
    private final PermissionItem[] items;
    private int requestCode;
    private PermissionCallback callback;

    public PermissionGroup(PermissionItem[] items) {
        this.items = items;
    }

    public void request(Activity activity, int requestCode, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(activity, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
            }
        }
        // When every permission is already held, the callback is told at once and nothing is
        // remembered, so a later forwarded result finds no callback.
        if (missing.isEmpty()) {
            callback.onPermissionGranted(requestCode, this);
            return;
        }
        this.requestCode = requestCode;
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = this.callback;
        if (callback == null || requestCode != this.requestCode) {
            return;
        }
        // The callback is cleared before it is called, so a repeated result for the same code is
        // ignored.
        this.callback = null;
        if (grantResults.length == 0) {
            callback.onRequestCancelled(requestCode, this);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Only a denied required item fails the group: a granted required camera permission
            // with a denied optional one still reports granted.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && isRequired(permissions[i])) {
                callback.onPermissionDenied(requestCode, this, permissions, grantResults);
                return;
            }
        }
        callback.onPermissionGranted(requestCode, this);
    }

    /**
     * True if any item with this permission is marked required.
     */
    private boolean isRequired(String permission) {
        for (PermissionItem item : items) {
            if (item.required && item.permission.equals(permission)) {
                return true;
            }
        }
        return false;
    }
}
