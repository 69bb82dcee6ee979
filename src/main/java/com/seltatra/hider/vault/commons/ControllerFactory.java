/*
 * Dagger factory that builds a VaultController from three providers: a map of entries, an id array
 * and a protection callback.
 */
package com.seltatra.hider.vault.commons;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class ControllerFactory implements Factory {

  private final Provider mapProvider;
  private final Provider arrayProvider;
  private final Provider callbackProvider;

  public ControllerFactory(Provider mapProvider, Provider arrayProvider,Provider callbackProvider) {
    this.mapProvider = mapProvider;
    this.arrayProvider = arrayProvider;
    this.callbackProvider = callbackProvider;
  }

  /**
   * Each get builds a new controller. A provider that returns a value of the wrong type fails here
   * with ClassCastException.
   */
  @Override
  public Object get() {
    return new VaultController(
        (Map)mapProvider.get(),
        (String[])arrayProvider.get(),
        (ProtectionCallback)callbackProvider.get()
        );
  }

}
