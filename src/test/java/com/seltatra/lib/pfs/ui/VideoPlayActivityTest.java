package com.seltatra.lib.pfs.ui;

import static app.privatespace.TestVault.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.player.PlayerController;
import com.seltatra.lib.pfs.stream.ExchangeDataSourceFactory;

import app.privatespace.VaultManager;
import app.ui.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private Application app;
    private PrivateFile video;
    private byte[] mp4;
    private ActivityController<PreviewActivity> preview;

    /** An album holding one MP4 (64x48, four frames, made with ffmpeg), tapped on the album screen. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Album album = PreviewActivityTest.newAlbum();
        mp4 = StreamUtils.readBytes(getClass().getClassLoader().getResourceAsStream("tiny_player.mp4"));
        video = PrivateFileFactory.create(VaultManager.getFileSystem(), album.getFolder().getPath(), "tiny.mp4");
        assertTrue(video.write(new java.io.ByteArrayInputStream(mp4), false));
        preview = Robolectric.buildActivity(PreviewActivity.class, PreviewActivityTest.tapInAlbum(album, 0)).setup();
        waitFor(() -> PreviewActivityTest.shownPage(preview.get()) != null);
    }

    @After
    public void tearDown() {
        PlayerController.obtain(app).release();
    }

    private Intent pressPlay() {
        PreviewActivityTest.shownPage(preview.get()).findViewById(R.id.preview_video_btn_play).performClick();
        return shadowOf(preview.get()).getNextStartedActivity();
    }

    @Test
    public void playStartsThePlayerWhoseDataSourceReadsTheBytesAfterTheHeader() throws Exception {
        Intent intent = pressPlay();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, intent.getParcelableExtra("exchangeFile"));
        assertTrue(intent.getBooleanExtra("dockPlayerAfterFinish", false));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertFalse(player.isFinishing());
        PlayerController controller = PlayerController.obtain(app);
        assertEquals(video, controller.getFile());
        // as PlayerController.play builds it: a source over the file, opened at the file's id
        DataSource source = ExchangeDataSourceFactory.create(controller.getFile()).createDataSource();
        assertEquals(C.LENGTH_UNSET, source.open(new DataSpec(Uri.parse(controller.getFile().getId()))));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buf = new byte[300];
        for (int n; (n = source.read(buf, 0, buf.length)) != C.RESULT_END_OF_INPUT; ) {
            read.write(buf, 0, n);
        }
        source.close();
        assertArrayEquals(mp4, read.toByteArray());
        byte[] raw = StreamUtils.readBytes(new FileInputStream(video.getAbsolutePath()));
        assertArrayEquals(mp4, Arrays.copyOfRange(raw, 32, raw.length));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void theControllerShowsAndHides() {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, pressPlay()).setup().get();
        PlayerView view = player.findViewById(R.id.video_play_player);
        View toolbar = player.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // a swipe shows the seek indicator; after the seek it hides on its 3 s timer
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 200);
        assertEquals(View.VISIBLE, player.swipeController.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_fast_forward).getVisibility());
        touch(view, MotionEvent.ACTION_UP, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, player.swipeController.getVisibility());
    }

    @Test
    public void leavingWithDockShowsTheDockWhoseTapReopensThePlayer() {
        Intent intent = pressPlay();
        preview.pause().stop();
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        player.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.get().isFinishing());
        preview.restart().resume();

        ViewGroup dock = preview.get().findViewById(R.id.floating_dock_layout);
        assertEquals(View.VISIBLE, dock.getVisibility());
        assertTrue(dock.getChildAt(0) instanceof PlayerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the dock and its player view out
        touch(dock, MotionEvent.ACTION_DOWN, 10);
        touch(dock, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idle();
        Intent reopen = shadowOf(preview.get()).getNextStartedActivity();
        assertNull(reopen.getParcelableExtra("exchangeFile"));
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, reopen).setup().get();
        assertFalse(again.isFinishing());
        assertEquals("tiny.mp4", again.getTitle().toString());
    }
}
