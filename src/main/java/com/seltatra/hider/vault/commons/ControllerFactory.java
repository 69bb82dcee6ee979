package com.seltatra.hider.vault.commons;

import e.a.e_2;

import f.a.a;

import java.util.Map;

/**
 * Builds a new controller on every get, using the current provider values.
 */
public final class ControllerFactory implements e_2 {

  private final a mapProvider;
  private final a arrayProvider;
  private final a callbackProvider;

  public ControllerFactory(a mapProvider, a arrayProvider,a callbackProvider) {
    this.mapProvider = mapProvider;
    this.arrayProvider = arrayProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public Object get() {
    return new VaultController(
        (Map)mapProvider.get(),
        (String[])arrayProvider.get(),
        (ProtectionCallback)callbackProvider.get()
        );
  }

}
