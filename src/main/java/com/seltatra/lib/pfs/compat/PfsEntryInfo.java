package com.seltatra.lib.pfs.compat;

/**
 * Plain holder for name, path and a byte range of an entry.
 */
class PfsEntryInfo {

    private PfsEntryInfo() {}

    PfsEntryInfo(PfsAssetDescriptor asset) {

    }
    String name;
    String path;
    boolean isDir;

    long start;
    long length;
}
