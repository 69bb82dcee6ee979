/*
 * Collects file-system settings through chainable setters and builds a PrivateFileSystemConfig,
 * refusing when the home path is not a suffix of the reside path.
 */
package com.seltatra.lib.pfs;

import util.text.Strings;

public final class PrivateFileSystemBuilder {

    String residePath;

    String relativeHome;

    int flags;

    int level;

    public PrivateFileSystemBuilder() {
        // default value
        residePath = "vPFS";
        relativeHome = "vPFS";
        flags = -1;
        level = 1;
    }

    public PrivateFileSystemBuilder setResidePath(String residePath) {
        this.residePath = residePath;
        return this;
    }

    public PrivateFileSystemBuilder setRelativeHome(String relativeHome) {
        this.relativeHome = relativeHome;
        return this;
    }

    public PrivateFileSystemBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public PrivateFileSystemBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public PrivateFileSystemConfig build() {
        // residePath "a/vPFS" with relativeHome "vPFS" passes, while relativeHome "other" throws;
        // the check runs on the raw path, before the config normalizes it.
        if (residePath.endsWith(relativeHome)) {
            return new PrivateFileSystemConfig(this, null);
        }

        throw new IllegalArgumentException(
                Strings.appendTwo(Strings.newBuilder("relativeHome(").append(relativeHome)
                        .append(") must be suffix of residePath("), residePath, ")")
        );
    }
}
