/*
 * Supplies the version source by calling the module's method, which takes no dependencies; a null
 * result throws a NullPointerException. The source is a com.rey.data.Provider of Integer, not a
 * javax.inject.Provider.
 */
package com.rey.dependency;

import com.rey.data.Provider;

import dagger.internal.Factory;

public final class AppModule_ProvideVersionProviderFactory
        implements Factory<Provider<Integer>> {
  private final AppModule module;

  public AppModule_ProvideVersionProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Provider<Integer> get() {
    Provider<Integer> instance = module.provideVersionProvider();
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<Provider<Integer>> create(AppModule module) {
    return new AppModule_ProvideVersionProviderFactory(module);
  }
}
