/*
 * Lets an ExoPlayer control view drive a plain ProgressBar as its time bar, showing playback
 * progress without scrubbing, buffered position or ad markers. Position and duration arrive in
 * milliseconds and are stored as whole seconds, so progress and max share one unit.
 */
package com.lanrelor.ngallery.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ui.TimeBar;

public class FloatingPlayerTimeBar extends ProgressBar implements TimeBar {
    public FloatingPlayerTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingPlayerTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrub listeners are not stored, so none is ever notified.
     */
    @Override
    public void addListener(OnScrubListener listener) {
        // empty
    }

    @Override
    public void removeListener(OnScrubListener listener) {
        // empty
    }

    @Override
    public void setKeyTimeIncrement(long keyTimeIncrement) {
        // empty
    }

    @Override
    public void setKeyCountIncrement(int keyCountIncrement) {
        // empty
    }

    @Override
    public void setPosition(long position) {
        // Integer division drops the fraction: a position of 61,999 ms shows as 61, while a
        // duration of 120,000 ms gives a max of 120.
        setProgress((int) (position / 1000L));
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        // empty
    }

    @Override
    public void setDuration(long duration) {
        setMax((int) (duration / 1000L));
    }

    @Override
    public long getPreferredUpdateDelay() {
        // The bar moves in whole seconds.
        return 1000;
    }

    @Override
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        // empty
    }
}
