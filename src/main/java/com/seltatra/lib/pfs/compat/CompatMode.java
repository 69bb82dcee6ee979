package com.seltatra.lib.pfs.compat;

/**
 * Storage access mode of the private file system.
 */
public enum CompatMode {
    /**
     * Direct file access, as opposed to the Storage Access Framework.
     */
    LEGACY,
    SAF
}
