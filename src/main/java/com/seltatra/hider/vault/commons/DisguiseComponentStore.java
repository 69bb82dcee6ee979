/*
 * Reads and writes the current disguise component through a string preference holding the activity
 * class name. create resolves the saved name against owner.components and falls back to the first
 * component; store saves a component's class name. create and store pass the Context as their
 * parameter.
 */
package com.seltatra.hider.vault.commons;

import android.content.Context;

import app.ui.PreferenceItem;
import app.ui.LazyValue;
import app.ui.Preferences;
import app.ui.Sink;

import java.util.Iterator;

class DisguiseComponentStore implements Sink {
    /**
     * Built through LazyValue on demand; every access goes through get(null).
     */
    private LazyValue preference;
    final DisguiseManager owner;

    DisguiseComponentStore(DisguiseManager owner) {
        this.owner = owner;
        // The lambda casts its argument to Void, matching the get(null) calls.
        this.preference = new LazyValue(arg -> createPreference((Void) arg));

    }

    /**
     * Default value "" means no component has been saved yet.
     */
    static PreferenceItem createPreference(Void unused) {
        return new PreferenceItem((Preferences)PreferencesHider.preferencesFactory.get(null), "KEY_DISGUISE_COMPONET", "", String.class);
    }

    /**
     * Requires owner.components to be non-empty, because every fallback path uses get(0).
     */
    @Override
    public Object create(Object arg)
    {
        Context context = (Context)arg;
        String className = (String) ((PreferenceItem)preference.get(null)).get(context);
        // When nothing is saved, the first component flagged selected is persisted, and the
        // preference is then read back. For example, if no component is selected, the value stays
        // "" and the method falls through to get(0).
        if("".equals(className)) {
          int count = this.owner.components.size();

          for(int index = 0; index < count; ++index) {
            DisguiseComponent component = (DisguiseComponent)owner.components.get(index);
            if(component.isSelected()) {
              ((PreferenceItem)preference.get(null)).set(context, component.getComponent().getClassName());
              break;
            }
          }
          className = (String) ((PreferenceItem)preference.get(null)).get(context);
        }

        // A saved name that matches no component, such as one left from an activity that has since
        // been removed, also returns the first component, and the preference is not rewritten.
        if(!"".equals(className)) {
          Iterator iterator = owner.components.iterator();

          while(iterator.hasNext()) {
            DisguiseComponent component = (DisguiseComponent)iterator.next();
            if(className.equals(component.getComponent().getClassName())) {
              return component;
            }
          }

          return (DisguiseComponent)owner.components.get(0);
        } else {
          return (DisguiseComponent)owner.components.get(0);
        }
    }

  /**
   * Overwrites the saved class name, so the next create returns the stored component if it is
   * still in the list.
   */
  @Override
  public void store(Object params, Object value)
  {
    Context context = (Context)params;
    DisguiseComponent component = (DisguiseComponent)value;
    ((PreferenceItem)preference.get(null)).set(context, component.getComponent().getClassName());
  }
}
