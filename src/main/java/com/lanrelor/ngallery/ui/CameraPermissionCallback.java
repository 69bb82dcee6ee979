package com.lanrelor.ngallery.ui;

import app.commons.util.permission.PermissionCallback;
import app.commons.util.permission.PermissionGroup;

/**
 * Starts the capture once the camera permissions are granted (the request code is the capture
 * function, 1 image or 2 video); a denial or an interrupted request cancels the camera screen.
 */
class CameraPermissionCallback implements PermissionCallback {
    final CameraActivity activity;

    CameraPermissionCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(int requestCode, PermissionGroup request) {
        // requestCode reaches the capture unchanged: 1 starts an image capture, 2 a video capture.
        CameraActivity.launchCapture(activity, requestCode);
    }

    @Override
    public void onPermissionDenied(int requestCode, PermissionGroup request, String[] permissions, int[] grantResults) {
        // Without the permissions nothing can be captured, so the camera screen is cancelled.
        activity.cancelAndFinish();
    }

    @Override
    public void onRequestCancelled(int requestCode, PermissionGroup request) {
        // An interrupted request ends the same way as a denial.
        activity.cancelAndFinish();
    }
}
