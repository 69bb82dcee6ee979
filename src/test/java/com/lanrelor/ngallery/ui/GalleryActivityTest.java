/*
 * Drives the album grid screen under Robolectric, on a fresh vault that holds one user album,
 * "Trip". The first test checks three things: the three cards and their order (main album, Trip,
 * trash); that only the user album's card shows its more-options icon; and that tapping that card
 * starts AlbumActivity with the album's id. It then renames the album through the options and name
 * dialogs, and checks both the card title and the album as reloaded from disk. The second test
 * clears Trip's stored cover and waits for the screen to pick the folder's video as the cover and
 * show the video badge. Lists and covers are checked by polling with waitFor, not right after
 * setup returns.
 */
package com.lanrelor.ngallery.ui;

import static app.privatespace.TestVault.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.album.AlbumManager;
import app.privatespace.TestVault;
import app.privatespace.VaultManager;

import java.io.ByteArrayInputStream;
import java.io.File;


/**
 * The tall screen height lets all three cards be laid out as children, which getChildAt and
 * title() rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GalleryActivityTest {
    private Application app;
    private AlbumManager albums;
    private Album trip;

    /** A fresh vault in app storage (statics reset: the sandbox keeps them, the Application set them) holding "Trip". */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        albums = TestVault.open();
        trip = albums.createAlbum("Trip", true);
    }

    /**
     * Reads the title of the i-th laid-out child, not of an adapter position; this matches card
     * order only while every card fits on screen.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_album_title)).getText().toString();
    }

    @Test
    public void listsCardsOpensAlbumAndRenamesIt() throws Exception {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_albums);
        // Three cards: the built-in main and trash albums with Trip between them.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(app.getString(R.string.display_name_main_album), title(list, 0));
        assertEquals("Trip", title(list, 1));
        assertEquals(app.getString(R.string.display_name_trash_album), title(list, 2));
        // The main and trash cards hide the more-options icon, so only Trip's card offers the
        // rename path below.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_album_more_ops).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_album_more_ops).getVisibility());

        // The started intent carries the album id, not its name, so after the rename the same id
        // must still resolve.
        list.getChildAt(1).findViewById(R.id.album_item_cover_card).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(trip.getId(), started.getStringExtra(AlbumActivity.EXTRA_ALBUM_ID));

        list.getChildAt(1).findViewById(R.id.iv_album_more_ops).performClick();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 0 of the options dialog is the step that opens the name dialog; idling the
        // main looper lets that dialog show before it is fetched.
        actions.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.new_album_edittext)).setText("Trip 2");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Trip 2".equals(title(list, 1)));
        // A second AlbumManager on the same root reads what was saved, so this proves the rename
        // was stored and not only shown on the card.
        AlbumManager reloaded = new AlbumManager(albums.getRootFile());
        reloaded.refresh();
        assertEquals(trip.getId(), reloaded.findAlbumByName("Trip 2").getId());
    }

    @Test
    public void cardWithoutStoredCoverShowsTheFileItFinds() throws Exception {
        PrivateFile video = PrivateFileFactory.create(VaultManager.getFileSystem(), trip.getFolder().getPath(), "v.mp4");
        assertTrue(video.write(new ByteArrayInputStream(new byte[64]), false));
        new File(trip.getFolder().getAbsolutePath(), "v.mp4").setLastModified(1000); // older than the album's meta
        // The scan adds v.mp4 to the album; clearing and saving the cover name then forces the
        // screen to choose a cover by itself.
        trip.scan(null);
        trip.setCoverName(null);
        trip.save();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_albums);
        // The wait ends only once trip reports v.mp4 as its cover and all three cards are laid
        // out.
        waitFor(() -> list.getChildCount() == 3 && "v.mp4".equals(trip.getCoverName()));
        // The badge is visible because the chosen cover is a video file.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_video_cover).getVisibility());
    }
}
