/*
 * Receives the new selected count whenever MediaSelection's count changes.
 */
package com.lanrelor.ngallery.ui.album2;

public interface SelectionCountListener {
    void onCountChanged(int count);
}
