/*
 * Turns one touch gesture on the player view into controller calls. ACTION_DOWN records the
 * finger's x and the player's position. ACTION_MOVE past the touch slop switches to seeking and
 * maps the horizontal distance to a seek point, which updateProgress shows. ACTION_UP applies that
 * point with seekTo, or toggles the controller if no seek began. The fields carry state from one
 * event to the next, so each gesture must begin with ACTION_DOWN.
 */
package core.lib.media.player.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import core.lib.media.player.AbstractPlayerController;

/**
 * A tap toggles the controller; a horizontal swipe seeks, one swipe of the set length spanning the
 * whole duration. The seek point is shown while swiping and applied when the finger lifts.
 */
public class PlayerTouchListener implements View.OnTouchListener {
    private final AbstractPlayerController controller;
    /**
     * Starts at 1 and setLength never lowers it below 1, so the division on move never divides by
     * zero.
     */
    private int length = 1;
    private float downX;
    private long startPosition;
    private long seekTo;
    private boolean seeking;

    public PlayerTouchListener(AbstractPlayerController controller) {
        this.controller = controller;
    }

    public void setLength(int length) {
        this.length = Math.max(length, 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startPosition = controller.getCurrentPosition();
                seeking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The slop only gates the start of a seek: once seeking, moves back near the start
                // point still update, so the finger can return the seek to where it began.
                if (!seeking && Math.abs(dx) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    break;
                }
                seeking = true;
                long duration = controller.getDuration();
                // The offset scales dx by duration/length and is clamped to [0, duration]; e.g.
                // duration 600000 ms, length 1000 px, dx 250 adds 150000 ms, so a start at 100000
                // gives 250000.
                seekTo = Math.max(0, Math.min(duration, startPosition + (long) (dx * duration / length)));
                controller.updateProgress(seekTo, seekTo - startPosition, duration);
                break;
            case MotionEvent.ACTION_UP:
                if (seeking) {
                    controller.seekTo(seekTo);
                } else {
                    controller.toggleController();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                seeking = false;
                break;
        }
        // Always consumed, so the view keeps delivering the move and up events of the gesture.
        return true;
    }
}
