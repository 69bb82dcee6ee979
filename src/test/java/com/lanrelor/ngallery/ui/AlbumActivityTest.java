/*
 * Drives the album screen under Robolectric. It covers creating, renaming and deleting albums
 * through their dialogs, and selecting grid cells to move, trash, delete, export and share files.
 * setUp opens a new vault through TestVault and fills album A with three images, p0 to p2, whose
 * bytes are "image-" plus their index. Work started from the screen ends later, so the assertions
 * use waitFor, which pumps the main looper until the condition holds.
 */
package com.lanrelor.ngallery.ui;

import static app.privatespace.TestVault.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.lanrelor.ngallery.ui.album.AlbumNameDialogTask;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.album.AlbumManager;
import app.privatespace.TestVault;
import app.privatespace.VaultManager;
import app.ui.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private Application app;
    private AlbumManager albums;
    /**
     * Album A, recreated by each setUp.
     */
    private Album source;
    /**
     * The three image files. The index matches the digit in each file name.
     */
    private PrivateFile[] images;

    /** Opens a fresh vault (the sandbox keeps statics between tests) with album "A" of three images. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a device whose app still runs in legacy storage: the export space is a plain folder
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        albums = TestVault.open();
        source = albums.createAlbum("A", true);
        images = new PrivateFile[3];
        for (int i = 0; i < 3; i++) {
            images[i] = PrivateFileFactory.create(VaultManager.getFileSystem(), source.getFolder().getPath(), "p" + i + ".jpg");
            // A failed write stops setup, not a later count.
            assertTrue(images[i].write(new ByteArrayInputStream(bytes(i)), false));
        }
    }

    private static byte[] bytes(int i) {
        // The digit in the file name maps back to these bytes, which lets a test check any chosen
        // file.
        return ("image-" + i).getBytes();
    }

    private AlbumActivity open(Album album) throws InterruptedException {
        // Builds the screen from the album's intent and runs setup. The album field is filled
        // later, so the helper waits for it.
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, AlbumActivity.createIntent(app, album)).setup().get();
        waitFor(() -> activity.album != null);
        return activity;
    }

    private static RecyclerView grid(AlbumActivity activity) {
        // The grid is taken as the first child of the content view.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Long-presses the first cell and taps the rest of the given positions. */
    private static void select(AlbumActivity activity, int... positions) {
        RecyclerView grid = grid(activity);
        // A long press on the first cell starts the selection, and plain taps then add the other
        // cells.
        grid.getChildAt(positions[0]).performLongClick();
        for (int i = 1; i < positions.length; i++) grid.getChildAt(positions[i]).performClick();
    }

    private static void confirm() {
        // Idles first so that a dialog posted to the looper is the latest one shown. Idles again
        // after the click so the confirmed action gets queued and started.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean exists(Album album, String name) {
        // Checks the real file on disk through the album folder's absolute path.
        return new File(album.getFolder().getAbsolutePath(), name).exists();
    }

    private static void typeName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.new_album_edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence nameError() {
        // Reads the error text that the dialog shows under the name field.
        return ((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(R.id.new_album_textinput_layout)).getError();
    }

    @Test
    public void createRenameDeleteAlbum() throws Exception {
        AlbumActivity activity = open(source);
        new AlbumNameDialogTask().execute(activity);
        // An empty name gives the format error and a taken name gives the exists error. In both
        // cases the dialog stays open.
        typeName("");
        assertEquals(app.getString(R.string.dialog_error_album_name_format), nameError());
        typeName("A");
        assertEquals(app.getString(R.string.dialog_error_album_name_exist, "A"), nameError());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        typeName("Trip");
        waitFor(() -> albums.findAlbumByName("Trip") != null);
        Album trip = albums.findAlbumByName("Trip");
        File folder = new File(trip.getFolder().getAbsolutePath());
        assertTrue(folder.isDirectory());

        AlbumActivity tripScreen = open(trip);
        shadowOf(tripScreen).clickMenuItem(R.id.action_rename_album_albums);
        typeName("Trip 2");
        waitFor(() -> "Trip 2".equals(trip.getName()));
        // A new manager on the same root reads from storage again, so finding Trip 2 shows the
        // rename was saved.
        AlbumManager reloaded = new AlbumManager(albums.getRootFile());
        reloaded.refresh();
        assertNotNull(reloaded.findAlbumByName("Trip 2"));

        shadowOf(tripScreen).clickMenuItem(R.id.action_delete_album_albums);
        confirm();
        // The delete removes the folder from disk, drops the album from the manager and finishes
        // the screen.
        waitFor(() -> !folder.exists());
        assertEquals(null, albums.findAlbumByName("Trip 2"));
        waitFor(tripScreen::isFinishing);
    }

    @Test
    public void gridShowsCellsAndMovesSelectionToPickedAlbum() throws Exception {
        Album target = albums.createAlbum("B", true);
        AlbumActivity activity = open(source);
        // All three images have a cell in the grid.
        assertEquals(3, grid(activity).getChildCount());

        select(activity, 0, 1);
        assertEquals(2, activity.selection.getSelectedCount());
        // The selected items are copied, so the names used later do not depend on the selection
        // after the move.
        List moved = new ArrayList(activity.selection.getSelectedItems());
        shadowOf(activity).clickMenuItem(R.id.action_move_albums);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_album_list) != null);
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.rv_album_list);
        View row = null;
        // Looks through the picker rows for the one titled B. If B is not listed, row stays null
        // and the click throws.
        for (int i = 0; i < picker.getChildCount(); i++) {
            TextView title = picker.getChildAt(i).findViewById(R.id.tv_album_title);
            if ("B".contentEquals(title.getText())) row = picker.getChildAt(i);
        }
        row.performClick();
        waitFor(() -> exists(target, nameOf(moved, 0)) && exists(target, nameOf(moved, 1)));
        assertFalse(exists(source, nameOf(moved, 0)));
        assertFalse(exists(source, nameOf(moved, 1)));
        waitFor(() -> target.getTotalCount() == 2); // counted once the move task ends, after the copies
        // Once the files are gone from A, the grid shrinks to the one image left.
        waitFor(() -> grid(activity).getChildCount() == 1);
        assertEquals(1, source.getTotalCount());
    }

    @Test
    public void tapOnCellLeavingTheGridIsIgnored() throws Exception {
        AlbumActivity activity = open(source);
        select(activity, 0);
        // Holds the third cell's view, then swaps in a list of only the first two files, so the
        // held view no longer matches any item.
        View leaving = grid(activity).getChildAt(2);
        activity.adapter.updateFiles(new ArrayList(activity.shown.subList(0, 2)));
        leaving.performClick();
        // The tap on the stale cell did not change the selection, which still counts only the
        // long-pressed cell.
        assertEquals(1, activity.selection.getSelectedCount());
    }

    private static String nameOf(List files, int i) {
        return ((MediaFile) files.get(i)).getName();
    }

    @Test
    public void moveToTrashAndDeleteForGood() throws Exception {
        AlbumActivity activity = open(source);
        select(activity, 0);
        String trashed = nameOf(activity.selection.getSelectedItems(), 0);
        shadowOf(activity).clickMenuItem(R.id.action_trash_albums);
        confirm();
        // The trashed file shows up in the trash album's folder and is gone from A.
        waitFor(() -> exists(albums.getTrashAlbum(), trashed));
        assertFalse(exists(source, trashed));

        // Waits for the grid to show two cells before selecting again, so position 0 refers to the
        // current list.
        waitFor(() -> grid(activity).getChildCount() == 2);
        select(activity, 0);
        String deleted = nameOf(activity.selection.getSelectedItems(), 0);
        shadowOf(activity).clickMenuItem(R.id.action_delete_albums);
        confirm();
        // Deleting for good removes the file from A without sending it to trash.
        waitFor(() -> !exists(source, deleted));
        waitFor(() -> grid(activity).getChildCount() == 1);
    }

    @Test
    public void exportWritesPlainBytes() throws Exception {
        AlbumActivity activity = open(source);
        select(activity, 0, 1);
        List chosen = activity.selection.getSelectedItems();
        shadowOf(activity).clickMenuItem(R.id.action_export_albums);
        confirm();
        // The export goes to the home path of the default file system, which is a plain folder on
        // this legacy-storage device.
        File out = new File(PrivateFileSystem.getDefault().getHomePath());
        for (int i = 0; i < 2; i++) {
            File exported = new File(out, nameOf(chosen, i));
            waitFor(exported::exists);
            // The second character of a name such as p1.jpg is its index, so '1' - '0' gives 1 and
            // the expected bytes are image-1.
            int index = nameOf(chosen, i).charAt(1) - '0';
            // Also waits for the full length, so a file that is still being written is not
            // compared.
            waitFor(() -> exported.length() == bytes(index).length);
            assertArrayEquals(bytes(index), StreamUtils.readBytes(StreamUtils.openInputStream(exported)));
        }
    }

    @Test
    public void shareSendsTwoContentUris() throws Exception {
        AlbumActivity activity = open(source);
        select(activity, 0, 1);
        List chosen = activity.selection.getSelectedItems();
        shadowOf(activity).clickMenuItem(R.id.action_share_albums);
        // Share starts a chooser that wraps a send-multiple intent carrying the selected files as
        // streams.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("content", uris.get(i).getScheme());
            int index = nameOf(chosen, i).charAt(1) - '0';
            // Each URI is read back through the content resolver and must give the file's plain
            // bytes.
            assertArrayEquals(bytes(index), StreamUtils.readBytes(app.getContentResolver().openInputStream(uris.get(i))));
        }
    }
}
