/*
 * Exercises the private file system on Robolectric storage. It creates a space from a builder,
 * writes files that are stored behind a 32-byte header and read back without it, and gets access
 * through ResultDispatcher by a runtime permission, a document-tree pick or a saved tree grant. It
 * also runs import and export sessions, including failures. Most tests build their own space over
 * a folder of the app's external files dir with create, after setUp has initialised the library.
 * Legacy storage mode is switched through ShadowEnvironment to reach the tree path.
 */
package com.seltatra.lib.pfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;

import androidx.appcompat.app.AlertDialog;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.compat.PfsCompatCoreLegacy;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.file.exchange.LocalExchangeFile;
import com.seltatra.lib.pfs.magic.MagicBytes;
import com.seltatra.lib.pfs.transfer.ExportTarget;
import com.seltatra.lib.pfs.transfer.ImportTarget;

import app.privatespace.ImportCallback;
import app.privatespace.ResultDispatcher;
import app.ui.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Each test uses its own folder name, so files written by one test are not seen by another through
 * the same home.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateFileSystemTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before any create call in the tests; the second argument is passed as null.
        PrivateFileSystem.init(app, null);
    }

    private PrivateFileSystem create(File home) throws IOException {
        // The reside path is the absolute folder and the relative home is its last name segment,
        // so getHomePath comes out as home's absolute path, as the first test checks.
        return PrivateFileSystem.create(new PrivateFileSystemBuilder().setResidePath(home.getAbsolutePath())
                .setRelativeHome(home.getName()).build());
    }

    private static byte[] read(InputStream in) throws IOException {
        // Closes the stream even when reading throws, so a failed read leaves no file open.
        try {
            return StreamUtils.readBytes(in);
        } finally {
            in.close();
        }
    }

    private static File write(File file, byte[] data) {
        // Creates missing parent folders first, since the test paths point into subfolders that do
        // not yet exist.
        file.getParentFile().mkdirs();
        assertTrue(StreamUtils.write(file, new ByteArrayInputStream(data), false));
        return file;
    }

    /** Appends the error, or "granted", to outcome. */
    private static ImportCallback recordInto(StringBuilder outcome) {
        // Outcomes are appended, not replaced, so callers clear the builder with setLength(0)
        // before each new request.
        return new ImportCallback() {
            @Override
            public void onFailure(String error) {
                outcome.append(error);
            }

            @Override
            public void onSuccess() {
                outcome.append("granted");
            }
        };
    }

    @Test
    public void configWithAFolderOfTheAppCreatesALegacySpaceThere() throws IOException {
        File home = new File(app.getExternalFilesDir(null), "vault");
        PrivateFileSystem fs = create(home);

        // A folder inside the app's external files dir gives the legacy core, with the same path
        // as home and as root.
        assertTrue(fs.getCore() instanceof PfsCompatCoreLegacy);
        assertEquals(home.getAbsolutePath(), fs.getHomePath());
        assertEquals(home.getAbsolutePath(), PrivateFileFactory.getRoot(fs).getAbsolutePath());
    }

    @Test
    public void filesAreStoredBehindTheHeaderAndReadBackWithoutIt() throws IOException {
        File home = new File(app.getExternalFilesDir(null), "store");
        PrivateFileSystem fs = create(home);
        PrivateFile album = PrivateFileFactory.create(fs, "/", "album");
        // Creates the folder on disk under home.
        assertTrue(album.mkdirs());
        byte[] photo = "jpeg bytes".getBytes();
        byte[] note = "a note".getBytes();
        PrivateFile a = PrivateFileFactory.create(fs, album.getPath(), "a.jpg");
        PrivateFile b = PrivateFileFactory.create(fs, album.getPath(), "b.txt");
        assertTrue(a.write(new ByteArrayInputStream(photo), false));
        assertTrue(b.write(new ByteArrayInputStream(note), false));

        // Reads the file on disk directly, without going through PrivateFile, to see the stored
        // form.
        byte[] raw = read(new FileInputStream(new File(home, "album/a.jpg")));
        // The stored length is 32 header bytes plus the content: jpeg bytes is 10 bytes, so 42 in
        // all.
        assertEquals(32 + photo.length, raw.length);
        // Bytes 8 to 15 of the header hold MagicBytes.magic.
        assertArrayEquals(MagicBytes.magic, Arrays.copyOfRange(raw, 8, 16));
        assertArrayEquals(photo, read(a.openInputStream()));
        assertArrayEquals(note, read(b.openInputStream()));
        HashSet<String> names = new HashSet<>();
        // listFiles elements are cast to PrivateFile; collecting into a set makes the listing
        // order irrelevant.
        for (Object f : album.listFiles()) {
            names.add(((PrivateFile) f).getName());
        }
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.txt")), names);
        // The parent of a file equals the folder object created earlier.
        assertEquals(album, a.getParentFile());

        // Without a valid header the first 32 bytes count as a level-0 header and are not served.
        byte[] plain = new byte[40];
        // Each byte equals its index, so the part that is served is recognisable as the values 32
        // to 39.
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) i;
        write(new File(home, "album/plain.bin"), plain);
        PrivateFile headerless = PrivateFileFactory.create(fs, album.getPath(), "plain.bin");
        // Only the eight bytes after the first 32 come back.
        assertArrayEquals(Arrays.copyOfRange(plain, 32, 40), read(headerless.openInputStream()));

        Parcel parcel = Parcel.obtain();
        a.writeToParcel(parcel, 0);
        // Rewinds the parcel, because reading starts at the current position.
        parcel.setDataPosition(0);
        // CREATOR rebuilds a PrivateFile that is equal and can still open its stream, so the
        // parcel carries enough to reach the same file.
        PrivateFile back = (PrivateFile) PrivateFile.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(a, back);
        assertArrayEquals(photo, read(back.openInputStream()));
    }

    @Test
    public void grantAsksForThePermissionOrATreeAndReportsTheOutcome() throws IOException {
        PrivateFileSystem fs = create(new File(app.getExternalFilesDir(null), "granted"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResultDispatcher dispatcher = new ResultDispatcher();
        StringBuilder outcome = new StringBuilder();
        ImportCallback callback = recordInto(outcome);

        // The legacy core asks for the storage permission first.
        dispatcher.requestPrivateFilePermission(fs, activity, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // onRequestPermissionsResult below must be called with this same request code.
        assertEquals(1203, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // A result array of the same length, every entry PERMISSION_DENIED.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dispatcher.onRequestPermissionsResult(1203, request.requestedPermissions, denied);
        // A denial reports the browse error string followed by NO_PERMISSION and leaves the core
        // not ready.
        assertEquals(app.getString(R.string.err_mount_pfs_host_browse) + ": NO_PERMISSION", outcome.toString());
        assertFalse(fs.getCore().isAccessReady());

        outcome.setLength(0);
        dispatcher.requestPrivateFilePermission(fs, activity, callback);
        request = shadowOf(activity).getLastRequestedPermission();
        // A new int array holds zeros, and 0 is PERMISSION_GRANTED, so this grants every
        // permission.
        dispatcher.onRequestPermissionsResult(1203, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals("granted", outcome.toString());
        assertTrue(fs.getCore().isAccessReady());

        // Shared storage outside legacy storage is reached through a tree: confirm first, then the picker.
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        PrivateFileSystem shared = PrivateFileSystem.create(new PrivateFileSystemBuilder().build());
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ; // the permission requests above
        outcome.setLength(0);
        dispatcher.requestPrivateFilePermission(shared, activity, callback);
        // Idled so that the confirmation dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the queue was drained, the only queued for-result intent is the picker.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // Cancelling the picker reports the same error as a denied permission.
        dispatcher.onActivityResult(pick.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.err_mount_pfs_host_browse) + ": NO_PERMISSION", outcome.toString());
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // Back in legacy mode, a builder with no paths gives the legacy core again.
        assertTrue(PrivateFileSystem.create(new PrivateFileSystemBuilder().build()).getCore() instanceof PfsCompatCoreLegacy);
    }

    @Test
    public void aSavedTreeGrantForTheVaultFolderIsFoundAgainWithoutThePicker() throws IOException {
        // Without legacy storage, access goes through a tree grant.
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        // The folder must exist, and at the end the core's path must equal it.
        String vault = PrivateFileSystem.getStorageRoot() + "/vPFS";
        assertTrue(new File(vault).mkdirs());
        // The key joins perm@ with the folder path, and the value is a tree URI for that folder.
        app.getSharedPreferences("prism.pfs.saf.mounted", 0).edit() // as SafActivityResultHandler saves the pick
                .putString("perm@" + vault, "content://com.android.externalstorage.documents/tree/primary%3AvPFS").commit();
        PrivateFileSystem fs = PrivateFileSystem.create(new PrivateFileSystemBuilder().build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder outcome = new StringBuilder();
        new ResultDispatcher().requestPrivateFilePermission(fs, activity, recordInto(outcome));
        // With a saved grant, the callback reports success synchronously, before any looper idle.
        assertEquals("granted", outcome.toString());
        // No picker was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(vault, fs.getCore().getPath());
    }

    @Test
    public void importMovesOrKeepsSourcesRollsBackAFailureAndExportStripsTheHeader() throws IOException {
        File home = new File(app.getExternalFilesDir(null), "imports");
        PrivateFileSystem fs = create(home);
        PrivateFile album = PrivateFileFactory.create(fs, "/", "Album");
        album.mkdirs();
        byte[] one = "first".getBytes();
        byte[] two = "second file".getBytes();
        File src1 = write(new File(app.getCacheDir(), "in/one.jpg"), one);
        File src2 = write(new File(app.getCacheDir(), "in/two.mp4"), two);
        File src3 = write(new File(app.getCacheDir(), "in/three.txt"), one);

        // A first argument of false moves the files, so the sources are deleted; true keeps them,
        // as the three.txt import shows.
        List<ImportTarget> moved = fs.createImport(false, false, album.getPath(),
                new LocalExchangeFile(src1), new LocalExchangeFile(src2)).runSession();
        assertEquals(2, moved.size());
        assertFalse(src1.exists() || src2.exists());
        // first is 5 bytes, so the stored file is 37 bytes with its header.
        assertEquals(32 + one.length, new File(home, "Album/one.jpg").length());
        // Targets come back in the order of the sources, so index 1 is two.mp4.
        assertArrayEquals(two, read(moved.get(1).getFile().openInputStream()));
        assertEquals(1, fs.createImport(true, false, album.getPath(), new LocalExchangeFile(src3)).runSession().size());
        assertTrue(src3.exists());

        File src4 = write(new File(app.getCacheDir(), "in/broken.bin"), two);
        // Its stream throws on the first bulk read, making the copy fail partway.
        LocalExchangeFile broken = new LocalExchangeFile(src4) {
            @Override
            public InputStream getInputStream() {
                return new FilterInputStream(super.getInputStream()) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        throw new IOException("disk gone");
                    }
                };
            }
        };
        // The failed file is left out of the result, its partial copy is removed and, although
        // this was a move, its source is kept.
        assertTrue(fs.createImport(false, false, album.getPath(), broken).runSession().isEmpty());
        assertFalse(new File(home, "Album/broken.bin").exists());
        assertTrue(src4.exists());
        // a picked file that was deleted before the import: rolled back and left out, the other one lands
        File src5 = write(new File(app.getCacheDir(), "in/kept.jpg"), one);
        List<ImportTarget> kept = fs.createImport(false, false, album.getPath(),
                PrivateFileFactory.create(fs, "/", "gone.jpg"), new LocalExchangeFile(src5)).runSession();
        assertEquals(1, kept.size());
        assertArrayEquals(one, read(kept.get(0).getFile().openInputStream()));
        assertFalse(new File(home, "Album/gone.jpg").exists());

        // The export destination is itself a PrivateFileSystem built over a plain cache folder.
        File out = new File(app.getCacheDir(), "exported");
        out.mkdirs();
        // True keeps the vault copies; the exported files hold the content byte for byte, without
        // the header.
        List<ExportTarget> exported = PrivateFileSystem.createExport(true, false, create(out),
                moved.get(0).getFile(), moved.get(1).getFile()).runSession();
        assertEquals(2, exported.size());
        assertArrayEquals(one, read(new FileInputStream(new File(out, "one.jpg"))));
        assertArrayEquals(two, read(new FileInputStream(new File(out, "two.mp4"))));
        assertTrue(moved.get(0).getFile().exists());
        // a move whose copy cannot be written (a folder holds the name) is left out and keeps its source
        File blocked = new File(app.getCacheDir(), "blocked");
        // mkdirs makes one.jpg a folder, so no file can be created under that name.
        new File(blocked, "one.jpg").mkdirs();
        // A move export returns nothing, and the vault file stays.
        assertTrue(PrivateFileSystem.createExport(false, false, create(blocked), moved.get(0).getFile()).runSession().isEmpty());
        assertTrue(moved.get(0).getFile().exists());
    }
}
