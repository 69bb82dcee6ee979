/*
 * Leaves released objects unchanged; used by the simple and thread-safe pools.
 */
package com.bumptech.glide.util.pool;

@SuppressWarnings("rawtypes")
class NoOpResetter implements Resetter {
  @Override public void reset(Object object) {
    // Do nothing.
  }
}
