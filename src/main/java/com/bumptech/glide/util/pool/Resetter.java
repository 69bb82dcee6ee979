/*
 * Clears an object's state when FactoryPool returns it to the pool.
 */
package com.bumptech.glide.util.pool;

public interface Resetter {
  void reset(Object object);
}
