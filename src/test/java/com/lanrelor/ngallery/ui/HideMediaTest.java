/*
 * Exercises the ways media enter the vault: the device-media picker, the camera capture screen,
 * the folder browser, and the media scanner's filters. A content provider registered under the
 * MediaStore authority answers queries from rows added by media(), each backed by a real file
 * under DCIM, and answers calls with a pending intent. Each import hides files into album "A" of a
 * fresh vault, and assertHidden checks the stored length and the decoded bytes. The camera and
 * browser flows start from AlbumActivity's menu and hand their results back to it by
 * receiveResult, as the system would.
 */
package com.lanrelor.ngallery.ui;

import static app.privatespace.TestVault.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.stream.PrefixStreams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.album.AlbumManager;
import app.album.MediaFileList;
import app.media.load.MediaScanner;
import app.privatespace.TestVault;
import app.privatespace.VaultManager;
import app.ui.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HideMediaTest {
    /** MediaStore stand-in: the rows added by media(), real files behind them, and the delete request call. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so the rows reach whichever provider instance Robolectric creates; setUp clears
         * them before each test. Each row maps column names to values, plus "uri", the collection
         * it belongs to.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order are ignored: rows come back in the order media()
            // added them, and a row matches when the queried URI starts with its collection URI,
            // so an image query sees only image rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                if (!uri.toString().startsWith(row.get("uri").toString())) continue;
                Object[] values = new Object[projection.length];
                // A column the row lacks comes back as null, because HashMap.get returns null for
                // an absent key.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            for (Map<String, Object> row : rows) {
                // Only an item URI built from a row's collection and id opens that row's file,
                // read-only; an unmatched URI yields null, and a failure to open is rethrown
                // unchecked.
                if (uri.equals(ContentUris.withAppendedId((Uri) row.get("uri"), (Long) row.get("_id")))) {
                    try {
                        return ParcelFileDescriptor.open(new File((String) row.get("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            return null;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Any method gets a bundle whose "result" is an immutable PendingIntent, so a caller
            // reading that key can launch it; the picker test later sees it as an intent-sender
            // request.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not kept: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private AlbumManager albums;
    private Album album;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting storage, media and camera permissions up front lets each screen proceed without
        // a runtime permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        Field paths = FileProvider.class.getDeclaredField("sCache"); // roots of an earlier test's data dir
        // The static cache is private, so it is opened by reflection; clearing it makes
        // FileProvider rebuild its roots from this test's directories, which getUriForFile in the
        // camera test depends on.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        albums = TestVault.open();
        album = albums.createAlbum("A", true);
        // Rows are cleared before the provider is registered, so each test sees only its own
        // media.
        FakeMediaStore.rows.clear();
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore URIs to
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Creates the parent directories, then overwrites the file with exactly these bytes and
     * returns it.
     */
    private static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** A MediaStore row (video when duration is set) with a real file under DCIM/bucket. */
    private static byte[] media(long id, int bucketId, String bucket, String name, String mime, long size, Long duration) throws Exception {
        // The array length is the cast size, so size must fit in an int.
        byte[] bytes = new byte[(int) size];
        // Each byte is (id + i) cut to a byte, so files with different ids differ in content; for
        // example, id 1 and size 3 give 1, 2, 3.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (id + i);
        File file = write(new File(PrivateFileSystem.getStorageRoot(), "DCIM/" + bucket + "/" + name), bytes);
        Map<String, Object> row = new HashMap<>();
        // A null duration makes an image row; any duration makes a video row, and the duration is
        // also stored as a column.
        row.put("uri", duration == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        row.put("_id", id);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", bucket);
        row.put("mime_type", mime);
        // Offset by id: for id 1 this is 1700000001, which the scanner test expects back
        // multiplied by 1000 as the file's last-modified value.
        row.put("date_modified", 1700000000L + id);
        row.put("_size", size);
        row.put("duration", duration);
        row.put("resolution", "640x480");
        FakeMediaStore.rows.add(row);
        return bytes;
    }

    /**
     * Assumes the screen's content view is the RecyclerView itself, the first child of
     * android.R.id.content.
     */
    private static RecyclerView list(Activity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns the first laid-out child whose view with that id shows exactly this text; if none
     * does, it fails with the missing text.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(id)).getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The album field is set after setup returns, so the test waits for it before the menu is
     * used.
     */
    private AlbumActivity openAlbum() throws InterruptedException {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, AlbumActivity.createIntent(app, album)).setup().get();
        waitFor(() -> activity.album != null);
        return activity;
    }

    /** Starts the screen the album screen's action asked for, as the system would. */
    private static <T extends Activity> T startFrom(AlbumActivity host, int action, Class<T> type) {
        shadowOf(host).clickMenuItem(action);
        return Robolectric.buildActivity(type, shadowOf(host).peekNextStartedActivityForResult().intent).setup().get();
    }

    private File vaultFile(String name) {
        return new File(album.getFolder().getAbsolutePath(), name);
    }

    /**
     * The stored file is exactly the vault header larger than the plain bytes, for the file
     * system's current level, and reading it back through the private file system must yield the
     * plain bytes unchanged.
     */
    private void assertHidden(String name, byte[] plain) throws Exception {
        assertEquals(plain.length + PrefixStreams.headerSize(VaultManager.getFileSystem().getLevel()), vaultFile(name).length());
        assertArrayEquals(plain, StreamUtils.readBytes(PrivateFileFactory.create(VaultManager.getFileSystem(), album.getFolder().getPath(), name).openInputStream()));
    }

    @Test
    public void pickerShowsBucketsAndHidesPickedImagesInChosenAlbum() throws Exception {
        // Bucket 10, Camera, gets two images and one video (id 4 has a duration); bucket 20,
        // Shots, gets one image.
        byte[] a = media(1, 10, "Camera", "a.jpg", "image/jpeg", 30, null);
        byte[] b = media(2, 10, "Camera", "b.jpg", "image/jpeg", 40, null);
        media(3, 20, "Shots", "s.png", "image/png", 50, null);
        media(4, 10, "Camera", "v.mp4", "video/mp4", 60, 5000L);
        // the main screen's entry: no album given, so the album is chosen on import
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, MediaPickerActivity.createIntent(app, null)).setup().get();
        waitFor(() -> list(picker).getChildCount() == 2);
        // Camera's count text is formatted with 2 and 1, matching its two images and one video;
        // Shots gets 1 and 0.
        assertEquals(app.getString(R.string.text_album_content_desc, 2, 1),
                ((TextView) row(list(picker), R.id.tv_album_folder_name, "Camera").findViewById(R.id.tv_album_folder_stat_info)).getText().toString());
        assertEquals(app.getString(R.string.text_album_content_desc, 1, 0),
                ((TextView) row(list(picker), R.id.tv_album_folder_name, "Shots").findViewById(R.id.tv_album_folder_stat_info)).getText().toString());
        View shots = row(list(picker), R.id.tv_album_folder_name, "Shots");
        // A down event, one second of looper time, then an up event on the same point make a long
        // press.
        shots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shots.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is still the bucket list, so the long press did not open Shots.
        assertEquals(picker.buckets, list(picker).getAdapter()); // a long press opens no bucket

        row(list(picker), R.id.tv_album_folder_name, "Camera").performClick();
        // Camera's three files appear as three rows.
        waitFor(() -> list(picker).getChildCount() == 3);
        list(picker).getChildAt(0).performClick();
        // The first two rows are picked; the checks below show they are the two images, since the
        // video is not copied.
        list(picker).getChildAt(1).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_hide_selected);
        // Waits for the album chooser, the dialog whose view holds rv_album_list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_album_list) != null);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_album_list), R.id.tv_album_title, "A").performClick();

        waitFor(picker::isFinishing);
        // Choosing "A" finishes the picker with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertHidden("a.jpg", a);
        assertHidden("b.jpg", b);
        assertFalse(vaultFile("v.mp4").exists());
        // Android R+: the originals go to MediaStore's delete request
        assertEquals(1301, shadowOf(picker).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void cameraCaptureLandsInAlbumAndCancelLeavesNothing() throws Exception {
        AlbumActivity host = openAlbum();
        // The album screen's take-photo item starts CameraActivity, which in turn asks for an
        // image capture.
        CameraActivity camera = startFrom(host, R.id.action_take_photo_albums, CameraActivity.class);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File captured = new File(camera.getIntent().getStringExtra("KEY_INPUT_FILE_PATH"));
        // The capture is written to the file named by the KEY_INPUT_FILE_PATH extra, exposed
        // through FileProvider under the private file system's authority.
        assertEquals(FileProvider.getUriForFile(app, PrivateFileSystem.getProviderAuthority(), captured), output);
        byte[] photo = "jpeg bytes from the camera".getBytes();
        // Stands in for the camera app writing the photo to the target file.
        write(captured, photo);
        camera.onActivityResult(1301, Activity.RESULT_OK, null); // not the camera's: the import's
        // A result under another request code is ignored, and the screen stays open.
        assertFalse(camera.isFinishing());
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // The returned intent lists the files that landed; the first one is the captured photo.
        List<MediaFile> landed = result.getParcelableArrayListExtra("EXTRA_RETURN_ALBUMFILES");
        assertHidden(landed.get(0).getName(), photo);
        // Only the hidden copy remains: the plain capture file is deleted.
        assertFalse(captured.exists());
        // Handing the camera's result to the album screen makes it list the one new file.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        waitFor(() -> list(host).getChildCount() == 1);

        CameraActivity cancelled = startFrom(host, R.id.action_take_photo_albums, CameraActivity.class);
        File pending = new File(cancelled.getIntent().getStringExtra("KEY_INPUT_FILE_PATH"));
        // The capture target already exists before the camera answers.
        assertTrue(pending.exists());
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // Cancelling finishes with RESULT_CANCELED and deletes the unused target.
        assertFalse(pending.exists());
        // Entries starting with a dot are left out, so the count is the first photo alone.
        assertEquals(1, new File(album.getFolder().getAbsolutePath()).list((dir, name) -> !name.startsWith(".")).length);
    }

    @Test
    public void folderBrowserListsAToZGoesUpAndHandsPickedFileOn() throws Exception {
        File trip = new File(PrivateFileSystem.getStorageRoot(), "Trip");
        new File(trip, "Zeta").mkdirs();
        new File(trip, "alpha").mkdirs();
        byte[] photo = "plain photo, longer than the vault's 32-byte header".getBytes();
        write(new File(trip, "b.jpg"), photo);
        write(new File(trip, "c.mp4"), photo);
        // notes.txt is written but never listed below, so files that are not images or videos are
        // left out.
        write(new File(trip, "notes.txt"), photo);
        AlbumActivity host = openAlbum();
        FolderBrowserActivity browser = startFrom(host, R.id.action_browse_files_albums, FolderBrowserActivity.class);
        // Waits for the first listing, which needs more than one row.
        waitFor(() -> browser.current != null && list(browser).getChildCount() > 1);
        row(list(browser), R.id.tv_album_folder_name, "Trip").performClick();
        // Five rows: the parent entry, alpha, b.jpg, c.mp4 and Zeta, without notes.txt.
        waitFor(() -> "Trip".equals(browser.current.getName()) && list(browser).getChildCount() == 5);
        String[] rows = new String[5];
        for (int i = 0; i < 5; i++) rows[i] = ((TextView) list(browser).getChildAt(i).findViewById(R.id.tv_album_folder_name)).getText().toString();
        // The order ignores case: "alpha" comes before "b.jpg" and "Zeta" comes last, where a
        // case-sensitive order would put Zeta first; the parent entry stays on top.
        assertArrayEquals(new String[]{app.getString(R.string.parent), "alpha", "b.jpg", "c.mp4", "Zeta"}, rows);
        // Sections are the upper-cased first letters of the four entries, without the parent row.
        assertArrayEquals(new Object[]{"A", "B", "C", "Z"}, browser.adapter.getSections());

        // Row 0 is the parent entry; leaving Trip and coming back checks that navigation works
        // both ways.
        list(browser).getChildAt(0).performClick();
        waitFor(() -> !"Trip".equals(browser.current.getName()));
        row(list(browser), R.id.tv_album_folder_name, "Trip").performClick();
        waitFor(() -> "Trip".equals(browser.current.getName()) && list(browser).getChildCount() == 5);
        row(list(browser), R.id.tv_album_folder_name, "b.jpg").performClick();
        // Hiding the selected file finishes the browser.
        shadowOf(browser).clickMenuItem(R.id.action_hide_selected);
        waitFor(browser::isFinishing);
        assertHidden("b.jpg", photo);
        // The file is moved: the vault holds a matching copy, and the plain file is gone.
        assertFalse(new File(trip, "b.jpg").exists());
        // The album screen refreshes from the result and shows the one hidden file.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> list(host).getChildCount() == 1);
    }

    @Test
    public void scannerFiltersDropOrDisableAndSkipsTheVaultFolders() throws Exception {
        // One row for each filter: tiny.jpg by size 3, shot.png by type, long.mp4 by duration
        // 600000, and own.jpg by its vGallery bucket.
        media(1, 10, "Camera", "big.jpg", "image/jpeg", 40, null);
        media(2, 10, "Camera", "tiny.jpg", "image/jpeg", 3, null);
        media(3, 10, "Camera", "shot.png", "image/png", 40, null);
        media(4, 10, "Camera", "short.mp4", "video/mp4", 40, 5000L);
        media(5, 10, "Camera", "long.mp4", "video/mp4", 40, 600000L);
        media(6, 30, "vGallery", "own.jpg", "image/jpeg", 40, null);
        // The predicates test values below 10, the type image/png, and values above 60000; with
        // false, files that match are dropped, so only big.jpg and short.mp4 remain, in one
        // bucket, since own.jpg's bucket is skipped.
        ArrayList<MediaFileList> kept = new MediaScanner(v -> (Long) v < 10, v -> "image/png".equals(v), v -> (Long) v > 60000, false).queryAll();
        assertEquals(1, kept.size());
        List<String> names = new ArrayList<>();
        for (MediaFile file : kept.get(0).getFiles()) names.add(file.getName());
        assertEquals(List.of("big.jpg", "short.mp4"), names);
        // The first kept file, id 1, reports 1700000001 × 1000 as its last-modified value.
        assertEquals((1700000000L + 1) * 1000, kept.get(0).getFiles().get(0).getLastModified());

        // With true, queryImages keeps the three Camera images, tiny.jpg and shot.png among them,
        // and still skips own.jpg's bucket.
        ArrayList<MediaFileList> all = new MediaScanner(v -> (Long) v < 10, v -> "image/png".equals(v), v -> (Long) v > 60000, true).queryImages();
        assertEquals(1, all.size());
        assertEquals(3, all.get(0).getImageCount());
    }
}
