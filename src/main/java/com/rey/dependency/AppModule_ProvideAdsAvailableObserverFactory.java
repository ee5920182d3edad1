/*
 * Wraps AppModule.provideAdsAvailableObserver as a Factory, keeping the module and calling its
 * method whenever get is called.
 */
package com.rey.dependency;

import com.rey.data.AdsAvailableObserver;

import dagger.internal.Factory;

/**
 * Supplies AdsAvailableObserver from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideAdsAvailableObserverFactory
        implements Factory<AdsAvailableObserver> {
  private final AppModule module;

  public AppModule_ProvideAdsAvailableObserverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdsAvailableObserver get() {
    // This class stores no observer, so repeated get calls reach the module method each time.
    AdsAvailableObserver instance = module.provideAdsAvailableObserver();
    // The module method is not marked nullable, so a null result throws a NullPointerException
    // here.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<AdsAvailableObserver> create(AppModule module) {
    return new AppModule_ProvideAdsAvailableObserverFactory(module);
  }
}
