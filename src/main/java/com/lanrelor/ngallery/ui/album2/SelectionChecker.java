/*
 * Lets the folder adapter ask whether a file or row is selected.
 */
package com.lanrelor.ngallery.ui.album2;

import com.seltatra.lib.pfs.file.PrivateFile;

public interface SelectionChecker {
    public boolean isFileSelected(PrivateFile item);

    public boolean isItemSelected(PrivateFile folder, int position);
}
