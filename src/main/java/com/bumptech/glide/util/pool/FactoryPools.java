/*
 * Static builders for FactoryPool: simple uses an unsynchronized pool and threadSafe a
 * synchronized one, both without resetting; threadSafeList keeps up to 20 lists that are cleared
 * on release.
 */
package com.bumptech.glide.util.pool;

import androidx.core.util.Pools;

public final class FactoryPools {
  private static final Resetter NO_OP_RESETTER = new NoOpResetter();

  public static Pools.Pool simple(int size, Factory factory) {
    return new FactoryPool(
        new Pools.SimplePool(size), factory, FactoryPools.NO_OP_RESETTER);
  }

  public static Pools.Pool threadSafe(int size, Factory factory) {
    return new FactoryPool(
        new Pools.SynchronizedPool(size), factory, FactoryPools.NO_OP_RESETTER);
  }

  public static Pools.Pool threadSafeList() {
    return new FactoryPool(new Pools.SynchronizedPool(20),
        new ListFactory(),
        new ListResetter());
  }

}
