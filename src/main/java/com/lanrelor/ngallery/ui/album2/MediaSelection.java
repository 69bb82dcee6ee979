/*
 * Tracks which positions of a media list are selected, using one boolean per item sized once at
 * construction plus a running count. select, deselect, clear and selectAll change the flags under
 * the instance lock and tell the SelectionCountListener only when the count actually changes.
 * getSelectedItems maps the flags back to items in list order.
 */
package com.lanrelor.ngallery.ui.album2;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaSelection {
    private static final String TAG = AppUtils.makeLogTag(MediaSelection.class);

    private List items;
    /**
     * Sized from items at construction and indexed by the same positions, so the list must keep
     * that size for the selection's lifetime.
     */
    private boolean[] selected;
    private SelectionCountListener listener;
    private int selectedCount;

    public MediaSelection(List items) {
        synchronized (this) {
            this.items = items;
            this.selected = new boolean[items.size()];
            for (int i = 0; i < this.selected.length; ++i) {
                this.selected[i] = false;
            }

            selectedCount = 0;
        }
    }

    public void deselect(int position) {
        synchronized (this) {
            boolean old = selected[position];
            selected[position] = false;
            // Only a real change adjusts the count, so deselecting an unselected position changes
            // nothing and sends no event.
            if (old) {
                --selectedCount;
                if (listener != null) {
                    listener.onCountChanged(selectedCount);
                }
            }
        }
    }

    public void clear() {
        synchronized (this) {
            boolean notify = false;
            for (int i = 0; i < selected.length; ++i) {
                if (selected[i]) {
                    notify = true;
                }
                selected[i] = false;
            }
            selectedCount = 0;
            // Sends one notification with 0, and only if something was selected before.
            if (notify && listener != null) {
                listener.onCountChanged(0);
            }
        }
    }

    /**
     * Read without the lock, unlike the methods that change the selection.
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    public List getSelectedItems() {
        synchronized (this) {
            ArrayList selectedItems = new ArrayList();
            for (int i = 0; i < items.size(); ++i) {
                if (selected[i]) {
                    selectedItems.add(items.get(i));
                }
            }
            return selectedItems;
        }
    }

    public boolean isSelected(int position) {
        return selected[position];
    }

    public void select(int position) {
        synchronized (this) {
            boolean old = selected[position];
            selected[position] = true;
            if (!old) {
                ++selectedCount;
                if (listener != null) {
                    listener.onCountChanged(selectedCount);
                }
            }
        }
    }

    public void selectAll() {
        synchronized (this) {
            boolean notify = false;
            for (int i = 0; i < selected.length; ++i) {
                if (!selected[i]) {
                    notify = true;
                }
                selected[i] = true;
            }
            // The count jumps straight to the item count; e.g. 5 items with 2 selected become 5
            // with a single event.
            selectedCount = selected.length;
            if (notify && listener != null) {
                listener.onCountChanged(selectedCount);
            }
        }
    }

    public void setListener(SelectionCountListener listener) {
        this.listener = listener;
        // Reports the current count at once so the new listener starts in sync; a null listener
        // throws here.
        listener.onCountChanged(selectedCount);
    }
}
