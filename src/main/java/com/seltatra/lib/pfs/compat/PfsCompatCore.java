/*
 * Decides, for a requested storage path, whether access goes through a Storage Access Framework
 * tree or through plain file paths, and holds the readiness logic both modes share. create picks
 * the subclass. requestAccess and isAccessReady cache the result of checkMounted in ready. When
 * access is missing, requestAccess asks the callback to show a grant dialog, and the
 * PermissionRequestCallback it passes carries this core, the activity and the request code onward.
 * Each instance records the process id at construction, so a subclass can tell whether parceled
 * state came from the same process.
 */
package com.seltatra.lib.pfs.compat;

import android.app.Activity;
import android.os.Environment;
import android.os.Parcelable;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;

import app.util.AppUtils;
import util.text.Strings;

import java.io.File;

/**
 * class for storage access management
 */
public abstract class PfsCompatCore implements Parcelable {

    /**
     * Holds the last checkMounted result; once it is true, requestAccess and isAccessReady return
     * at once without locking or checking again.
     */
    protected boolean ready = false;
    /**
     * Pid of the process that built this instance; the SAF subclass compares it with a parceled
     * pid to decide whether restored access state can be kept.
     */
    protected final int processId;


    protected PfsCompatCore() {
        
        this.processId = android.os.Process.myPid();
    }
    
    /**
     * Chooses the access mode for a path: shared storage on Android R and later is reached through
     * a SAF tree unless the app still runs in legacy storage; the app's own data folder and older
     * platforms through plain files.
     */
    public static PfsCompatCore create(String path) {
        // The app's own external data folder relative to a storage root, e.g.
        // /Android/data/<package>; paths under it never take the SAF route and get rootAllowed
        // false.
        String appDataPath = Strings.newBuilder("/Android/data")
                                    .append(File.separator)
                                    .append(PrivateFileSystem.getContext().getPackageName())
                                    .toString();
        if (path.startsWith(File.separator)) { // absolute path
            
            String mountedPath = PrivateFileSystem.getMountedRoot(path);
            if (mountedPath != null) {
                boolean rootAllowed = true;
                
                // Example: path /storage/emulated/0/DCIM with mounted root /storage/emulated/0
                // gives relativePath /DCIM, which does not start with the app data path, so
                // rootAllowed stays true.
                String relativePath = path.substring(mountedPath.length());
                if (relativePath.startsWith(appDataPath))
                    rootAllowed = false;
                
                if (rootAllowed && AppUtils.isPlatformAtLeastR() && !Environment.isExternalStorageLegacy())
                    return new PfsCompatCoreSAF(mountedPath, relativePath, true);
                return new PfsCompatCoreLegacy(path, rootAllowed);
                
            } else { // user not mounted ?
                // No mounted root matched, so the path is used as a plain file path with root
                // access disallowed.
                return new PfsCompatCoreLegacy(path, false);
            }
            
        } else { // relative path
            
            // A relative path is resolved under the storage root, e.g. DCIM becomes
            // <storageRoot>/DCIM.
            String effectivePath = Strings.appendTwo(Strings.newBuilder( PrivateFileSystem.getStorageRoot() ),
                                    File.separator, path);
            
            boolean rootAllowed = true;
            // The leading separator is dropped from appDataPath so that a relative
            // Android/data/<package>/... path is matched.
            if (path.startsWith( appDataPath.substring(1) )) {
                rootAllowed = false;
            }
            
            // The SAF core receives the relative part with a leading separator prepended, the same
            // shape the absolute branch passes as relativePath.
            if (rootAllowed && AppUtils.isPlatformAtLeastR() && !Environment.isExternalStorageLegacy())
                return new PfsCompatCoreSAF(PrivateFileSystem.getStorageRoot(), File.separator + path, true);
            return new PfsCompatCoreLegacy(effectivePath, rootAllowed);
        }
    }
    
    public abstract String getPath();
    
    protected abstract CompatMode getType();
    
    public abstract String getRootPath();
    
    public abstract boolean isRootAllowed();
    
    public abstract PfsCompatExtFile createExtFile();
    
    
    /**
     * Reports SUCCESS at once when access was already confirmed. Otherwise it checks again under
     * the instance lock and then either reports SUCCESS or asks for a grant dialog, in both cases
     * calling the callback while the lock is still held.
     */
    public void requestAccess(Activity activity, int reqCode, final SafCallback callback) {
        SafResult result = SafResult.SUCCESS;
        
        // Unsynchronized fast path; only a true value skips the check.
        if (ready) {
            callback.onResult(result);
            return;
        }
            
        synchronized (this) {
            ready = checkMounted();

            if (ready) {
                callback.onResult(result);

            } else{
                callback.showGrantDialog(getType(), getRootPath(),
                        new PermissionRequestCallback(this, activity, reqCode, callback));

            }
        }
    }

    protected abstract void startTreeIntent(Activity activity, int reqCode, SafCallback callback);

    /**
     * Same cached check as requestAccess but with no callback; a false result is computed again on
     * every call.
     */
    public boolean isAccessReady() {
        if (ready) {
            return true;
        }
        
        synchronized (this) {
            ready = checkMounted();
            return ready;
        }
    }

    public abstract void grantAccess(Activity activity, int reqCode, SafCallback callback);

    protected abstract boolean checkMounted();

}
