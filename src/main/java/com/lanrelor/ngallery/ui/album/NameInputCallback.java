/*
 * The outcome of the album name dialog: cancelled, or an accepted name.
 */
package com.lanrelor.ngallery.ui.album;

public interface NameInputCallback {
    void onCancel();
    void onConfirm(String name);
}
