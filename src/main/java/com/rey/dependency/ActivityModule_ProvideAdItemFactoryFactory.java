/*
 * Adapts ActivityModule.provideAdItemFactory to the Factory interface: it holds the module given
 * to it, and get forwards to that module.
 */
package com.rey.dependency;

import com.rey.feature.photo.AdItemFactory;

import dagger.internal.Factory;

/**
 * Supplies AdItemFactory from the module method, which takes no dependencies.
 */
public final class ActivityModule_ProvideAdItemFactoryFactory
        implements Factory<AdItemFactory> {
  private final ActivityModule module;

  public ActivityModule_ProvideAdItemFactoryFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public AdItemFactory get() {
    // Nothing is kept here, so each get calls the module method again.
    AdItemFactory instance = module.provideAdItemFactory();
    // A null result is rejected with a NullPointerException rather than handed to the caller.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<AdItemFactory> create(ActivityModule module) {
    return new ActivityModule_ProvideAdItemFactoryFactory(module);
  }
}
