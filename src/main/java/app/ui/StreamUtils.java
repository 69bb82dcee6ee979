package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.common.file.FileCategory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * File and stream helpers. The quiet variants report failure by their result; input streams are
 * left open for the caller to close.
 */
public class StreamUtils {

    /**
     * Ignores null and any error from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // A failing close is swallowed, so cleanup in a finally block never replaces the real
        // result.
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Uses an 8 KiB buffer. The loop ends only at end of stream, so a stream that never ends
        // blocks here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The output is flushed but not closed; closing stays with the caller.
        out.flush();
    }

    /**
     * Reads the stream to its end.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Collapses repeated separators and drops a trailing one, e.g. "/a//b/" gives "/a/b". A
     * relative path stays relative and "/" stays "/".
     */
    public static String normalizePath(String path) {
        // Null passes through unchanged, and an empty string stays empty.
        if (path == null) {
            return null;
        }
        String result = path.replaceAll("/+", "/");
        // The length check is what keeps the root intact.
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Creates the parent folders and the empty file; an existing file is kept.
     */
    public static void createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked; a missing parent then surfaces as an
            // IOException from createNewFile.
            parent.mkdirs();
        }
        file.createNewFile();
    }

    public static boolean delete(File file) {
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /**
     * Returns null when the file cannot be opened.
     */
    public static InputStream openInputStream(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static InputStream openInputStream(ContentResolver resolver, Uri uri)
            throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    /**
     * Copies the stream into the file, appended or replacing it; false on any I/O error.
     */
    public static boolean write(File file, InputStream in, boolean append) {
        OutputStream out = null;
        try {
            // When append is false, the file is truncated before writing.
            out = new FileOutputStream(file, append);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static void writeStream(ContentResolver resolver, Uri uri, InputStream in, boolean append)
            throws IOException {
        // "wa" appends and "wt" truncates; plain "w" is not guaranteed to truncate on every
        // provider.
        OutputStream out = resolver.openOutputStream(uri, append ? "wa" : "wt");
        try {
            copy(in, out);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Same as writeStream, with failure reported as false.
     */
    public static boolean write(ContentResolver resolver, Uri uri, InputStream in, boolean append) {
        try {
            writeStream(resolver, uri, in, append);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A content Uri for the file served by the FileProvider registered under authority.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Throws IllegalArgumentException when the file lies outside the provider's configured
        // paths.
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static Uri getShareUri(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }

    public static Uri toUri(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }

    /**
     * ACTION_SEND of one file with read access granted; the type is the provider's MIME type,
     * which callers may replace.
     */
    public static Intent createShareIntent(Context context, String authority, File file) {
        Uri uri = getUriForFile(context, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type comes from the provider and may be null when it does not know the extension.
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the receiving app cannot open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * ACTION_SEND_MULTIPLE of Uris already made under authority, with read access granted.
     */
    public static Intent createMultiShareIntent(String authority, String mimeType, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Looks up the lower-cased extension, dot included, in FileTypes: no extension gives UNKNOWN,
     * an extension not in the table gives OTHER. Only the last path segment is looked at.
     */
    public static FileCategory getFileCategory(String name) {
        int dot = name.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name. For example, "a.b/c" has no
        // extension, while "c." gives the extension ".".
        String extension = dot < 0 || dot < name.lastIndexOf('/')
                ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
        FileCategory category = (FileCategory) FileTypes.mimeCategories.get(extension);
        return category != null ? category : FileCategory.OTHER;
    }

    public static FileCategory getFileType(String path) {
        return getFileCategory(path);
    }
}
