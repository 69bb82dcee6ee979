/*
 * Takes a photo or video with the device's camera app into a file made in advance in the vault
 * directory, then imports that file into an album. Callers start it through startImageCapture or
 * startVideoCapture, which create the target file and pass its path with a function flag. onCreate
 * reads these values, or the saved state after recreation, and requests the matching permission
 * group under code 1 or 2. launchCapture sends the camera intent under that same code.
 * onActivityResult hands a successful capture to MoveFilesTask, whose listeners set the result. A
 * failed capture or an unknown code ends in cancelAndFinish.
 */
package com.lanrelor.ngallery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.ui.album.MoveFilesTask;
import com.seltatra.commons.exception.GaiaRuntimeException;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.exchange.LocalExchangeFile;

import util.text.Strings;
import app.privatespace.core.callback.ResultCallback;
import app.util.AppUtils;
import app.privatespace.VaultManager;
import app.privatespace.ResultDispatcher;
import app.commons.util.permission.PermissionCallback;
import app.commons.util.permission.PermissionGroup;
import app.commons.util.permission.PermissionItem;
import app.ui.FormatUtils;
import app.ui.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends AppCompatActivity {
    private static final String logTag = AppUtils.makeLogTag(CameraActivity.class);

    /**
     * This value is passed as MediaStore.EXTRA_VIDEO_QUALITY, where 1 asks for high quality. Every
     * path falls back to 1.
     */
    private int quality = 1;
    /**
     * These are sent to the camera as EXTRA_DURATION_LIMIT and EXTRA_SIZE_LIMIT. The default,
     * Long.MAX_VALUE, sets no practical cap.
     */
    private long maxDuration;
    private long maxBytes;
    private int function; // 1 video 0 capture image
    /**
     * Holds the code the caller launched with: 101 or 102 from the static starters, or 0 if the
     * extra is absent. It is only reported to resultCallback on cancel and never routes results.
     */
    private int requestCode;
    /**
     * Holds the absolute path the camera writes into. The file is created before launch, kept
     * across recreation and deleted on cancel.
     */
    private String filePath;
    private Album album;
    /**
     * Outside code sets this before launch to hear about cancels, which cancelAndFinish reports
     * through it.
     */
    public static ResultCallback resultCallback;

    /**
     * This helper is passed to MoveFilesTask, so the activity and permission results this activity
     * forwards reach the import.
     */
    private final ResultDispatcher activityResultHelper = new ResultDispatcher();
    private final PermissionCallback permissionCallback = new CameraPermissionCallback(this);

    /**
     * Image capture needs only the camera, and video also needs the microphone. Both groups are
     * static and receive every permission result.
     */
    private static final PermissionGroup cameraPermissions
            = new PermissionGroup(new PermissionItem[]{new PermissionItem(Manifest.permission.CAMERA, R.string.perm_take_picture_explain_camera, true)});
    private static final PermissionGroup videoPermissions = new PermissionGroup(new PermissionItem[]{
            new PermissionItem(Manifest.permission.CAMERA, R.string.perm_record_video_explain_camera, true),
            new PermissionItem(Manifest.permission.RECORD_AUDIO, R.string.perm_record_video_explain_record_audio, true)
    });

    /**
     * Creates the empty .jpg before launching, so the camera has a target and the path travels in
     * the intent. 101 is both the extra and the request code. A null album sends a null album id.
     */
    public static void startImageCapture(final Activity activity, Album album) {
        final Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("KEY_INPUT_REQUEST_CODE", 101);
        intent.putExtra("KEY_INPUT_FUNCTION", 0);
        intent.putExtra("KEY_INPUT_FILE_PATH", createImageFile().getAbsolutePath());
        intent.putExtra("EXTRA_KEY_ALBUM_DIR", album == null ? null : album.getId());
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Works like startImageCapture, but with an .mp4 file and function 1. The quality 1 and
     * Long.MAX_VALUE limits match the defaults onCreate would use anyway.
     */
    public static void startVideoCapture(final Activity activity, Album album) {
        final Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("KEY_INPUT_REQUEST_CODE", 102);
        intent.putExtra("KEY_INPUT_FUNCTION", 1);
        intent.putExtra("KEY_INPUT_FILE_PATH", createVideoFile().getAbsolutePath());
        intent.putExtra("KEY_INPUT_CAMERA_QUALITY", 1);
        intent.putExtra("KEY_INPUT_CAMERA_DURATION", Long.MAX_VALUE);
        intent.putExtra("KEY_INPUT_CAMERA_BYTES", Long.MAX_VALUE);
        intent.putExtra("EXTRA_KEY_ALBUM_DIR", album == null ? null : album.getId());
        activity.startActivityForResult(intent, 102);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The UI config is optional, so each lifecycle hook checks it for null before forwarding.
        if (VaultManager.getUiConfig() != null)
            VaultManager.getUiConfig().onActivityCreated(this);


        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and both
        // exist from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Restoring needs all three core keys. Saved state then wins over the intent, and no new
        // file is made and no permission request is repeated, so a recreated activity keeps the
        // original target path.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("INSTANCE_CAMERA_FUNCTION")
                && savedInstanceState.containsKey("INSTANCE_CAMERA_REQUEST_CODE")
                && savedInstanceState.containsKey("INSTANCE_CAMERA_FILE_PATH")) {

            function = savedInstanceState.getInt("INSTANCE_CAMERA_FUNCTION");
            requestCode = savedInstanceState.getInt("INSTANCE_CAMERA_REQUEST_CODE");
            filePath = savedInstanceState.getString("INSTANCE_CAMERA_FILE_PATH");
            // Quality and the limits fall back to the same defaults as the intent branch when
            // missing.
            quality = savedInstanceState.getInt("INSTANCE_CAMERA_QUALITY", 1);
            maxDuration = savedInstanceState.getLong("INSTANCE_CAMERA_DURATION", Long.MAX_VALUE);
            maxBytes = savedInstanceState.getLong("INSTANCE_CAMERA_BYTES", Long.MAX_VALUE);

        } else {
            final Intent intent = getIntent();

            function = intent.getIntExtra("KEY_INPUT_FUNCTION", 0);
            requestCode = intent.getIntExtra("KEY_INPUT_REQUEST_CODE", 0);
            filePath = intent.getStringExtra("KEY_INPUT_FILE_PATH");
            quality = intent.getIntExtra("KEY_INPUT_CAMERA_QUALITY", 1);
            maxDuration = intent.getLongExtra("KEY_INPUT_CAMERA_DURATION", Long.MAX_VALUE);
            maxBytes = intent.getLongExtra("KEY_INPUT_CAMERA_BYTES", Long.MAX_VALUE);

            // Function 0 (image) maps to permission code 1 and function 1 (video) to code 2, the
            // codes launchCapture switches on. If a caller omits the path, a file is created here
            // instead.
            switch (function) {
                case 0:
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = createImageFile().getAbsolutePath();
                    }
                    cameraPermissions.request(this, 1, permissionCallback);
                    break;
                case 1:
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = createVideoFile().getAbsolutePath();
                    }
                    videoPermissions.request(this, 2, permissionCallback);
                    break;
                default:
                    // Any other function value ends the activity as canceled. In that case
                    // filePath may still be null.
                    cancelAndFinish();
                    break;
            }
        }

        // The album is looked up on every create, including after recreation, from the original
        // intent extras, because the saved state does not hold it.
        String albumId = getIntent().getExtras().getString("EXTRA_KEY_ALBUM_DIR");
        album = VaultManager.getPrivateSpace().getAlbumByKey(albumId);
    }

    /**
     * Names the file with a timestamp down to milliseconds, so two captures in the same second
     * still differ, and creates it empty in the vault file-system directory. An IOException is
     * rethrown unchecked, so the static starters need no throws clause.
     */
    private static File createImageFile() {
        final String fileName = FormatUtils.formatNow("yyyyMMdd_HHmmssSSS") + ".jpg";
        try {
            final File file = new File(VaultManager.getFileSystemDir(), fileName);
            StreamUtils.createFile(file);
            return file;
        } catch (final IOException e) {
            throw new GaiaRuntimeException(e);
        }
    }

    /**
     * Works like createImageFile, but with an .mp4 extension.
     */
    private static File createVideoFile() {
        final String fileName = FormatUtils.formatNow("yyyyMMdd_HHmmssSSS") + ".mp4";
        try {
            final File file = new File(VaultManager.getFileSystemDir(), fileName);
            StreamUtils.createFile(file);
            return file;
        } catch (final IOException e) {
            throw new GaiaRuntimeException(e);
        }
    }

    // function is the permission request code: 1 captures an image, 2 records a video
    static void launchCapture(
            final CameraActivity activity,
            final int function) {
        switch (function) {
            case 1: {
                // The output URI is built under the private file system's provider authority, so
                // the external camera app writes into filePath.
                final File outputFile = new File(activity.filePath);
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, StreamUtils.getUriForFile(
                        VaultManager.getContext(), PrivateFileSystem.getProviderAuthority(), outputFile));
                // onActivityResult matches this request code 1 when the photo result comes back.
                activity.startActivityForResult(intent, 1);
                break;
            }
            case 2: {
                final File outputFile = new File(activity.filePath);
                // These values come from the fields onCreate set, from either the intent or the
                // saved state.
                final int quality = activity.quality;
                final long maxDuration = activity.maxDuration;
                final long maxBytes = activity.maxBytes;

                final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, StreamUtils.getUriForFile(
                        VaultManager.getContext(), PrivateFileSystem.getProviderAuthority(), outputFile));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxBytes);
                activity.startActivityForResult(intent, 2);
                break;
            }
            default:
                // Any code other than 1 or 2 cancels.
                activity.cancelAndFinish();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // The helper sees every result, whatever its code, before this activity's own handling.
        activityResultHelper.onActivityResult(requestCode, resultCode, data);

        // The parameter shadows the requestCode field. Here 1 and 2 are the camera codes from
        // launchCapture, not the caller's 101 or 102.
        switch (requestCode) {
            case 1:
            case 2:
                // Any result other than RESULT_OK, including a user cancel, deletes the file made
                // in advance through cancelAndFinish.
                if (resultCode != Activity.RESULT_OK) {
                    cancelAndFinish();
                } else {
                    // A successful capture is moved from filePath into the album. The task reports
                    // back through one of the two listeners below, and each of them finishes the
                    // activity.
                    MoveFilesTask task = new MoveFilesTask(activityResultHelper,
                            album,
                            getString(R.string.dialog_title_import_to),
                            new LocalExchangeFile(filePath));

                    task.setSuccessListener((files) -> {
                        List sealedFiles = (List) files;
                        // An import that yields no files is reported with the custom code -1000,
                        // the same code the error listener uses, instead of RESULT_OK.
                        if (sealedFiles == null || sealedFiles.size() == 0) {
                            setResult(-1000);
                        } else {
                            // The files are copied into an ArrayList so the extra goes in as a
                            // Serializable. The result intent is the launching intent with this
                            // extra added.
                            setResult(Activity.RESULT_OK,
                                    getIntent().putExtra("EXTRA_RETURN_ALBUMFILES", new ArrayList<>(sealedFiles)));
                        }
                        finish();
                    });
                    task.setErrorListener((error, msg) -> {
                        setResult(-1000);
                        finish();
                    });
                    task.execute(this);
                }
                break;
            default:
                // Other codes (the mount grants 1201-1203, the delete request 1301) belong to the
                // import that activityResultHelper runs.
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (VaultManager.getUiConfig() != null)
            VaultManager.getUiConfig().onActivityDestroyed(this);

        // The static callback is cleared once this activity finishes (not when a rotation recreates
        // it), so it is not held past it. It must be set again before the next launch.
        if (isFinishing()) resultCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (VaultManager.getUiConfig() != null)
            VaultManager.getUiConfig().onActivityPaused(this);
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // Each receiver gets every permission result. The import's own requests reach the helper,
        // and codes 1 and 2 reach the camera and video groups.
        activityResultHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cameraPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        videoPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (VaultManager.getUiConfig() != null)
            VaultManager.getUiConfig().onActivityResumed(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every field that onCreate restores. The album is left out because onCreate looks
        // it up again from the intent.
        outState.putInt("INSTANCE_CAMERA_FUNCTION", function);
        outState.putInt("INSTANCE_CAMERA_REQUEST_CODE", requestCode);
        outState.putString("INSTANCE_CAMERA_FILE_PATH", filePath);
        outState.putInt("INSTANCE_CAMERA_QUALITY", quality);
        outState.putLong("INSTANCE_CAMERA_DURATION", maxDuration);
        outState.putLong("INSTANCE_CAMERA_BYTES", maxBytes);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reports the cancel to the static callback with the caller's request code, deletes the file
     * made before launch and returns RESULT_CANCELED with the launching intent. It runs on a
     * failed capture and on an unknown function or permission code.
     */
    void cancelAndFinish() {

        if (resultCallback != null) {
            resultCallback.onFailure(requestCode, "User canceled.");
        }

        final Intent intent = getIntent();
        if (intent != null) {
            Log.d(logTag, Strings.newBuilder("KEY_INPUT_FILE_PATH = ").append(filePath).toString());
            // The cancel result still carries the path of the file created before launch; that
            // file is removed, so a cancel leaves nothing behind.
            intent.putExtra("KEY_INPUT_FILE_PATH", filePath);
        }
        // The null check covers a cancel from the unknown-function branch, where no path may have
        // been given.
        if (filePath != null) new File(filePath).delete();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
