/*
 * Holds the builder's values in final fields, normalizing only the reside path.
 */
package com.seltatra.lib.pfs;

import app.ui.StreamUtils;

/**
 * Immutable configuration built by {@link PrivateFileSystemBuilder}.
 */
public class PrivateFileSystemConfig {

    public final String residePath;

    public final String relativeHome;

    public final int flags;

    public final int level;

    /**
     * The package-private constructor with a marker argument limits creation to this package; the
     * builder passes null.
     */
    PrivateFileSystemConfig(PrivateFileSystemBuilder builder, BuilderMarker marker) {
        this.residePath = StreamUtils.normalizePath(builder.residePath);
        this.relativeHome = builder.relativeHome;
        this.flags = builder.flags;
        this.level = builder.level;
    }

}
