package com.seltatra.lib.pfs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.seltatra.commons.ui.UiConfig;
import com.seltatra.lib.pfs.compat.PfsCompatCore;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.file.PrivateFileRequestBuilder;
import com.seltatra.lib.pfs.file.PrivateFileRequestManager;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.transfer.ExportSession;
import com.seltatra.lib.pfs.transfer.ExportTarget;
import com.seltatra.lib.pfs.transfer.ImportSession;
import com.seltatra.lib.pfs.transfer.ImportTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.common.file.FileCategory;

/**
 * A vault folder on external storage (its home, the config's reside path) reached through the
 * access core that PfsCompatCore.create picks for it. init must run before anything else.
 */
public class PrivateFileSystem implements Parcelable {

    /**
     * These are set only by init. Before init, getContext returns null, and getMountedRoot,
     * getProviderAuthority and getSpaceDir throw NullPointerException.
     */
    private static Context context;
    private static UiConfig uiConfig;
    private static PrivateFileSystem defaultSystem;

    public static final Parcelable.Creator CREATOR = new PrivateFileSystemCreator();

    final PrivateFileSystemConfig config;
    final PfsCompatCore core;
    // header version of the files written here, see PrivatePath.getHeaderVersion
    int level;

    PrivateFileSystem(PrivateFileSystemConfig config) {
        this.config = config;
        this.core = PfsCompatCore.create(config.residePath);
        this.level = config.level;
    }

    /**
     * The read order must mirror writeToParcel: reside path, relative home, flags, config level,
     * core, then level. The field level is read on its own, so a value that differs from
     * config.level survives parcelling.
     */
    PrivateFileSystem(Parcel in) {
        config = new PrivateFileSystemBuilder().setResidePath(in.readString()).setRelativeHome(in.readString())
                .setFlags(in.readInt()).setLevel(in.readInt()).build();
        core = in.readParcelable(PfsCompatCore.class.getClassLoader());
        level = in.readInt();
    }

    public static void init(Context ctx, UiConfig config) {
        // The application context is kept, so the static field never holds on to an activity.
        context = ctx.getApplicationContext();
        uiConfig = config;
    }

    public static PrivateFileSystem create(PrivateFileSystemConfig config) throws IOException {
        return new PrivateFileSystem(config);
    }

    /**
     * The export space: the builder's default folder (vPFS) on the primary storage.
     */
    public static synchronized PrivateFileSystem getDefault() {
        // Synchronized, so concurrent first calls still build a single default space.
        if (defaultSystem == null) {
            defaultSystem = new PrivateFileSystem(new PrivateFileSystemBuilder().build());
        }
        return defaultSystem;
    }

    public static Context getContext() {
        return context;
    }

    public static UiConfig getActivityLifecycleListener() {
        return uiConfig;
    }

    /**
     * Called once the export space is granted: its folder is made so exports can be written.
     */
    public static void notifyMounted() {
        try {
            getDefault().core.createExtFile().mkdirs();
        } catch (PfsIOException ignored) {
            // a missing folder shows up as failed export targets
        }
    }

