/*
 * Reports any tap on a preview image, on the photo or outside it, to the item view as action 3;
 * the tap coordinates are ignored.
 */
package com.seltatra.lib.pfs.ui.pager.preview;

import android.view.View;

import com.seltatra.lib.media.ui.widget.photoview.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {
    final PreviewImageView imageView;

    PhotoTapListener(PreviewImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        imageView.dispatchEvent(3);
    }

    @Override
    public void onOutsidePhotoTap() {
        imageView.dispatchEvent(3);
    }
}
