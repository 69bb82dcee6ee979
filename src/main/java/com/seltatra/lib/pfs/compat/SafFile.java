/*
 * Treats a path relative to a granted SAF tree as a file, mapping it to a document id under the
 * core's tree document id and running create, delete, list, move and stream operations through
 * DocumentsContract and the content resolver. Metadata sits in a cached entry that refresh fills
 * from a query, or that a directory listing fills for each child. exists, isDirectory, size and
 * the other getters read only that cache, so a fresh object reports nothing until refreshed.
 * Operations that change the tree do not update the cache. Provider failures surface as
 * PfsIOException with a numeric code, while listing and query failures yield null or a missing
 * entry.
 */
package com.seltatra.lib.pfs.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.base.util.callback.TraverseListener;
import app.base.util.callback.TraverseResult;
import app.ui.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SafFile {

    /**
     * Keeps the part after the first colon, decoded and prefixed with a separator: vol:docs/a.txt
     * gives /docs/a.txt, vol: gives /, and an id without a colon comes back unchanged.
     */
    public static String toFilePath(String docId) {
        int colonIndex = docId.indexOf(':');
        if (colonIndex < 0) {
            return docId;
        }
        if (colonIndex == docId.length() - 1) {
            return File.separator;
        }
        return File.separator + Uri.decode(docId.substring(colonIndex + 1));
    }

    /**
     * Any provider exception becomes PfsIOException code 3, and so does a null result, because
     * calling toString on it throws; otherwise the result is always true.
     */
    private static boolean createDocument(Context context, Uri uri, String mimeType, String name) throws PfsIOException {
        try {
            uri.toString();
            Uri createDoc = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, name);
            createDoc.toString();
            return true;
        } catch (Exception e) {
            throw new PfsIOException(3, e);
        }
    }

    /**
     * Lists the children of the document a tree URI points to, reading the five projected columns
     * by index. It returns null if the query throws, if the cursor is null or if reading fails.
     * Rows without a document id are skipped, and each name is the last segment of the decoded id,
     * not the display name.
     */
    private static List listChildDocuments(Context context, Uri tree) {
        ContentResolver resolver = context.getContentResolver();
        String parentDocId = DocumentsContract.getDocumentId(tree);
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(tree, parentDocId);
        Cursor c = null;
        try {
            c = resolver.query(childrenUri, new String[] {
                    Document.COLUMN_DOCUMENT_ID,
                    Document.COLUMN_DISPLAY_NAME,
                    Document.COLUMN_SIZE,
                    Document.COLUMN_LAST_MODIFIED,
                    Document.COLUMN_MIME_TYPE
            }, null, null, null);
        } catch (Exception e) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        List<PfsEntryInfo> result = null;
        try {
            result = new ArrayList<PfsEntryInfo>();
            while (c.moveToNext()) {
                String docId = !c.isNull(0) ? c.getString(0) : null;
                if (docId != null) {
                    PfsEntryInfo info = new PfsEntryInfo();
                    info.name = new File(toFilePath(docId)).getName();
                    PfsEntryInfo.setDisplayName(info,!c.isNull(1) ? c.getString(1) : null);
                    info.size = !c.isNull(2) ? c.getLong(2) : 0;
                    info.lastModified = !c.isNull(3) ? c.getLong(3) : 0;
                    // isDir is true only for the directory mime type.
                    info.mimeType = !c.isNull(4) ? c.getString(4) : null;
                    info.isDir = info.mimeType != null && info.mimeType.equals(Document.MIME_TYPE_DIR);
                    result.add(info);
                }
            }
        } catch (Exception e) {
            // a failed listing is reported as no result
            return null;
        } finally {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * path always starts with a separator and is relative to the core's tree; / alone is the tree
     * root.
     */
    private final PfsCompatCoreSAF core;

    private final String path;

    // entry details from the last query; null if the document was not found
    private PfsEntryInfo info;

    /**
     * A null or empty path becomes the root, and a missing leading separator is added, so a gives
     * /a.
     */
    SafFile(PfsCompatCoreSAF core, String parent) {
        this.core = core;
        if (parent == null || parent.length() == 0) {
            parent = File.separator;
        } else if (!parent.startsWith(File.separator)) {
            parent = File.separator + parent;
        }
        this.path = parent;
    }

    /**
     * Joins child to parent's path: root plus x gives /x, /a plus b gives /a/b, and a null child
     * reuses parent's path.
     */
    SafFile(SafFile parent, String child) {
        this.core = parent.core;
        if (child == null) {
            this.path = parent.path;
            return;
        }
        if (!child.startsWith(File.separator)) {
            child = File.separator + child;
        }
        if (parent.isRoot()) {
            this.path = child;
        } else {
            this.path = parent.path + child;
        }
    }
    
    /** @see File#createNewFile() */
    public boolean createNewFile() throws PfsIOException {
        // The root is never replaced. An existing directory at this path is an error, an existing
        // file is deleted first and a failed delete returns false. The new document gets a fixed
        // MIME type.
        if (isRoot()) {
            return false;
        }
        refresh(true);
        if (exists()) {
            if (isDirectory()) {
                throw new PfsIOException(3, "relative path("+path+") exist directory, createNewFile() failed");
            }
            if (!delete()) {
                return false;
            }
        }
        createDocument(PrivateFileSystem.getContext(), getParent().getDocumentUri(), "application/prism.pfs.security", getFileName());
        return true;
    }

    /** @see File#delete() */
    public boolean delete() throws PfsIOException {
        // Returns the provider's answer. It leaves the cached entry unchanged, so exists stays
        // true until the next refresh.
        if (isRoot()) {
            return false;
        }
        Context context = PrivateFileSystem.getContext();
        Uri uri = getDocumentUri();
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            throw new PfsIOException(3, e);
        }
    }

    /** @see File#exists() */
    public boolean exists() {
        return info != null;
    }

    /** @see File#getName() */
    public String getName() {
        return info == null ? null : info.name;
    }

    /** @see File#getParentFile() */
    public SafFile getParent() {
        if (isRoot()) {
            return null;
        }
        // /a/b gives /a, and /a gives the root because its only separator sits at index 0.
        int sIndex = path.lastIndexOf(File.separator);
        if (sIndex <= 0) {
            return new SafFile(core, File.separator);
        }
        return new SafFile(core, path.substring(0, sIndex));
    }
    
    /**
     * Appends path to the tree document id, dropping its leading separator when the id ends in a
     * colon: vol: with /a/b gives vol:a/b, and vol:base with /a gives vol:base/a.
     */
    public Uri getDocumentUri() {
        return DocumentsContract.buildDocumentUriUsingTree(core.getTreeUri(),
                core.getTreeDocumentId().endsWith(":") ? core.getTreeDocumentId() + path.substring(1) : core.getTreeDocumentId() + path);
    }

    /** @see File#getPath() */
    public String getPath() {
        return path;
    }

    /** @see File#isDirectory() */
    public boolean isDirectory() {
        return info == null ? false : info.isDir;
    }

    public boolean isRoot() {
        return path.equals(File.separator);
    }

    /** @see File#lastModified() */
    public long getLastModified() {
        return info == null ? 0 : info.lastModified;
    }

    /** @see File#length() */
    public long getSize() {
        return info == null ? 0 : info.size;
    }

    /** @see File#listFiles() */
    public List listFiles() {
        // The cache is used if present. Children come with their cache filled from the listing, so
        // they report exists and isDirectory without another query. The result is null for a
        // non-directory or a failed listing.
        refresh(false);
        if (!isDirectory()) {
            return null;
        }
        List<PfsEntryInfo> child = listChildDocuments(PrivateFileSystem.getContext(), getDocumentUri());
        if (child == null) {
            return null;
        }
        List<SafFile> result = new ArrayList<SafFile>(child.size());
        for (PfsEntryInfo entry : child) {
            SafFile file = new SafFile(this, entry.name);
            file.info = entry;
            result.add(file);
        }
        return result;
    }

    /** @see File#mkdirs() */
    public void mkdirs() throws PfsIOException {
        if (isRoot()) {
            return;
        }
        // A forced refresh avoids a stale cache deciding whether the directory exists. Parents are
        // created first through recursion, which stops at the root.
        refresh(true);
        if (isDirectory()) {
            return;
        }
        if (exists()) {
            throw new PfsIOException(3, "relative path("+path+") exist file, mkDirs() failed");
        }
        SafFile parent = getParent();
        parent.mkdirs();
        createDocument(PrivateFileSystem.getContext(), parent.getDocumentUri(), Document.MIME_TYPE_DIR, getFileName());
    }

    /**
     * Both source and target are queried only when not already cached, and a missing one raises
     * code 3. The result is rebuilt from the moved document id minus the tree's own file path:
     * tree vol:base gives /base, so vol:base/d/f yields /d/f. The new object has no cache.
     */
    public SafFile moveTo(SafFile dir) throws PfsIOException {
        SafFile parent = this.getParent();
        if (parent == null) {
            throw new PfsIOException(3, "root directory can not be moved!");
        }
        if (!this.exists()) {
            this.refresh(true);
            if (!this.exists()) {
                throw new PfsIOException(3, "move source file not exist!");
            }
        }
        if (!dir.exists()) {
            dir.refresh(true);
            if (!dir.exists()) {
                throw new PfsIOException(3, "move target dir not exist!");
            }
        }
        try {
            Uri movedDocUri = DocumentsContract.moveDocument(PrivateFileSystem.getContext().getContentResolver(), this.getDocumentUri(), parent.getDocumentUri(), dir.getDocumentUri());
            String movedDocId = DocumentsContract.getDocumentId(movedDocUri);
            String filePath = toFilePath(movedDocId).substring(toFilePath(core.getTreeDocumentId()).length());
            return new SafFile(core, filePath);
        } catch (FileNotFoundException e) {
            throw new PfsIOException(3, e);
        }
    }
    
    // removes the sub directories that end up empty; false if any file remains
    public boolean deleteRecursively() {
        refresh(false);
        if (!isDirectory()) {
            return false;
        }
        List<PfsEntryInfo> child = listChildDocuments(PrivateFileSystem.getContext(), getDocumentUri());
        if (child == null) {
            return false;
        }
        boolean success = true;
        for (PfsEntryInfo entry : child) {
            if (entry.isDir) {
                SafFile file = new SafFile(this, entry.name);
                file.info = entry;
                // A sub directory is deleted only once its whole subtree held no files; a failed
                // delete is swallowed and leaves success unchanged.
                if (file.deleteRecursively()) {
                    try {
                        file.delete();
                    } catch (PfsIOException e) {
                    }
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        }
        return success;
    }
    
    /**
     * Without force, a cached entry short-circuits the query. Otherwise an empty cursor or any
     * query failure sets the entry to null, so a file that was cached before then reports that it
     * does not exist.
     */
    public SafFile refresh(boolean force) {
        if (!force && info != null) {
            return this;
        }
        Context context = PrivateFileSystem.getContext();
        Uri uri = getDocumentUri();
        ContentResolver resolver = context.getContentResolver();
        PfsEntryInfo entry = null;
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[] {
                    Document.COLUMN_DOCUMENT_ID,
                    Document.COLUMN_DISPLAY_NAME,
                    Document.COLUMN_SIZE,
                    Document.COLUMN_LAST_MODIFIED,
                    Document.COLUMN_MIME_TYPE
            }, null, null, null);
            if (c.moveToFirst()) {
                String docId = !c.isNull(0) ? c.getString(0) : null;
                PfsEntryInfo found = new PfsEntryInfo();
                found.name = new File(toFilePath(docId)).getName();
                PfsEntryInfo.setDisplayName(found, !c.isNull(1) ? c.getString(1) : null);
                found.size = !c.isNull(2) ? c.getLong(2) : 0;
                found.lastModified = !c.isNull(3) ? c.getLong(3) : 0;
                found.mimeType = !c.isNull(4) ? c.getString(4) : null;
                found.isDir = found.mimeType != null && found.mimeType.equals(Document.MIME_TYPE_DIR);
                entry = found;
            }
        } catch (Exception e) {
            // a failed query leaves the entry unknown
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
        info = entry;
        return this;
    }

    /**
     * Walks the tree depth first. STOP ends the whole walk and returns false through every level.
     * OUTSIDE ends only the current directory, which still returns true, so the parent goes on
     * with its next entry. Only directories whose visit returned INSIDE are entered, and any other
     * result moves to the next sibling.
     */
    public boolean traverse(TraverseListener listener) {
        refresh(false);
        if (!isDirectory()) {
            return true;
        }
        List<PfsEntryInfo> child = listChildDocuments(PrivateFileSystem.getContext(), getDocumentUri());
        if (child == null) {
            return true;
        }
        for (PfsEntryInfo entry : child) {
            SafFile file = new SafFile(this, entry.name);
            file.info = entry;
            TraverseResult res = listener.onVisit(file);
            if (res == TraverseResult.STOP) {
                return false;
            } else if (res == TraverseResult.OUTSIDE) {
                return true;
            }
            if (entry.isDir && res == TraverseResult.INSIDE) {
                if (!file.traverse(listener)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Always re-queries, so it fails with code 4 for a missing document or a directory even when
     * the cache says otherwise. A null descriptor from the resolver is also code 4.
     */
    public SeekableFileDescriptor openDescriptor() throws PfsIOException {
        refresh(true);
        if (info == null || info.isDir) {
            throw new PfsIOException(4, "file not exist or is a directory");
        }
        ContentResolver resolver = PrivateFileSystem.getContext().getContentResolver();
        AssetFileDescriptor afd = null;
        try {
            afd = resolver.openAssetFileDescriptor(getDocumentUri(), "r");
        } catch (FileNotFoundException e) {
            throw new PfsIOException(4, e);
        }
        if (afd != null) {
            return new PfsAssetDescriptor(this, afd);
        }
        throw new PfsIOException(4, "getFileDescriptor result null");
    }

    /**
     * Does not check the cache; a missing document shows up as an IOException from the resolver,
     * wrapped as code 6.
     */
    public InputStream openInputStream() throws PfsIOException {
        try {
            return StreamUtils.openInputStream(PrivateFileSystem.getContext().getContentResolver(), getDocumentUri());
        } catch (IOException e) {
            throw new PfsIOException(6, e);
        }
    }

    /**
     * When not appending, the document is first recreated empty through createNewFile, whose
     * boolean result is not checked. IO failures while writing become code 7.
     */
    public boolean write(InputStream stream, boolean append) throws PfsIOException {
        try {
            if (!append) {
                createNewFile();
            }
            StreamUtils.writeStream(PrivateFileSystem.getContext().getContentResolver(), getDocumentUri(),stream, append);
            return true;
        } catch (IOException e) {
            throw new PfsIOException(7, e);
        }
    }
    
    /**
     * Returns the text after the last separator, so /a/b.txt gives b.txt and the root gives an
     * empty name.
     */
    private String getFileName() {
        int sIndex = path.lastIndexOf(File.separator);
        if (sIndex < 0) {
            return "";
        }
        return path.substring(sIndex + 1);
    }
}
