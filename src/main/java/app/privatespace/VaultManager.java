/*
 * Static hub for the private space. It holds the import config, the UI config, the private file
 * system built from a reside path, and the album manager rooted in that file system. init must run
 * before the members that read these fields. Mount requests go to the file system with the
 * caller's listener wrapped, so that a successful import saves the reside path and a successful
 * export notifies the file system. importSpace and exportSpace route access through a
 * ResultDispatcher into callbacks that refresh or reset the album manager, and the thumbnail
 * methods build Glide requests through the private file system's request builder.
 */
package app.privatespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.commons.exception.GaiaRuntimeException;
import com.seltatra.commons.ui.UiConfig;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.PrivateFileSystemBuilder;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileRequestBuilder;
import com.seltatra.lib.pfs.file.PrivateFileRequestManager;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import app.common.startup.StartupInitializer;
import app.album.AlbumManager;
import app.network.NetworkPolicy;
import app.privatespace.transform.RotateTransformation;
import app.util.AppUtils;
import app.util.common.file.FileCategory;

import java.io.File;
import java.io.IOException;

import util.text.Strings;

public final class VaultManager {
    private static final String LOG_TAG = AppUtils.makeLogTag(VaultManager.class);
    private static ImportConfig importConfig;
    private static PrivateFileSystem fileSystem;
    private static AlbumManager privateSpace;
    private static UiConfig uiConfig;

    /**
     * Stores the current reside path under the same preference key that init reads, so the next
     * init rebuilds the file system at this path instead of the configured default. apply writes
     * to disk asynchronously. It needs fileSystem, so it is only valid after init.
     */
    static void saveResidePath() {
        PrivateFileSystem.getContext().getSharedPreferences("prism.gallery", Context.MODE_PRIVATE)
                .edit()
                .putString("pfs.import.residePath", fileSystem.getResidePath())
                .apply();
    }

    /**
     * On success the wrapper saves the reside path before the caller's listener is told.
     */
    public static void mountForImport(Activity caller, int requestCode, SafCallback listener) {
        fileSystem.requestAccess(caller, requestCode, new ImportSuccessMountListener(listener));
    }

    /**
     * Targets PrivateFileSystem.getDefault rather than the instance built in init. The wrapper
     * calls notifyMounted on success instead of saving the path.
     */
    public static void mountForExport(Activity caller, int requestCode, SafCallback listener) {
        PrivateFileSystem.getDefault().requestAccess(caller, requestCode, new PrivateSpaceMountListener(listener));
    }

    /**
     * Same request and wrapper as mountForImport.
     */
    public static void mountForAnyAccess(Activity caller, int requestCode, SafCallback listener) {
        fileSystem.requestAccess(caller, requestCode, new ImportSuccessMountListener(listener));
    }

    public static PrivateFileSystem getFileSystem() {
        return fileSystem;
    }

    /**
     * Returns the default instance, which mountForExport mounts, as opposed to the field that
     * getFileSystem returns.
     */
    public static PrivateFileSystem getMountedFileSystem() {
        return PrivateFileSystem.getDefault();
    }

    /**
     * Each stored field is set only while it is still null, so a second call keeps the first
     * configs, file system and album manager. The startup, file system and network policy init
     * calls still run on every call.
     */
    public static void init(Context context, UiConfig config, ImportConfig importConfig) {
        if (uiConfig == null)
            uiConfig = config;
        if (VaultManager.importConfig == null)
            VaultManager.importConfig = importConfig;
        StartupInitializer.init(context);
        // Comes before the file-system block, which reads preferences through
        // PrivateFileSystem.getContext.
        PrivateFileSystem.init(context, config);
        if (fileSystem == null) {
            try {
                // A saved path wins. The configured residePath is only the default when the key is
                // absent, as on a run before any successful import mount.
                String path = PrivateFileSystem.getContext().getSharedPreferences("prism.gallery", Context.MODE_PRIVATE)
                        .getString("pfs.import.residePath", VaultManager.importConfig.residePath);
                PrivateFileSystemBuilder builder = new PrivateFileSystemBuilder();
                builder.setResidePath(path);
                // The home name is the last segment of the reside path; for example, a path ending
                // in "/Vault" gives "Vault".
                builder.setRelativeHome(new File(path).getName());
                fileSystem = PrivateFileSystem.create(builder.build());
            } catch (IOException e) {
                // The checked IOException becomes an unchecked exception whose message is "FATAL
                // exception: " plus the cause's message, with the cause attached.
                String errorDesc = Strings.newBuilder("FATAL exception: ").append(e.getMessage()).toString();
                throw new GaiaRuntimeException(errorDesc, e);
            }
        }
        if (privateSpace == null) {
            // Must follow the block above, because the root comes from fileSystem.
            PrivateFile root = PrivateFileFactory.getRoot(fileSystem);
            privateSpace = new AlbumManager(root);
        }
        NetworkPolicy.getInstance().init(context);
    }

