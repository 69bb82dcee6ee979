/*
 * Gives access to a folder on shared storage through a persisted Storage Access Framework tree
 * grant. checkMounted walks from rootPath down through each folder of relativeRoot. It adopts the
 * first folder whose stored tree URI can still be taken persistently, and moves that folder's
 * prefix from subPath into basePath. startTreeIntent opens the system folder picker when no grant
 * applies, handing a SafActivityResultHandler to the callback first. The tree URI and readiness
 * survive parceling only within the process that wrote them, and resolveDocPath maps a document id
 * back to a path under rootPath.
 */
package com.seltatra.lib.pfs.compat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;

import util.text.Strings;

import app.ui.StreamUtils;

import java.io.File;
import java.util.List;

public class PfsCompatCoreSAF extends PfsCompatCore {

    private static final String TAG = PfsCompatCoreSAF.class.getSimpleName();

    final String rootPath; // ABSOLUTE ROOT PATH
    final String relativeRoot; // ROOT PATH RELATIVE TO STORAGE VOLUME


    // path describing saf root hierarchy path
    String basePath; // ABSOLUTE BASE PATH
    String subPath; // SUB PATH RELATED TO BASE PATH

    // path related properties
    final boolean rootAllowed; // IS ROOT REQUEST ALLOWED
    // saf related fields
    Uri treeUri;
    /**
     * Document id of the tree, always derived from treeUri at the point where treeUri is set.
     */
    String treeDocId;

    PfsCompatCoreSAF(String rootPath, String relativeRoot, boolean rootAllowed) {
        this.rootPath = rootPath;
        this.relativeRoot = relativeRoot;
        this.basePath = rootPath;
        this.subPath = relativeRoot;
        this.rootAllowed = rootAllowed;
    }

    /**
     * Reads the values in the same order writeToParcel writes them. Readiness and the tree URI are
     * kept only when the written pid equals this process and a URI was written; otherwise access
     * must be checked again.
     */
    PfsCompatCoreSAF(Parcel in) {

        rootPath = in.readString();
        relativeRoot = in.readString();

        basePath = in.readString(); // absolute path
        subPath = in.readString(); // relative

        rootAllowed = in.readInt() == 1;

        int pid = in.readInt();
        boolean wasReady = in.readInt() == 1;
        String treeUriStr = in.readString();

        if (processId == pid && treeUriStr != null) {
            ready = wasReady;
            treeUri = Uri.parse(treeUriStr);
            treeDocId = DocumentsContract.getTreeDocumentId(treeUri);
        } else {
            ready = false;
            treeUri = null;
            treeDocId = null;
        }
    }

    /**
     * Looks up a tree URI stored under perm@ plus the given path in private preferences and takes
     * it persistently with the flags stored under flag@. On success it makes that path the new
     * base. It returns false when no URI is stored or the resolver throws SecurityException.
     */
    private boolean takePermission(String basePath) {
        SharedPreferences pref = PrivateFileSystem.getContext().getSharedPreferences("prism.pfs.saf.mounted", Context.MODE_PRIVATE);

        String uriStr = pref.getString("perm@" + basePath, null);
        if (uriStr == null)
            return false;

        treeUri = Uri.parse(uriStr);
        treeDocId = DocumentsContract.getTreeDocumentId(treeUri);

        try {
            // Read and write URI permission when no flags were stored.
            int flags = pref.getInt("flag@" + basePath, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ContentResolver resolver = PrivateFileSystem.getContext().getContentResolver();
            resolver.takePersistableUriPermission(treeUri, flags);

            if (!this.basePath.equals(basePath)) {
                // subPath is cut before basePath is replaced, because the cut length uses the old
                // base. Example: base /storage/emulated/0 and sub /Music/Rock, with a grant found
                // at /storage/emulated/0/Music, cut 6 characters and leave /Rock.
                this.subPath = this.subPath.substring(basePath.length() - this.basePath.length());
                this.basePath = basePath;

            }

            return true;
        } catch (SecurityException e) {
            return false;
        }

    }

    /**
     * Compares only the joined strings, so moving a prefix from subPath into basePath does not
     * count as a change: /storage/emulated/0 + /Music/Rock equals /storage/emulated/0/Music +
     * /Rock.
     */
    private boolean isPathChanged() {
        return !(rootPath + relativeRoot).equals(basePath + subPath);
    }

    @Override
    protected boolean checkMounted() {

        boolean permissionGranted = false;
        String[] folders;
        String walkPath;

        if (isPathChanged()) {
            walkPath = basePath;
            // substring(1) drops the leading separator so split gives no empty first folder;
            // /Music/Rock gives {Music, Rock}.
            folders = subPath.substring(1).split(File.separator);

        } else {
            walkPath = rootPath;
            folders = relativeRoot.substring(1).split(File.separator);
        }

        if (folders == null || folders.length == 0) {
            permissionGranted = takePermission(walkPath);
        } else {
            // splitting an empty string yields {""}
            for (String part : folders) {
                // Example: with root /storage/emulated/0 and folders {Music, Rock}, the loop
                // checks the root, then /storage/emulated/0/Music. It stops at the first folder
                // that is missing on disk, so no grant below it is looked up.
                if (new File(walkPath).exists() == false) {
                    permissionGranted = false;
                    break;
                }

                // The shallowest folder with a usable stored grant wins, so a grant on a parent
                // folder covers every deeper requested path.
                if (takePermission(walkPath)) {
                    permissionGranted = true;
                    break;
                }

                walkPath = Strings.appendTwo(Strings.newBuilder(walkPath), File.separator, part);
            }
            // Segments are appended after each check, so the full path, the last folder
            // included, is checked once the walk ends.
            if (!permissionGranted && new File(walkPath).exists()) {
                permissionGranted = takePermission(walkPath);
            }

        }

        return permissionGranted;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rootPath);
        dest.writeString(relativeRoot);
        dest.writeString(basePath);
        dest.writeString(subPath);
        dest.writeInt(rootAllowed ? 1 : 0);

        dest.writeInt(processId);
        // Calling isAccessReady here may run checkMounted and take a stored grant, which can
        // narrow basePath and subPath after they were already written.
        dest.writeInt(isAccessReady() ? 1 : 0);

        // A null string is written when no tree is known, and the parcel constructor then resets
        // readiness.
        dest.writeString(treeUri == null ? null : treeUri.toString());

    }

