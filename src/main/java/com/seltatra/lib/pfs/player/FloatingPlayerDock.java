/*
 * Shows the current video in a small floating panel over an activity's content. showDock inflates
 * the panel, styles it and makes a tap open the full player activity. It must run before
 * refreshDock, which uses the dock field that showDock sets. refreshDock then either hides the
 * panel when PlayerController has no player, or gives it a fresh PlayerView bound to that player.
 */
package com.seltatra.lib.pfs.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;


import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.media.ui.widget.dock.DockPositions;
import com.seltatra.lib.media.ui.widget.dock.FloatingRoundDockLayout;
import com.seltatra.lib.pfs.ui.VideoPlayActivity;

import app.util.AppUtils;
import app.ui.DisplayUtils;
import core.lib.media.player.PlayerManager;

public class FloatingPlayerDock {
  private static final String TAG = AppUtils.makeLogTag(FloatingPlayerDock.class);

  private final Activity activity;
  private FloatingRoundDockLayout dock;

  public FloatingPlayerDock(Activity activity) {
    this.activity = activity;
  }

  public void showDock() {
    ViewGroup root = activity.findViewById(android.R.id.content);
    // inflate with a root attaches the layout to the content view and returns that root, so the
    // dock is looked up inside it.
    dock =
        LayoutInflater.from(activity)
            .inflate(R.layout.layout_floating_player, root)
            .findViewById(R.id.floating_dock_layout);
    // The elevation is 20dp converted to pixels, raising the panel above the content.
    int elevation = DisplayUtils.dpToPx(activity, 20);
    ViewCompat.setElevation(dock, elevation);
    dock.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.black));
    dock.setOnClickListener(
        v -> {
          Intent intent = VideoPlayActivity.createIntent(activity, null, -1, true);
          PlayerManager.startPlayerActivity(activity, intent, dock);
        });
    restorePosition(dock);
  }

  public void refreshDock() {
    PlayerController controller = PlayerController.obtain(activity);
    if (controller.isReady()) {
      dock.setVisibility(View.VISIBLE);

      restorePosition(dock);

      PlayerView playerView = new PlayerView(activity);
      playerView.setLayoutParams(
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      playerView.setUseController(false);
      playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
      // Old children are removed so that repeated refreshes leave only the newest PlayerView,
      // which attachView then binds to the player.
      dock.removeAllViewsInLayout();
      dock.addView(playerView);

      controller.attachView(playerView);
    } else {
      dock.setVisibility(View.GONE);
    }
  }

  // Moves the dock to the position supplied by DockPositions.
  private static void restorePosition(RelativeLayout dock) {
    PointF position = DockPositions.getPosition(dock.getContext());
    dock.getWidth();
    dock.setX(position.x);
    dock.setY(position.y);
  }
}
