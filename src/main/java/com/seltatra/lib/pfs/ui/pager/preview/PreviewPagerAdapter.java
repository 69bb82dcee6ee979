/*
 * Feeds preview pages to a ViewPager from a list of files, inflating an image, video/audio or
 * generic file page for each position by the file's category. Each new page gets the shared action
 * listener, is bound to its position and file, takes the current zoom setting, and stays in a
 * position-keyed map until the pager destroys it. That map lets getView and setAllZoomable reach
 * live pages. setFiles only replaces the list, so callers call notifyDataSetChanged themselves.
 */
package com.seltatra.lib.pfs.ui.pager.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.seltatra.commons.ui.item.listener.ItemActionListener;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.media.ui.widget.photoview.AttachPhotoView;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import app.util.AppUtils;
import app.util.common.file.FileCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewPagerAdapter extends PagerAdapter {
    private static final String TAG = AppUtils.makeLogTag(PreviewPagerAdapter.class);
    private final Map viewsByPosition;
    private final ItemActionListener listener;
    private ArrayList<ExchangeFile> files;
    private boolean zoomable;

    public PreviewPagerAdapter(ItemActionListener listener) {
        this.zoomable = false;
        this.listener = listener;
        this.viewsByPosition = new ConcurrentHashMap();
        this.files = new ArrayList<>();
    }

    /**
     * Only image pages zoom; video and file pages, and image pages whose photo view isn't set up
     * yet, are skipped.
     */
    private static void applyZoomable(PreviewItemView viewPage, boolean zoomable) {
        if (!(viewPage instanceof PreviewImageView)) {
            return;
        }
        PreviewImageView imageView = (PreviewImageView) viewPage;
        AttachPhotoView photoView = imageView.getPhotoView();
        if (photoView == null) {
            return;
        }
        photoView.getAttacher().setZoomable(zoomable);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((PreviewItemView) object);
        viewsByPosition.remove(position);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    /**
     * A page whose stored position now holds a different file, or lies past the end, gets
     * POSITION_NONE, so the pager destroys and rebuilds it. For example, after the file at
     * position 2 is removed, the page bound to 2 finds the next file there and is rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
        PreviewItemView itemView = (PreviewItemView) object;
        ExchangeFile file = getFile(itemView.getPosition());
        if (file == null || !file.equals(itemView.getFile())) {
            return POSITION_NONE;
        }
        return itemView.getPosition();

    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PreviewItemView viewPage;

        Context context = container.getContext();
        ExchangeFile file = getFile(position);

        FileCategory fileCategory = file.getType();
        if (fileCategory == FileCategory.IMAGE) {
            viewPage = (PreviewImageView) LayoutInflater.from(context).inflate(R.layout.layout_preview_image, null, false);
        } else if (fileCategory == FileCategory.VIDEO || fileCategory == FileCategory.AUDIO) {
            viewPage = (PreviewVideoView) LayoutInflater.from(context).inflate(R.layout.layout_preview_video, null, false);
        } else {
            viewPage = (PreviewFileView) LayoutInflater.from(context).inflate(R.layout.layout_preview_file, null, false);
        }

        viewPage.setListener(listener);
        viewPage.bind(this, position, file);
        // Zoom is applied after bind, because the photo view exists only once setupViews has run.
        applyZoomable(viewPage, zoomable);

        container.addView(viewPage);
        viewsByPosition.put(position, viewPage);
        return viewPage;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    public ExchangeFile getFile(int position) {
        if (position < 0 || position >= files.size()) {
            return null;
        }

        return files.get(position);
    }

    public PreviewItemView getView(int position) {
        return (PreviewItemView) viewsByPosition.get(position);
    }

    /**
     * Forces an index into 0..size-1: -1 becomes 0, and 7 with 5 files becomes 4. An empty list
     * returns -1.
     */
    public int clampIndex(int index) {
        if (index < 0) {
            return 0;
        }
        if (index >= files.size()) {
            return files.size() - 1;
        }
        return index;
    }

    public void removeItem(PreviewItemView viewPage) {
        files.remove(viewPage.getFile());
        notifyDataSetChanged();
    }

    /**
     * Stores the setting for pages created later and applies it at once to every page in the map.
     */
    public void setAllZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        Iterator iterator = this.viewsByPosition.values().iterator();

        while (iterator.hasNext()) {
            applyZoomable((PreviewItemView) iterator.next(), zoomable);
        }
    }

    /**
     * The collection is copied, so later changes to the caller's collection don't reach the
     * adapter.
     */
    public void setFiles(Collection<? extends ExchangeFile> files) {
        this.files = new ArrayList<>(files);
    }
}
