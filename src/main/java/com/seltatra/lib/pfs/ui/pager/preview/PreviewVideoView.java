/*
 * Preview page for video and audio files. Once bound, it loads the file's thumbnail through
 * PrivateFileSystem, fitted to the center. Thumbnail and play-button clicks become item actions,
 * which the listener receives with this page's position and file.
 */
package com.seltatra.lib.pfs.ui.pager.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.media.ui.widget.photoview.AttachPhotoView;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import app.util.AppUtils;

public class PreviewVideoView extends PreviewItemView {
    private static final String TAG = AppUtils.makeLogTag(PreviewVideoView.class);
    private AttachPhotoView thumbnail;
    private ImageView playButton;

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getImageView() {
        // Exposes the thumbnail the way image pages expose their photo view; it is null before
        // setupViews.
        return thumbnail;
    }

    @Override
    public void setupViews() {
        ExchangeFile file = getFile();
        file.getName();
        file.getId();
        thumbnail = findViewById(R.id.preview_video_thumbnail);
        playButton = findViewById(R.id.preview_video_btn_play);

        thumbnail.getAttacher();
        // action 3: thumbnail tapped, action 10: play requested
        thumbnail.setOnClickListener(view -> dispatchEvent(3));
        playButton.setOnClickListener(view -> dispatchEvent(10));

        PrivateFileSystem.load(file)
                .applyOptions(new RequestOptions().fitCenter())
                .into(thumbnail);
    }

    public PreviewVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
