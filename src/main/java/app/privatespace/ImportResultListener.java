/*
 * Final consumer of an import or export session: it gets the AlbumManager once it is ready, or the
 * error message.
 */
package app.privatespace;

import app.album.AlbumManager;

public interface ImportResultListener {
    void onReady(AlbumManager session);

    void onError(String error);
}
