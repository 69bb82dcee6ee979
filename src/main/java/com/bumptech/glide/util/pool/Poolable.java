/*
 * Lets FactoryPool mark pooled objects as recycled or live through their verifier.
 */
package com.bumptech.glide.util.pool;

public interface Poolable {

  StateVerifier getStateVerifier();
}
