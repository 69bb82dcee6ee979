/*
 * Empty type that the touch detectors store as their listener and later cast.
 */
package com.seltatra.lib.media.ui.widget.photoview.m;

public interface OnGestureListener {
}
