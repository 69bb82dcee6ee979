/*
 * Gives a vault plain java.io.File access at an absolute folder, with the storage permission as
 * its grant. Mounting needs the permission and the folder. Granting asks for both storage
 * permissions and hands the caller a result handler before the request runs. The core is parcelled
 * as its path and root flag.
 */
package com.seltatra.lib.pfs.compat;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.SafCallback;

import app.commons.util.permission.PermissionGroup;
import app.commons.util.permission.PermissionItem;

import java.io.File;

/**
 * Plain file access to an absolute folder, granted by the storage permission.
 */
public class PfsCompatCoreLegacy extends PfsCompatCore {

    /**
     * Rebuilds a core through the Parcel constructor below.
     */
    public static final Parcelable.Creator CREATOR = new LegacyCoreCreator();

    final String path;
    final boolean rootAllowed;

    PfsCompatCoreLegacy(String path, boolean rootAllowed) {
        this.path = path;
        this.rootAllowed = rootAllowed;
    }

    PfsCompatCoreLegacy(Parcel in) {
        path = in.readString();
        // Reads back what writeToParcel wrote, in the same order: the path string, then the flag
        // as 1 or 0.
        rootAllowed = in.readInt() == 1;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    protected CompatMode getType() {
        return CompatMode.LEGACY;
    }

    /**
     * The root is the folder itself, so getRootPath and getPath always agree.
     */
    @Override
    public String getRootPath() {
        return path;
    }

    @Override
    public boolean isRootAllowed() {
        return rootAllowed;
    }

    @Override
    public PfsCompatExtFile createExtFile() {
        // Each call wraps a new File; the folder need not exist yet.
        return new PfsCompatExtFileLegacy(new File(path));
    }

    /**
     * Mounted when the storage permission is held and the folder exists or can be made.
     */
    @Override
    protected boolean checkMounted() {
        // The permission is checked first, so without it the folder is never touched and mkdirs is
        // not tried.
        if (ContextCompat.checkSelfPermission(PrivateFileSystem.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        File dir = new File(path);
        // An existing folder counts at once; otherwise it is made, and a plain file at the path
        // makes both checks false.
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public void grantAccess(Activity activity, int reqCode, SafCallback callback) {
        // No tree is picked here: granting is the permission request itself.
        startTreeIntent(activity, reqCode, callback);
    }

    /**
     * Asks for the storage permission; its result comes back through the handler given to
     * onRequestReady.
     */
    @Override
    protected void startTreeIntent(Activity activity, int reqCode, SafCallback callback) {
        PermissionGroup request = new PermissionGroup(new PermissionItem[] {
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, true),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, 0, true)
        });
        // The handler goes to the caller before the request starts, so the caller already holds it
        // when the permission result comes back.
        callback.onRequestReady(new LegacyActivityResultHandler(this, reqCode, request));
        request.request(activity, reqCode, new LegacyPermissionCallback(this, callback));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // The flag is stored as an int, 1 for true, matching the read in the Parcel constructor.
        dest.writeInt(rootAllowed ? 1 : 0);
    }
}
