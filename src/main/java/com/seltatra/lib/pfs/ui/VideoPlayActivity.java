/*
 * Full-screen player for one video or audio file, driven by a PlayerController obtained in
 * onCreate. The file comes from the intent or, when the intent has none, from the controller's
 * current playback. The controller calls back into this activity to show or hide the swipe seek
 * overlay, update the seek indicator and report player events that set the title, orientation and
 * toolbar. Back and the up button either release the controller and finish, or, when
 * dockPlayerAfterFinish is set, shrink the player view toward the dock point and finish without
 * releasing. Lifecycle steps are forwarded to an optional listener.
 */
package com.seltatra.lib.pfs.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seltatra.commons.ui.UiConfig;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.media.ui.widget.dock.DockPositions;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.player.PlayerController;

import app.util.AppUtils;
import app.util.common.file.FileCategory;
import app.ui.DisplayUtils;
import app.lib.media.player.listener.PlayerControllerListener;
import app.lib.media.player.listener.PlayerEventListener;

public class VideoPlayActivity extends AppCompatActivity implements PlayerControllerListener, PlayerEventListener {
    private static final String TAG = AppUtils.makeLogTag(VideoPlayActivity.class);
    /**
     * Optional hook from PrivateFileSystem; it can be null, so every forwarding call checks it
     * first.
     */
    private UiConfig lifecycleListener;
    private Toolbar toolbar;
    /**
     * Package-visible so HideControllerRunnable can hide it.
     */
    RelativeLayout swipeController;
    private ImageView fastForwardIcon;
    private ImageView fastRewindIcon;
    private TextView seekToText;
    private TextView seekTotalText;
    private PlayerController playerController;
    /**
     * Read from the intent in onCreate; it selects the dock animation over release when leaving by
     * back or up.
     */
    private boolean dockPlayerAfterFinish;
    /**
     * One shared instance, so removeCallbacks in showController cancels exactly the hide that
     * scheduleHideController posted.
     */
    private Runnable hideControllerTask = new HideControllerRunnable(this);


