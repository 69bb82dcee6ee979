/*
 * Handles the result of a tree selection intent for a SAF core. It records the chosen tree URI and
 * document id, resolves the tree to a path, and works out the core's base path and sub path so
 * that the configured root still maps inside the chosen tree. It then takes a persistable URI
 * grant, stores the tree URI and grant flags in shared preferences keyed by base path, marks the
 * core ready and reports SUCCESS. A cancelled result reports NO_PERMISSION, and a tree outside the
 * root when root migration is off reports DENY_MIGRATE_ROOT.
 */
package com.seltatra.lib.pfs.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.DocumentsContract;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;

import app.ui.StreamUtils;
import app.util.result.ResultHandler;

import java.io.File;

class SafActivityResultHandler implements ResultHandler {

    final PfsCompatCoreSAF saf;
    final int requestCode;
    final SafCallback callback;

    SafActivityResultHandler(PfsCompatCoreSAF saf, int requestCode, SafCallback callback) {
        this.saf = saf;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        // A cancelled picker or a result without data counts as a refused permission, and no core
        // state is touched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onResult(SafResult.NO_PERMISSION);
            return;
        }
        String fixPath;
        // Everything from here, including the callback, runs while holding the core's lock, so the
        // core's fields change together.
        synchronized (saf) {
            saf.treeUri = data.getData();
            saf.treeDocId = DocumentsContract.getTreeDocumentId(saf.treeUri);
            String buildPath = PfsCompatCoreSAF.resolveDocPath(saf, saf.treeDocId);
            String fullPath = saf.rootPath + saf.relativeRoot;
            // Adding a separator to both sides keeps /a/bc from matching the tree /a/b; only whole
            // path segments count as a prefix.
            if ((fullPath + File.separator).startsWith(buildPath + File.separator)) {
                if (!saf.basePath.equals(buildPath)) {
                    fixPath = fullPath.substring(buildPath.length()); // /a/b/c/d -> /c/d
                    fixPath = StreamUtils.normalizePath(fixPath);
                    saf.subPath = fixPath;
                    saf.basePath = buildPath;
                }
                // other wise resolve current base path is same to old base path
            } else if (saf.rootAllowed) {
                // Here the chosen tree is not an ancestor of the root, e.g. rootPath /s,
                // relativeRoot /d/e and chosen tree /s/a/d.
                if (!saf.basePath.equals(buildPath)) {
                    
                    // /a/b/c/d/e/f /a/b/c/d
                    String doc = buildPath.substring(saf.rootPath.length());
                    // For the example, doc is /a/d and the tokens are a and d.
                    String[] toks = doc.substring(1).split(File.separator);
                    String lookfor = "";
                    for (String part : toks) {
                        lookfor += File.separator + part;
                        // Grows lookfor one token at a time until the rest of doc is a leading
                        // segment run of relativeRoot: after a, the rest is /d, and /d/e/ starts
                        // with /d/, so the loop stops.
                        if ((saf.relativeRoot + File.separator).startsWith(doc.substring(lookfor.length()) + File.separator)) {
                            break;
                        }
                    }
                    // Drops the matched remainder from relativeRoot: /d/e cut at 4 - 2 = 2 gives
                    // sub path /e below the new base /s/a/d.
                    fixPath = saf.relativeRoot.substring(doc.length() - lookfor.length());
                    fixPath = StreamUtils.normalizePath(fixPath);
                    saf.subPath = fixPath;
                    saf.basePath = buildPath;
                }
            } else {
                // migrating the root is not allowed
                callback.onResult(SafResult.DENY_MIGRATE_ROOT);
                return;
            }
            // do old base path authority maintained, or new base path authority resolved, or a root migrated
            
            int grantFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Only the read and write grant bits of the result intent are kept, the flags
            // takePersistableUriPermission accepts, so the grant on the tree survives app
            // restarts.
            Context context = PrivateFileSystem.getContext();
            context.getContentResolver().takePersistableUriPermission(
                    saf.treeUri, grantFlags);

            // Each base path gets its own perm@ and flag@ keys, so a later grant for a different
            // base path adds entries rather than replacing these.
            SharedPreferences pref = context.getSharedPreferences("prism.pfs.saf.mounted", Context.MODE_PRIVATE);
            Editor edit = pref.edit();
            edit.putString("perm@"+saf.basePath, saf.treeUri.toString());
            edit.putInt("flag@"+saf.basePath, grantFlags);
            edit.apply();
            // keep saf core ready
            saf.ready = true;
            // ready is set before SUCCESS is reported, so the callback can use the core at once.
            callback.onResult(SafResult.SUCCESS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
}
