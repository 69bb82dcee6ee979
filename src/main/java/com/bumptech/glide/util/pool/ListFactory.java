/*
 * Creates empty raw ArrayLists for the thread-safe list pool.
 */
package com.bumptech.glide.util.pool;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class ListFactory implements Factory {
  @Override public Object create() {
    return new ArrayList();
  }
}
