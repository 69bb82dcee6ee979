package core.lib.media.player;

import android.content.Context;

import app.lib.media.player.listener.PlayerControllerListener;
import app.lib.media.player.listener.PlayerEventListener;

import java.util.Locale;

/**
 * Base of a player controller: the subclass drives the player, this class tells the listeners
 * bound by the current screen.
 */
public abstract class AbstractPlayerController {
    private PlayerEventListener eventListener;
    private PlayerControllerListener controllerListener;

    /**
     * Drops the listeners of an earlier screen; the new screen binds its own after this.
     */
    public void init(Context context) {
        eventListener = null;
        controllerListener = null;
    }

    /**
     * Binds the object as event listener and/or controller listener, as it implements them.
     */
    public void bindListeners(Object listener) {
        // One object may fill both roles. An object implementing neither changes nothing, and a
        // later bind replaces the earlier listener of the same kind.
        if (listener instanceof PlayerEventListener) {
            eventListener = (PlayerEventListener) listener;
        }
        if (listener instanceof PlayerControllerListener) {
            controllerListener = (PlayerControllerListener) listener;
        }
    }

    protected void notifyEvent(int what) {
        // Events are dropped while no event listener is bound.
        if (eventListener != null) {
            eventListener.handlePlayerEvent(what);
        }
    }

    // After a seek the seek indicator hides on its timer.
    protected void notifySeek(long position) {
        if (controllerListener != null) {
            // The hide timer is 3000 ms.
            controllerListener.scheduleHideController(3000);
        }
    }

    protected void notifyStop() {
        if (controllerListener != null) {
            controllerListener.showController();
        }
    }

    protected void notifyProgress(long seekTo, long seekDelta, long total) {
        if (controllerListener != null) {
            // The controller is shown first, so the updated seek indicator is visible.
            controllerListener.showController();
            controllerListener.updateSeekIndicator(seekTo, seekDelta, total);
        }
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour on; e.g. 65400 ms gives "1:05".
     */
    public String formatTime(long timeMs) {
        // Negative times count as 0, giving "0:00". 3725000 ms is 3725 s, giving "1:02:05".
        // Locale.US keeps the digits ASCII whatever the device locale.
        long seconds = Math.max(timeMs, 0) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public abstract void seekTo(long position);

    public abstract void stop();

    public abstract void updateProgress(long seekTo, long seekDelta, long total);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void pause();

    public abstract void toggleController();
}
