/*
 * Owns the one ExoPlayer used to play an ExchangeFile and reports its state through the notify
 * methods of AbstractPlayerController. Instances come only from obtain, whose LazyValue factory
 * creates the controller and registers it with PlayerManager. play builds a player and media
 * source for a file, or reuses the existing player for the same file; release tears both down.
 * attachView binds any PlayerView to the current player, so the floating dock and other views
 * share one playback. isReady, meaning a player exists, guards the calls that touch it.
 */
package com.seltatra.lib.pfs.player;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.stream.ExchangeDataSourceFactory;

import app.util.AppUtils;
import app.ui.DisplayUtils;
import app.ui.LazyValue;
import core.lib.media.player.AbstractPlayerController;
import core.lib.media.player.PlayerManager;
import core.lib.media.player.gesture.PlayerTouchListener;

public class PlayerController extends AbstractPlayerController {

  private static final LazyValue factory =
      new LazyValue(
          c -> {
            PlayerController f = new PlayerController();
            PlayerManager.register(f);
            return f;
          });
  private PlayerView playerView;
  private boolean controllerVisible;
  private View.OnTouchListener touchListener;

  private ExchangeFile file;
  ProgressiveMediaSource mediaSource;
  SimpleExoPlayer player;
  private int orientation;

  /**
   * Maps ExoPlayer states to event codes: ready 1, ended 14, buffering 3. Idle sends nothing.
   */
  private Player.EventListener listener =
      new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
          if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, playWhenReady + " " + playbackState);
          }
          switch (playbackState) {
            case Player.STATE_READY:
              notifyEvent(1);
              return;
            case Player.STATE_ENDED:
              notifyEvent(14);
              return;
            case Player.STATE_BUFFERING:
              notifyEvent(3);
              return;
            default:
              break;
          }
        }
      };

  static final String TAG = AppUtils.makeLogTag(PlayerController.class);

  public static PlayerController obtain(Context c) {
    return (PlayerController) factory.get(c);
  }

  private PlayerController() {}

  public void play(Context context, ExchangeFile file, int orientation, PlayerView view) {
    if (file == null) {
      return;
    }
    // For the same file, the running player is kept and only rebound to the new view, so playback
    // continues. A different file releases the old player before the fields are replaced.
    if (isReady()) {
      if (this.file.equals(file)) {
        // Direct attach to exists player
        attachView(view);
        notifyEvent(1);
        return;
      } else {
        // release to create a new player
        release();
      }
    }
    this.file = file;
    this.orientation = orientation;
    // Create new player
    ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
    ExchangeDataSourceFactory dataSourceFactory = ExchangeDataSourceFactory.create(file);
    // The file's id is parsed as the media URI, while the data itself is read through the exchange
    // data source factory.
    mediaSource =
        new ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(file.getId()));
    player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    player.addListener(listener);
    player.prepare(mediaSource);
    attachView(view);
    // Event 1 is sent right away, and the listener sends it again when ExoPlayer reaches
    // STATE_READY. The isReady check is always true here because player was just assigned, so
    // playback starts as soon as the media is prepared.
    notifyEvent(1);
    if (isReady()) {
      player.setPlayWhenReady(true);
    }
  }

  /**
   * A second call does nothing because both fields are nulled. Event 2 is sent only when a player
   * was actually released.
   */
  public void release() {
    if (player != null) {
      player.stop();
      player.release();
      player = null;
      notifyEvent(2);
    }
    if (mediaSource != null) {
      mediaSource.releaseSource(null);
      mediaSource = null;
    }
  }

  @Override
  public void seekTo(long position) {
    // Seeking also resumes playback. Without a player both steps are skipped, but notifySeek still
    // reports the position.
    if (isReady()) {
      player.seekTo(position);
    }
    if (isReady()) {
      player.setPlayWhenReady(true);
    }
    notifySeek(position);
  }

  @Override
  public void stop() {
    pause();
    notifyStop();
  }

  @Override
  public void updateProgress(long seekTo, long seekDelta, long total) {
    notifyProgress(seekTo, seekDelta, total);
  }

  @Override
  public long getCurrentPosition() {
    // Position and duration read 0 while no player exists.
    if (isReady()) {
      return player.getCurrentPosition();
    }
    return 0;
  }

  @Override
  public long getDuration() {
    if (isReady()) {
      return player.getDuration();
    }
    return 0;
  }

  @Override
  public void pause() {
    if (isReady()) {
      player.setPlayWhenReady(false);
    }
  }

  @Override
  public void toggleController() {
    // controllerVisible is kept in step by the visibility listener set in attachView.
    if (controllerVisible) {
      playerView.hideController();
      notifyEvent(11);
    } else {
      playerView.showController();
      notifyEvent(10);
    }
  }

  public void attachView(PlayerView p) {
    playerView = p;
    // The touch listener is built only once: its length comes from the short edge in landscape
    // and the long edge otherwise. Later attaches reuse it even if the orientation has changed.
    if (touchListener == null) {
      int length;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        length = DisplayUtils.getShortEdge(p.getContext());
      } else {
        length = DisplayUtils.getLongEdge(p.getContext());
      }
      PlayerTouchListener touchListener = new PlayerTouchListener(PlayerController.this);
      touchListener.setLength(length);
      this.touchListener = touchListener;
    }
    p.setOnTouchListener(touchListener);
    // Tracks controller visibility so that toggleController and hideControllerIfVisible know which
    // way to switch, and reports it as event 10 (shown) or 11 (hidden).
    p.setControllerVisibilityListener(
        visibility -> {
          if (visibility == View.VISIBLE) {
            controllerVisible = true;
            notifyEvent(10);
          } else {
            controllerVisible = false;
            notifyEvent(11);
          }
        });
    p.setKeepScreenOn(true);
    // When no file has been played yet, player is null and the view is bound to null.
    p.setPlayer(player);
    p.showController();
  }

  public ExchangeFile getFile() {
    return file;
  }

  public String getName() {
    // Requires that play has stored a file.
    return file.getName();
  }

  public int getOrientation() {
    return orientation;
  }

  public void hideControllerIfVisible() {
    if (controllerVisible) {
      playerView.hideController();
      notifyEvent(11);
    }
  }

  public boolean isReady() {
    return player != null;
  }
}