    /**
     * Orientation and file are stored only when a file is given. A null file makes onCreate reuse
     * the controller's file and orientation, or finish if the controller isn't ready. The dock
     * flag is stored in both cases.
     */
    public static Intent createIntent(Context context, ExchangeFile file, int orientation, boolean dockPlayerAfterFinish) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        if (file != null) {
            intent.putExtra("orientation", orientation);
            intent.putExtra("exchangeFile", file);
        }
        intent.putExtra("dockPlayerAfterFinish", dockPlayerAfterFinish);
        return intent;
    }

    // shrinks the player into the dock position, then finishes without a transition
    private void dockPlayer() {
        playerController.hideControllerIfVisible();

        PlayerView playerView = findViewById(R.id.video_play_player);
        int width = playerView.getWidth();
        int height = playerView.getHeight();

        int dockWidth = DisplayUtils.dpToPx(this, 80);
        int dockHeight = DisplayUtils.dpToPx(this, 80);
        // The scales map the view's current size onto an 80 dp square. For example, a 1080x1920 px
        // view with 80 dp = 240 px gives scaleX 0.222 and scaleY 0.125.
        float scaleX = (float) dockWidth / width;
        float scaleY = (float) dockHeight / height;

        PointF position = DockPositions.getPosition(this);
        position.y += DisplayUtils.getStatusBarHeight(this);

        // In landscape the dock point is remapped into the rotated screen: x takes the dock y, and
        // y becomes the short edge minus dock x minus the dock width. For example, dock (100, 300)
        // with a 1080 px short edge and 240 px dock gives (300, 740).
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            float translationX = position.y;
            float translationY = DisplayUtils.getShortEdge(this) - position.x - dockWidth;
            position = new PointF(translationX, translationY);
        }

        // With the pivot at the top-left corner, scaling keeps that corner fixed, so the
        // translation alone places the shrunken view at the dock point.
        playerView.setPivotX(0);
        playerView.setPivotY(0);
        // A 200 ms decelerating animation whose end action finishes the activity without a
        // transition; the controller is not released on this path.
        playerView.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .translationX(position.x)
                .translationY(position.y)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new FinishActivityRunnable(this))
                .start();
    }

    // callback methods
    @Override
    public void scheduleHideController(long timeoutMills) {
        // The task is posted on the overlay view itself; a later showController removes it before
        // the delay ends.
        swipeController.postDelayed(hideControllerTask, 3000);
    }

    @Override
    public void showController() {
        // Cancelling first stops an earlier schedule from hiding the overlay just shown. Both
        // texts are then refreshed from the controller's current position and duration.
        swipeController.removeCallbacks(hideControllerTask);
        seekToText.setText(playerController.formatTime(playerController.getCurrentPosition()));
        seekTotalText.setText(playerController.formatTime(playerController.getDuration()));
        swipeController.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSeekIndicator(long seekTo, long seekDelta, long total) {
        // A zero delta counts as forward, so only a negative delta shows the rewind icon.
        if (seekDelta >= 0) {
            fastForwardIcon.setVisibility(View.VISIBLE);
            fastRewindIcon.setVisibility(View.INVISIBLE);
        } else {
            fastForwardIcon.setVisibility(View.INVISIBLE);
            fastRewindIcon.setVisibility(View.VISIBLE);
        }

        seekToText.setText(playerController.formatTime(seekTo));
    }

    @Override
    public void handlePlayerEvent(int what) {
        switch (what) {
            // Event 1: the player is ready, so the title is taken from the loaded track and the
            // orientation from the controller.
            case 1:
                setTitle(playerController.getName());
                int requestOrientation = playerController.getOrientation();
                // The controller gives a Configuration orientation, which is mapped to the
                // matching requested screen orientation. The request is made only when it differs
                // from the current one, so a repeated event asks for nothing new.
                if (requestOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else if (requestOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    // Any other value leaves the orientation as it is and is only logged.
                    Log.e(TAG, "no EXTRA_ORIENTATION found");
                }
                break;
            // Event 10 shows the toolbar and 11 hides it; INVISIBLE keeps its layout space. Other
            // codes fall through the switch and are ignored.
            case 10:
                toolbar.setVisibility(View.VISIBLE);
                break;
            case 11:
                toolbar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // activity methods
    @Override
    public void onBackPressed() {
        // Same rule as the up button: with the dock flag, animate and finish while keeping the
        // controller; otherwise release the controller, then finish.
        if (dockPlayerAfterFinish) {
            dockPlayer();
        } else {
            playerController.release();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        lifecycleListener = PrivateFileSystem.getActivityLifecycleListener();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityCreated(this);
        }

        playerController = PlayerController.obtain(this);
        dockPlayerAfterFinish = getIntent().getBooleanExtra("dockPlayerAfterFinish", false);
        // -1 when absent; it is replaced below when the controller's own file is reused.
        int orientation = getIntent().getIntExtra("orientation", -1);
        ExchangeFile f = getIntent().getParcelableExtra("exchangeFile");
        // With no file in the intent there is nothing to open unless the shared controller is
        // already playing; its file and orientation are then reused.
        if (f == null) {
            if (!playerController.isReady()) {
                finish();
                return;
            }
            f = playerController.getFile();
            orientation = playerController.getOrientation();
        } else {
            // Only video and audio categories are played; any other category closes the activity
            // before any layout is inflated.
            FileCategory type = f.getType();
            if (type != FileCategory.VIDEO && type != FileCategory.AUDIO) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_video_play);

        toolbar = findViewById(R.id.toolbar);
        swipeController = findViewById(R.id.video_play_swipe_controller);
        fastForwardIcon = findViewById(R.id.iv_fast_forward);
        fastRewindIcon = findViewById(R.id.iv_fast_rewind);
        seekToText = findViewById(R.id.tv_seek_to);
        seekTotalText = findViewById(R.id.tv_seek_total);

        toolbar.setNavigationIcon(R.drawable.ic_pfs_back_white);
        setSupportActionBar(toolbar);
        // Non-null here, because the toolbar was just installed as the support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A failed player setup is logged and closes the activity, as there is nothing to play.
        try {
            playerController.init(this);
            playerController.bindListeners(this);
            playerController.play(this, f, orientation, findViewById(R.id.video_play_player));
        } catch (Exception e) {
            Log.e(TAG, "initPlayer exception", e);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_play, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The listener hears of destruction before the superclass runs. The player is not released
        // here; release happens only on the non-dock exits and the close item.
        if (lifecycleListener != null) {
            lifecycleListener.onActivityDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up follows the back rule, while the close item always releases and finishes, whatever
        // the dock flag. Every item, known or not, is reported as handled.
        if (id == android.R.id.home) {
            if (dockPlayerAfterFinish) {
                dockPlayer();
            } else {
                playerController.release();
                finish();
            }
        } else if (id == R.id.menu_close_player) {
            playerController.release();
            finish();
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityPaused(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityResumed(this);
        }
    }
}
