package app.lib.media.player.listener;

/**
 * Receives player events: 1 ready, 2 released, 3 buffering, 10 controller shown, 11 controller
 * hidden, 14 ended.
 */
public interface PlayerEventListener {
    void handlePlayerEvent(int what);
}
