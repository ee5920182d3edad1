/*
 * Wraps AppModule.provideApplication as a Factory; get returns what the held module gives and
 * refuses null.
 */
package com.rey.dependency;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Supplies Application from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideApplicationFactory
        implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    // Nothing is cached here, so each get calls the module method again.
    Application instance = module.provideApplication();
    // A null Application is rejected with a NullPointerException rather than returned.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }
}