    public static boolean isImage(FileCategory category) {
        return category == FileCategory.IMAGE;
    }

    public static boolean isMedia(FileCategory category) {
        // Image, video and audio count as media; isAudioVideo below is the same set without
        // images.
        return category == FileCategory.IMAGE || category == FileCategory.VIDEO || category == FileCategory.AUDIO;
    }

    public static boolean isAudioVideo(FileCategory category) {
        return category == FileCategory.VIDEO || category == FileCategory.AUDIO;
    }

    public static void importSpace(Activity caller, ResultDispatcher handler, ImportResultListener listener) {
        // Success refreshes the album manager and hands it to the listener, and errors reach
        // onError.
        handler.requestSpaceAccess(caller, new SessionReadyCallback(privateSpace, listener));
    }

    public static void exportSpace(Activity caller, ResultDispatcher handler, ImportResultListener listener) {
        // Same access request, but success resets the album manager's root before reporting it.
        handler.requestSpaceAccess(caller, new SessionCloseCallback(privateSpace, listener));
    }

    public static UiConfig getUiConfig() {
        return uiConfig;
    }

    public static Context getContext() {
        return PrivateFileSystem.getContext();
    }

    @SuppressLint("CheckResult")
    public static PrivateFileRequestBuilder loadThumbnail(int resId, boolean fitCenter) {
        RequestOptions options = new RequestOptions();
        if (fitCenter) {
            options.fitCenter();
        } else {
            options.centerCrop();
        }

        // The cast assumes Glide.with returns the private file system's request manager type; any
        // other manager type throws ClassCastException here.
        RequestManager requestManager = (PrivateFileRequestManager) Glide.with(PrivateFileSystem.getContext());
        return ((PrivateFileRequestBuilder) requestManager.asDrawable().load(resId))
                .applyOptions(options);
    }

    @SuppressLint("CheckResult")
    public static PrivateFileRequestBuilder loadMediaThumbnail(MediaFile mediaFile, boolean fitCenter, boolean useRotation) {
        RequestOptions options = new RequestOptions();
        if (fitCenter) {
            options.fitCenter();
        } else {
            options.centerCrop();
        }
        // Media thumbnails cache both the source data and the transformed result on disk, unlike
        // the resource thumbnails above.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        // Rotation is the kind times 90 when requested, so a kind of 1 gives 90 and a kind of 3
        // gives 270. A kind of 0, a negative kind, or useRotation set to false adds no transform.
        float degree = useRotation ? mediaFile.getKind() * 90 : 0;
        PrivateFileRequestBuilder builder = PrivateFileSystem.load(mediaFile.getFile());

        builder.applyOptions(options);

        if (degree > 0)
            builder.transform(new RotateTransformation(degree));

        return builder;
    }

    public static String getFileSystemName() {
        return PrivateFileSystem.getProviderAuthority();
    }

    public static File getFileSystemDir() {
        return new File(PrivateFileSystem.getSpaceDir());
    }

    public static AlbumManager getPrivateSpace() {
        return privateSpace;
    }

    public static ImportConfig getImportConfig() {
        return importConfig;
    }
}
