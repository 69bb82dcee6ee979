/*
 * Empties each released list so that reused lists start empty.
 */
package com.bumptech.glide.util.pool;

import java.util.List;

@SuppressWarnings("rawtypes")
class ListResetter implements Resetter {
  @Override public void reset(Object object) {
    ((List) object).clear();
  }
}
