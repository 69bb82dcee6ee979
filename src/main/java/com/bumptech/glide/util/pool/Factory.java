/*
 * Supplies a new instance whenever FactoryPool finds its pool empty.
 */
package com.bumptech.glide.util.pool;

public interface Factory {
  Object create();
}
