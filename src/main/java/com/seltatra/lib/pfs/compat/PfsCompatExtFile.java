/*
 * Declares the operations an external-storage entry offers on top of ExchangeFile, covering
 * queries, listing, copying, moving, deleting and folder creation, with child navigation returning
 * the same interface.
 */
package com.seltatra.lib.pfs.compat;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import app.util.FileTarget;

import java.util.List;

public interface PfsCompatExtFile extends ExchangeFile {

    void refresh();

    PfsCompatExtFile setCacheEnabled(boolean enabled);

    boolean copyTo(FileTarget target);

    String getEntryName();

    String getAbsolutePath();

    PfsCompatExtFile child(String name);


    boolean canWrite();

    boolean mkdirs() throws PfsIOException;

    boolean isDirectory();

    boolean exists();

    List listFiles();

    void close();

    boolean delete() throws PfsIOException;

    boolean moveTo(PfsCompatExtFile dst);

}
