/*
 * Starts grant requests for the private and export file systems and relays the host activity's
 * result and permission callbacks to the handlers registered so far. The requesting flag, set when
 * a request starts and cleared by the space callbacks, gates that relay.
 */
package com.seltatra.lib.pfs;

import android.app.Activity;
import android.content.Intent;

import app.util.result.ResultHandler;

/**
 * Keeps states of SAF request for both private and export spaces.
 */
public class SafRequester {

    final PrivateFileSystem privateSystem;

    private final PrivateFileSystem exportSystem;

    //Available when the request starts
    ResultHandler privateRequest;
    ResultHandler exportRequest;

    boolean requesting = false;

    public SafRequester(PrivateFileSystem privateSystem, PrivateFileSystem exportSystem) {
        this.privateSystem = privateSystem;
        this.exportSystem = exportSystem;
    }

    public void requestExport(Activity activity, OnSafResultListener callback) {
        // A missing file system makes the request a no-op, and the listener is never called.
        if (exportSystem == null)  return;

        requesting = true;
        // Export uses request code 1202 and private 1201; the relay below passes every result to
        // both handlers regardless of code.
        exportSystem.requestGrant(activity, 1202,
                new ExportSpaceSafCallback(this, activity, callback)
        );
    }

    public void requestPrivate(Activity activity, OnSafResultListener callback) {
        if (privateSystem == null)  return;

        requesting = true;
        privateSystem.requestGrant(activity, 1201,
                new PrivateSpaceSafCallback(this, activity, callback)
        );
    }

    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        // Results that arrive after a callback has cleared requesting are dropped.
        if (!requesting)  return;

        // Handlers are never cleared, so after both kinds of request have run, each later result
        // reaches both of them.
        if (privateRequest != null)  privateRequest.onActivityResult(reqCode, resultCode, intent);
        if (exportRequest != null)  exportRequest.onActivityResult(reqCode, resultCode, intent);
    }

    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        if (!requesting)  return;

        if (privateRequest != null)  privateRequest.onRequestPermissionsResult(reqCode, permissions, grantResults);
        if (exportRequest != null)  exportRequest.onRequestPermissionsResult(reqCode, permissions, grantResults);
    }
}
