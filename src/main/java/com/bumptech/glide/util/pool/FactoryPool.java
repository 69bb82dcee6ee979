/*
 * Wraps an androidx pool: acquire reuses a pooled object or creates one through the factory, and
 * release resets the object before handing it back to the pool. Poolable objects get their
 * verifier flag cleared on acquire and set on release, so a throwIfRecycled call on a released
 * object throws.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

final class FactoryPool implements Pools.Pool {
  private final Pools.Pool pool;
  private final Factory factory;
  private final Resetter resetter;

  FactoryPool(Pools.Pool pool, Factory factory, Resetter resetter) {
    this.pool = pool;
    this.factory = factory;
    this.resetter = resetter;
  }

  @Override
  public Object acquire() {
    Object result = pool.acquire();
    if (result == null) {
      result = factory.create();
      if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
        // The message is built but not logged.
        new StringBuilder("Created new ").append(result.getClass()).toString();
      }
    }
    if (result instanceof Poolable) {
      ((Poolable) result).getStateVerifier().setRecycled(false);
    }
    return result;
  }

  @Override
  public boolean release(Object instance) {
    if (instance instanceof Poolable) {
      ((Poolable) instance).getStateVerifier().setRecycled(true);
    }
    resetter.reset(instance);
    // Returns the wrapped pool's answer; a full pool returns false and keeps nothing.
    return pool.release(instance);
  }
}
