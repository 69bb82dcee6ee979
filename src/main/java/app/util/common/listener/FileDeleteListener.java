package app.util.common.listener;

import com.seltatra.lib.pfs.file.exchange.MediaStoreExchangeFile;

/**
 * Told when a MediaStore file is to be deleted; the listener carries out the delete.
 */
public interface FileDeleteListener {
    void onDeleteRequested(MediaStoreExchangeFile file);
}
