package com.seltatra.lib.pfs.ui;

import static app.privatespace.TestVault.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.ui.AlbumActivity;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.media.ui.widget.photoview.AttachPhotoView;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.ui.pager.preview.PreviewImageView;
import com.seltatra.lib.pfs.ui.pager.preview.PreviewItemView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.privatespace.TestVault;
import app.privatespace.VaultManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    private final PrivateFile[] images = new PrivateFile[3];
    private final byte[][] pngs = new byte[3][];

    private Album album;

    /** A fresh vault in a plain folder (the app and earlier tests leave statics set) with an empty album "A". */
    static Album newAlbum() throws Exception {
        // a device whose app still runs in legacy storage: the export space is a plain folder
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        return TestVault.open().createAlbum("A", true);
    }

    /** Opens the album screen, taps its cell at the position and returns the intent that starts. */
    static Intent tapInAlbum(Album album, int position) throws InterruptedException {
        AlbumActivity albumScreen = Robolectric.buildActivity(AlbumActivity.class,
                AlbumActivity.createIntent(RuntimeEnvironment.getApplication(), album)).setup().get();
        RecyclerView grid = (RecyclerView) ((ViewGroup) albumScreen.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        return shadowOf(albumScreen).getNextStartedActivity();
    }

    /** Album of three PNGs, img0 oldest .. img2 newest. */
    @Before
    public void setUp() throws Exception {
        album = newAlbum();
        PrivateFileSystem fs = VaultManager.getFileSystem();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            pngs[i] = png.toByteArray();
            images[i] = PrivateFileFactory.create(fs, album.getFolder().getPath(), "img" + i + ".png");
            assertTrue(images[i].write(new ByteArrayInputStream(pngs[i]), false));
            new File(images[i].getAbsolutePath()).setLastModified(1_600_000_000_000L + i * 60_000L);
        }
    }

    /** Taps the second cell (img1) of the album screen and opens the preview it starts. */
    private PreviewActivity openSecond() throws InterruptedException {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, tapInAlbum(album, 1)).setup().get();
        waitFor(() -> activity.pagerAdapter.getCount() > 0);
        return activity;
    }

    static PreviewItemView shownPage(PreviewActivity activity) {
        return activity.pagerAdapter.getView(((ViewPager) activity.findViewById(R.id.preview_pager)).getCurrentItem());
    }

    @Test
    public void opensOnTheTappedImageAndSwipesInSortOrder() throws Exception {
        PreviewActivity activity = openSecond();
        ViewPager pager = activity.findViewById(R.id.preview_pager);
        int at = pager.getCurrentItem();
        assertEquals("img1.png", activity.getTitle().toString());
        assertEquals(images[1], shownPage(activity).getFile());

        // newest first: the newer image before it, the older one after it
        pager.setCurrentItem(at - 1);
        assertEquals("img2.png", activity.getTitle().toString());
        pager.setCurrentItem(at + 1);
        waitFor(() -> shownPage(activity) != null);
        assertEquals("img0.png", activity.getTitle().toString());
        assertEquals(images[0], shownPage(activity).getFile());
    }

    private static void touch(View view, int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void tapTogglesTheBarsAndPinchZoomsTheImage() throws Exception {
        PreviewActivity activity = openSecond();
        AttachPhotoView photo = ((PreviewImageView) shownPage(activity)).getPhotoView();
        waitFor(() -> photo.getDrawable() != null);
        View toolbar = activity.findViewById(R.id.preview_toolbar);
        View bottomBar = activity.findViewById(R.id.preview_bottom_bar);
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;

        for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
            touch(photo, MotionEvent.ACTION_DOWN, x, y);
            touch(photo, MotionEvent.ACTION_UP, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(visibility, toolbar.getVisibility());
            assertEquals(visibility, bottomBar.getVisibility());
        }

        assertEquals(1f, photo.getAttacher().getScale(), 0.01f);
        touch(photo, MotionEvent.ACTION_DOWN, x - 70, y - 70);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 70, y - 70, x + 70, y + 70);
        for (int d = 80; d <= 140; d += 10) {
            touch(photo, MotionEvent.ACTION_MOVE, x - d, y - d, x + d, y + d);
        }
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 140, y - 140, x + 140, y + 140);
        touch(photo, MotionEvent.ACTION_UP, x - 140, y - 140);
        assertTrue("scale " + photo.getAttacher().getScale(), photo.getAttacher().getScale() > 1.5f);
    }

    @Test
    public void exportWritesTheShownFileOutAndShowsTheSnackbar() throws Exception {
        PreviewActivity activity = openSecond();
        File out = new File(PrivateFileSystem.getDefault().getHomePath(), "img1.png");
        out.delete();

        activity.findViewById(R.id.preview_btn_export).performClick();
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.msg_export_success, activity.exportDir.getPath()),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertArrayEquals(pngs[1], Files.readAllBytes(out.toPath()));
    }
}
