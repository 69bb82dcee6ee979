package com.seltatra.lib.pfs.compat;

/**
 * Plain holder for name, path and a byte range of an entry.
 */
class PfsEntryInfo {

    PfsEntryInfo() {}

    PfsEntryInfo(PfsAssetDescriptor asset) {

    }
    String name;
    String displayName;
    String path;
    boolean isDir;

    long start;
    long length;

    static void setDisplayName(PfsEntryInfo info, String displayName) {
        info.displayName = displayName;
    }
}
