package com.bumptech.glide.util.pool;

/**
 * Marker type taken by the package-private StateVerifier constructor.
 */
class Token {}