    /**
     * Root of the storage volume holding absPath, found from the app's folder on each volume.
     */
    public static String getMountedRoot(String absPath) {
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            // Unmounted volumes show up as null entries and are skipped. For example,
            // ".../emulated/0/Android/data/<pkg>/files" yields the root ".../emulated/0".
            int index = dir == null ? -1 : dir.getAbsolutePath().indexOf("/Android/data/");
            String root = index < 0 ? null : dir.getAbsolutePath().substring(0, index);
            // The added separator keeps a root of "/x/0" from matching "/x/01". Returns null when
            // no volume holds absPath.
            if (root != null && (absPath.equals(root) || absPath.startsWith(root + File.separator))) {
                return root;
            }
        }
        return null;
    }

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Authority of TempExportFileProvider (see the manifest and res/xml/pfs_provider_paths.xml).
     */
    public static String getProviderAuthority() {
        // Must equal the provider authority declared in the manifest, or shared URIs will not
        // resolve.
        return context.getPackageName() + ".pfs.provider";
    }

    /**
     * Folder of the plain copies handed to other apps (shares, camera output).
     */
    public static String getSpaceDir() {
        File dir = new File(context.getCacheDir(), "pfs");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static PrivateFileRequestBuilder load(ExchangeFile file) {
        // Relies on Glide.with returning a PrivateFileRequestManager in this app; any other
        // request manager throws ClassCastException.
        return (PrivateFileRequestBuilder) ((PrivateFileRequestManager) com.bumptech.glide.Glide.with(getContext())).load(file);
    }

    /**
     * Thumbnail data for a file whose own can't be read: a plain square whose colour tells the type
     * apart, as an InputStream for images (their fetcher's data class) and a Bitmap otherwise.
     */
    public static Object getDefaultThumbnail(FileCategory type) {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // Only video and audio get their own colour; images and every other type share the grey.
        bitmap.eraseColor(type == FileCategory.VIDEO ? 0xFF37474F : type == FileCategory.AUDIO ? 0xFF1565C0 : 0xFF9E9E9E);
        if (type != FileCategory.IMAGE) {
            return bitmap;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Copies files out of the vault into the folder dir, without their headers. copyMode keeps
     * the sources.
     */
    public static ExportSession createExportTask(boolean copyMode, boolean closeTarget, PrivateFile dir, ExchangeFile... files) {
        List<ExportTarget> targets = new ArrayList<>(files.length);
        for (ExchangeFile file : files) {
            // Each target keeps its source's name inside dir, so two sources with the same name
            // map to the same target.
            targets.add(ExportTarget.create(file, dir.getCompatFile().child(file.getName()))
                    .setCloseSource(copyMode).setCloseTarget(closeTarget));
        }
        return new ExportSession(targets);
    }

    /**
     * Same as createExportTask, into the home folder of dst.
     */
    public static ExportSession createExport(boolean copyMode, boolean closeTarget, PrivateFileSystem dst, ExchangeFile... files) {
        return createExportTask(copyMode, closeTarget, PrivateFileFactory.getRoot(dst), files);
    }

    public static ExportSession exportFiles(boolean copyMode, boolean closeTarget, ExchangeFile dst, ExchangeFile src) {
        List<ExportTarget> targets = new ArrayList<>(1);
        targets.add(ExportTarget.create(src, dst).setCloseSource(copyMode).setCloseTarget(closeTarget));
        return new ExportSession(targets);
    }

    /**
     * Imports files into the folder dirPath of this vault. copyMode keeps the sources.
     */
    public ImportSession createImport(boolean copyMode, boolean overwrite, String dirPath, ExchangeFile... files) {
        List<ImportTarget> targets = new ArrayList<>(files.length);
        for (ExchangeFile file : files) {
            // Sources that fail here are dropped, so the session can hold fewer targets than
            // files, or none at all.
            try {
                targets.add(ImportTarget.create(this, file, dirPath).setCloseSource(copyMode).setOverwrite(overwrite));
            } catch (PfsIOException e) {
                // a source without a place in the vault is left where it is
            }
        }
        return new ImportSession(targets);
    }

    /**
     * Checks access and, when missing, runs the grant: the storage permission (LEGACY) or a tree
     * pick (SAF).
     */
    public void requestAccess(Activity activity, int reqCode, SafCallback callback) {
        core.requestAccess(activity, reqCode, callback);
    }

    /**
     * Same as requestAccess; after a successful grant the space is migrated to its level first.
     */
    public void requestGrant(Activity activity, int reqCode, SafCallback callback) {
        // MigrationCallback wraps the caller's callback so migration runs before it is told the
        // grant succeeded.
        requestAccess(activity, reqCode, new MigrationCallback(this, callback));
    }

    public String getResidePath() {
        return config.residePath;
    }

    /**
     * Absolute path of the home folder, whether or not access is granted yet.
     */
    public String getHomePath() {
        // A relative reside path is resolved against the primary storage root, e.g. "vPFS" becomes
        // "<storage root>/vPFS".
        return config.residePath.startsWith(File.separator) ? config.residePath
                : getStorageRoot() + File.separator + config.residePath;
    }

    /**
     * Changes when the place the space is reached at changes; null while it cannot be reached.
     */
    public String getStateKey() {
        return core.getPath();
    }

    public PfsCompatCore getCore() {
        return core;
    }

    public PrivateFileSystemConfig getConfig() {
        return config;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the reside path alone: spaces that differ only in flags or level compare
        // equal. hashCode follows the same rule.
        return o instanceof PrivateFileSystem && ((PrivateFileSystem) o).config.residePath.equals(config.residePath);
    }

    @Override
    public int hashCode() {
        return config.residePath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; changing one without the other mixes the
        // fields up.
        dest.writeString(config.residePath);
        dest.writeString(config.relativeHome);
        dest.writeInt(config.flags);
        dest.writeInt(config.level);
        dest.writeParcelable(core, flags);
        dest.writeInt(level);
    }
}
