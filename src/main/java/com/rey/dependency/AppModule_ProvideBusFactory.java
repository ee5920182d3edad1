/*
 * Wraps AppModule.provideBus as a Factory, asking the held module for the bus on every get.
 */
package com.rey.dependency;

import com.rey.common.rx.RxBus;

import dagger.internal.Factory;

/**
 * Supplies RxBus from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideBusFactory
        implements Factory<RxBus> {
  private final AppModule module;

  public AppModule_ProvideBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RxBus get() {
    // This class keeps no bus between calls, so each get reaches the module method.
    RxBus instance = module.provideBus();
    // A null bus throws a NullPointerException here instead of being handed on.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<RxBus> create(AppModule module) {
    return new AppModule_ProvideBusFactory(module);
  }
}
