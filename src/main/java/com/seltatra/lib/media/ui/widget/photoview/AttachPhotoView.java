/*
 * Ties an ImageView to one PhotoViewAttacher made in the constructor, and re-runs the attacher's
 * update when the drawable or the frame changes, which refits the image and drops any zoom.
 */
package com.seltatra.lib.media.ui.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose drawable is zoomed and panned by its PhotoViewAttacher.
 */
public class AttachPhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public AttachPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // null while the super constructor sets an android:src drawable
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of size or position refits, so a layout pass that leaves the frame
        // alone keeps the user's zoom and pan.
        if (changed) {
            attacher.update();
        }
        return changed;
    }
}
