/*
 * Callback that receives a whole list of loaded files in one call.
 */
package com.seltatra.lib.pfs.file.exchange;

import java.util.List;

public interface FileListListener {

    void onFilesLoaded(List files);
}