    public static final Parcelable.Creator CREATOR = new SafCoreCreator();


    public String getSubPath() {
        return subPath;
    }

    public String getTreeDocumentId() {
        return treeDocId;
    }

    public Uri getTreeUri() {
        return treeUri;
    }

    /**
     * A core for the app's own data folder answers DENY_MIGRATE_ROOT without opening the picker.
     * Otherwise readiness is refreshed first, because startTreeIntent chooses its starting folder
     * from ready and from the base path.
     */
    @Override
    public void grantAccess(Activity activity, int reqCode, final SafCallback callback) {

        SafResult result = SafResult.SUCCESS;
        if (!rootAllowed) {
            result = SafResult.DENY_MIGRATE_ROOT;
            callback.onResult(result);
            return;

        } else {

            isAccessReady();
            startTreeIntent(activity, reqCode, callback);

        }

    }

    /**
     * Returns null until access is confirmed. A subPath equal to the separator alone returns
     * basePath, so the result gets no trailing separator.
     */
    @Override
    public String getPath() {
        if (!isAccessReady()) {
            return null;
        }

        if (subPath.equals(File.separator)) {
            return basePath;
        } else {
            return basePath + subPath;
        }
    }

    @Override
    public PfsCompatExtFile createExtFile() {
        return new PfsCompatExtFileSAF(this);
    }

    @Override
    protected CompatMode getType() {
        return CompatMode.SAF;
    }

    /**
     * The relative root without its leading separator and with a trailing one, e.g. /Music/Rock
     * becomes Music/Rock/; this is the form passed to the grant dialog.
     */
    @Override
    public String getRootPath() {
        return relativeRoot.substring(1) + File.separator;
    }

    @Override
    public boolean isRootAllowed() {
        return rootAllowed;
    }

    /**
     * Builds an open-document-tree intent in one of three ways. With access ready it starts at the
     * current tree URI. With a changed base that exists on disk it starts at that folder's URI.
     * Otherwise it starts at the first storage volume, or at the primary external storage root
     * when no volume is listed. The handler reaches the callback before the activity is started.
     */
    @Override
    protected void startTreeIntent(Activity activity, int reqCode, final SafCallback callback) {
        SafActivityResultHandler handler = new SafActivityResultHandler(this, reqCode, callback);
        Context context = PrivateFileSystem.getContext();
        Intent intent;

        // create intent
        if (ready) { // restore reqirement
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, treeUri);

            intent.putExtra("android.provider.extra.SHOW_ADVANCED", true);

        } else if (isPathChanged() && new File(basePath).exists()) { // restore base requirement
            Uri treeUri = StreamUtils.toUri(context, PrivateFileSystem.getProviderAuthority(),
                    new File(basePath)
            );

            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, treeUri);

            intent.putExtra("android.provider.extra.SHOW_ADVANCED", true);

        } else { // a brand new mount request


            StorageManager sm = (StorageManager) PrivateFileSystem.getContext().getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = sm.getStorageVolumes();



            if (volumes.size() > 0) {
                // Only the first listed volume is used, whichever folder was requested.
                StorageVolume volume = volumes.get(0);
                intent = volume.createOpenDocumentTreeIntent();

            } else {
                Uri treeUri = DocumentsContract.buildRootUri("com.android.externalstorage.documents", "primary");

                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, treeUri);

                intent.putExtra("android.provider.extra.SHOW_ADVANCED", true);
            }
        }

        callback.onRequestReady(handler);
        activity.startActivityForResult(intent, reqCode);

    }

    /**
     * Maps a document id of the form volume:relative to a path under rootPath, ignoring the part
     * before the colon. For example, primary:Music%20Rock becomes <rootPath>/Music Rock after URI
     * decoding, primary: alone becomes rootPath, and an id without a colon is returned unchanged.
     */
    static String resolveDocPath(PfsCompatCoreSAF access, String docId) {
        String path = docId;
        int colonIndex = path.indexOf(':');
        if (colonIndex >= 0) {
            if (colonIndex == (path.length() - 1)) {
                path = access.rootPath;
            } else {
                path = access.rootPath
                        + File.separator + Uri.decode(path.substring(colonIndex + 1));
            }
        }

        return path;
    }
}
