/*
 * Keeps one process-wide count of active activities and locks the vault through VaultManager when
 * the count drops to zero.
 */
package com.seltatra.hider.vault.commons;

import app.util.AppUtils;

public class ActivityCounter
{
  /**
   * Created eagerly, so getInstance never returns null.
   */
  private static ActivityCounter INSTANCE = new ActivityCounter();
  private static final String TAG = AppUtils.makeLogTag(ActivityCounter.class);
  private int activeCount = 0;


  private ActivityCounter()
  {
  }

  public static ActivityCounter getInstance()
  {
    return INSTANCE;
  }

  /**
   * Decrements, then locks at zero or below; a negative count locks first and then throws. For
   * example, count 1 becomes 0, locks and returns 0, while count 0 becomes -1, locks and throws.
   */
  public int release()
  {
    --this.activeCount;
    if(this.activeCount <= 0)
    {
      VaultManager manager = VaultManager.getInstance();
      manager.lock();
      if(this.activeCount < 0)
      {
        throw new IllegalStateException("START_ACTIVITY_COUNT_NEGATIVE");
      }
    }
    return this.activeCount;
  }

  public int acquire()
  {
    ++this.activeCount;
    return this.activeCount;
  }
}
