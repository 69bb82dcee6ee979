/*
 * Action that runs after protection has been reapplied in reset mode.
 */
package com.seltatra.hider.vault.commons;

public interface ResetCallback
{
  void run();
}
