/*
 * Preview page for files that are neither images nor video or audio. Once bound, it finds its
 * icon, name and description views. It then loads the file's preview through PrivateFileSystem
 * into the icon with Glide's RoundedCorners transformation, shows the file name and clears the
 * description.
 */
package com.seltatra.lib.pfs.ui.pager.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFileRequestBuilder;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import app.util.AppUtils;

public class PreviewFileView extends PreviewItemView {
    private static final String TAG = AppUtils.makeLogTag(PreviewFileView.class);
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;

    public PreviewFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupViews() {
        // bind sets the file just before calling setupViews, so getFile is filled in here only
        // when reached through bind.
        ExchangeFile file = getFile();
        file.getName();
        file.getId();
        iconView = findViewById(R.id.preview_file_icon);
        nameView = findViewById(R.id.preview_file_name);
        descView = findViewById(R.id.preview_file_desc);

        PrivateFileRequestBuilder requestBuilder = PrivateFileSystem.load(file);
        // Icon corners rounded with a 30 px radius.
        requestBuilder.transform(new RoundedCorners(30));
        requestBuilder.into(iconView);
        nameView.setText(file.getName());
        descView.setText(null);
    }

    public PreviewFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
