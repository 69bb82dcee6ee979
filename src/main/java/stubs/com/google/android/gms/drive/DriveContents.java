package com.google.android.gms.drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * STAND-IN for play-services-drive's DriveContents: new contents collect the bytes written for createFile;
 * opened contents read a copy of a stand-in Drive file's bytes.
 */
public final class DriveContents {
    /**
     * createFile copies these bytes when it is called, so writes made after createFile do not
     * reach the file.
     */
    final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final byte[] read;

    DriveContents(byte[] read) {
        this.read = read;
    }

    public InputStream getInputStream() {
        // Each call gives a fresh stream from the start of the bytes.
        return new ByteArrayInputStream(read);
    }

    public OutputStream getOutputStream() {
        return written;
    }
}
