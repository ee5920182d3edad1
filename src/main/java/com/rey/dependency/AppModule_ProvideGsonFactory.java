/*
 * Adapts AppModule.provideGson() to the Factory interface: a module is bound once, and each get()
 * calls the provider anew.
 */
package com.rey.dependency;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Supplies Gson from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideGsonFactory
        implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson instance = module.provideGson();
    // A null Gson is rejected here with a NullPointerException instead of being handed on.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<Gson> create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }
}
