/*
 * Starts vault or private-file-system access requests and passes the resulting activity and
 * permission callbacks to up to three handler slots. Each request method marks the dispatcher as
 * started and hands this instance to a new listener. Results that arrive before any request are
 * ignored.
 */
package app.privatespace;

import android.app.Activity;
import android.content.Intent;

import com.seltatra.lib.pfs.PrivateFileSystem;

import app.util.result.ResultHandler;

public class ResultDispatcher {
    /**
     * Package-private, so other classes in this package can assign these slots; this class only
     * reads them.
     */
    ResultHandler importHandler;
    ResultHandler exportHandler;
    ResultHandler hostBrowseHandler;
    /**
     * Once a request sets this to true, nothing here resets it.
     */
    boolean started = false;

    public void requestPrivateFilePermission(PrivateFileSystem privateFileSystem, Activity activity, ImportCallback permissionCallback) {
        this.started = true;
        // This request uses code 1203. Import uses 1201, and export and any-access both use 1202,
        // so the request code alone cannot tell those last two apart.
        privateFileSystem.requestAccess(activity, 1203, new HostBrowseAccessDialogListener(this, activity, permissionCallback));
    }

    public void requestImportAccessWithoutDialog(Activity activity, ImportCallback permissionCallback) {
        this.started = true;
        VaultManager.mountForImport(activity, 1201, new ImportMountNoDialogListener(this, permissionCallback));
    }

    public void requestExportAccess(Activity activity, ImportCallback permissionCallback) {
        this.started = true;
        VaultManager.mountForExport(activity, 1202, new ExportAccessDialogListener(this, activity, permissionCallback));
    }

    public void requestSpaceAccess(Activity activity, ImportCallback permissionCallback) {
        this.started = true;
        VaultManager.mountForAnyAccess(activity, 1202, new ImportAccessDialogListener(this, activity, permissionCallback));
    }

    /**
     * Listeners are always called in import, export, host browse order; null slots are skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.started) {
            return;
        }
        // Every handler that is set receives every result, whatever its request code, so each
        // handler must filter by code itself. Each slot is read once into a local so that the null
        // check and the call use the same handler.
        ResultHandler importRequest = this.importHandler;
        if (importRequest != null) {
            importRequest.onActivityResult(requestCode, resultCode, data);
        }
        ResultHandler exportRequest = this.exportHandler;
        if (exportRequest != null) {
            exportRequest.onActivityResult(requestCode, resultCode, data);
        }
        ResultHandler hostBrowseRequest = this.hostBrowseHandler;
        if (hostBrowseRequest != null) {
            hostBrowseRequest.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!this.started) {
            return;
        }
        ResultHandler importRequest = this.importHandler;
        if (importRequest != null) {
            importRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        ResultHandler exportRequest = this.exportHandler;
        if (exportRequest != null) {
            exportRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        ResultHandler hostBrowseRequest = this.hostBrowseHandler;
        if (hostBrowseRequest != null) {
            hostBrowseRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
