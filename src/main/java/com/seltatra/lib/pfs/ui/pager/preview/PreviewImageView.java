/*
 * Preview page for image files. When bind calls setupViews, it wires the photo view so taps report
 * action 3 and scale changes report action 2 through the item listener. It then resets the
 * rotation to 0 and loads the file into the photo view through PrivateFileSystem.
 */
package com.seltatra.lib.pfs.ui.pager.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.media.ui.widget.photoview.AttachPhotoView;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFileRequestBuilder;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import app.util.AppUtils;

public class PreviewImageView extends PreviewItemView {
    private static final String TAG = AppUtils.makeLogTag(PreviewImageView.class);
    private AttachPhotoView photoView;

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getImageView() {
        // Overrides the base class's null so callers reach the photo view; it stays null until
        // setupViews has run.
        return photoView;
    }

    @Override
    public void setupViews() {
        ExchangeFile file = getFile();
        file.getName();
        file.getId();
        photoView = findViewById(R.id.preview_image_area);

        photoView.getAttacher();
        photoView.getAttacher().setOnPhotoTapListener(new PhotoTapListener(this));
        // action 2: the image scale changed
        photoView.getAttacher().setOnScaleChangeListener((scaleFactor, focusX, focusY) -> dispatchEvent(2));
        photoView.getAttacher().setRotationTo(0);

        PrivateFileRequestBuilder requestBuilder = PrivateFileSystem.load(file);
        requestBuilder.into(photoView);
    }

    /**
     * PreviewPagerAdapter uses this to toggle zoom; before setupViews it returns null, which the
     * adapter checks for.
     */
    public AttachPhotoView getPhotoView() {
        return photoView;
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
