package app.lib.media.player.listener;

/**
 * Drives the on-screen seek indicator while the user swipes to seek.
 */
public interface PlayerControllerListener {
    void scheduleHideController(long timeoutMills);

    void showController();

    void updateSeekIndicator(long seekTo, long seekDelta, long total);
}
