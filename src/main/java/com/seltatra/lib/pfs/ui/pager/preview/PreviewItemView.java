/*
 * Base for one preview pager page: bind stores the position and file, then calls the subclass's
 * setupViews, which reads them back through getFile. Subclasses report user actions through
 * dispatchEvent, which passes position, file, action code and an empty argument array to the
 * listener.
 */
package com.seltatra.lib.pfs.ui.pager.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltatra.commons.ui.item.listener.ItemActionListener;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

public abstract class PreviewItemView extends FrameLayout {
    private ExchangeFile file;
    private int position;
    private ItemActionListener listener;

    public PreviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setupViews();

    public void bind(PreviewPagerAdapter adapter, int position,
                     ExchangeFile file) {
        this.position = position;
        this.file = file;
        setupViews();
    }

    public ExchangeFile getFile() {
        return file;
    }

    public int getPosition() {
        return position;
    }

    /**
     * With no listener set, the event is dropped.
     */
    protected void dispatchEvent(int action) {
        Object[] args = new Object[0];
        if (listener != null) {
            listener.onItemAction(position, file, action, args);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null for pages without an image view; image and video pages override it.
     */
    public ImageView getImageView() {
        return null;
    }
}
