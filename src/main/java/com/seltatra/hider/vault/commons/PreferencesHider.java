/*
 * Preference store named "preferences_hider", shared by the disguise and vault-entry preferences.
 */
package com.seltatra.hider.vault.commons;

import app.ui.LazyValue;
import app.ui.Preferences;

public class PreferencesHider extends Preferences
{

  /**
   * Other classes obtain the store by calling get(null) on this; the lambda ignores its argument.
   */
  public static LazyValue preferencesFactory = new LazyValue(arg -> create((Void) arg));


  private PreferencesHider(Void unused)
  {
    super("preferences_hider");
  }

  public static PreferencesHider create(Void unused)
  {
    return new PreferencesHider(unused);
  }

}
