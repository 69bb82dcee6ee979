package com.seltatra.lib.pfs.compat;

/**
 * Plain holder for the name, display name, mime type, size and last-modified time of an entry.
 */
class PfsEntryInfo {

    PfsEntryInfo() {}

    PfsEntryInfo(PfsAssetDescriptor asset) {

    }
    String name;
    String displayName;
    String mimeType;
    boolean isDir;

    long size;
    long lastModified;

    static void setDisplayName(PfsEntryInfo info, String displayName) {
        info.displayName = displayName;
    }
}
