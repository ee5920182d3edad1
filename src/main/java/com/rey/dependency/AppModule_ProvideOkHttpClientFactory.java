/*
 * Gives the dependency graph an OkHttpClient by forwarding every get() to the bound AppModule; the
 * module method's own result decides whether clients are shared.
 */
package com.rey.dependency;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideOkHttpClientFactory
        implements Factory<OkHttpClient> {
  private final AppModule module;

  public AppModule_ProvideOkHttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient instance = module.provideOkHttpClient();
    // If the module returns null, get() throws NullPointerException, so injected code can rely on
    // a non-null client.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<OkHttpClient> create(AppModule module) {
    return new AppModule_ProvideOkHttpClientFactory(module);
  }
}
