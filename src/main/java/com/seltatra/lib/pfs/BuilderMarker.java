package com.seltatra.lib.pfs;

/**
 * Marker type for the package-private config constructor.
 */
class BuilderMarker {
}
