/*
 * Checks for use after release; newInstance always returns DebugStateVerifier, whose flag
 * FactoryPool sets.
 */
package com.bumptech.glide.util.pool;

public abstract class StateVerifier {
  StateVerifier(Token unused) {
  }

  public static StateVerifier newInstance() {
    return new DebugStateVerifier();
  }

  public abstract void throwIfRecycled();


  abstract void setRecycled(boolean isRecycled);
}
