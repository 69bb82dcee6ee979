/*
 * Contract for a readable, writable, deletable file wherever it is stored. Because it is
 * Parcelable, instances can travel in Android parcels, and the thumbnail fetcher reads them
 * through getType, getInputStream and openFileHandle.
 */
package com.seltatra.lib.pfs.file.exchange;

import android.os.Parcelable;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.util.common.file.FileCategory;

import java.io.InputStream;

public interface ExchangeFile extends Parcelable {

    long getLastModified();

    boolean deleteQuietly();

    SeekableFileDescriptor openFileHandle() throws PfsIOException;

    String getId();

    InputStream getInputStream();

    String getName();

    FileCategory getType();

    long length();

    boolean write(InputStream stream, boolean append);
}
