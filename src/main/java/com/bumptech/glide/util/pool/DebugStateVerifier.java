/*
 * Tracks a released flag for pooled objects; throwIfRecycled throws while it is set, and volatile
 * makes writes visible across threads.
 */
package com.bumptech.glide.util.pool;

class DebugStateVerifier extends StateVerifier {
  private volatile boolean recycled;

  DebugStateVerifier() {
    super(null);
  }

  @Override
  public void setRecycled(boolean isRecycled) {
    recycled = isRecycled;
  }

  @Override
  public void throwIfRecycled() {
    if (recycled) {
      throw new IllegalStateException("Already released");
    }
  }
}
