/*
 * Dagger factory that builds a PhotoDataSource from an HTTP client and a Gson instance, fetching
 * both from their providers and passing them to the module method. It keeps no instance of its
 * own, so each get() asks the module again. A null answer stops with a NullPointerException rather
 * than reaching the injection site.
 */
package com.rey.dependency;

import com.google.gson.Gson;
import com.rey.repository.source.PhotoDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Supplies PhotoDataSource, calling the module method with fresh values from its providers on
 * every get().
 */
public final class AppModule_ProvidePhotoDataSourceFactory
        implements Factory<PhotoDataSource> {
  private final AppModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvidePhotoDataSourceFactory(
      AppModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PhotoDataSource get() {
    // The client is fetched before Gson, in argument order; if either provider throws, the module
    // method is never called.
    PhotoDataSource instance =
        module.providePhotoDataSource(httpClientProvider.get(), gsonProvider.get());
    // A null from the module is rejected here.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * Static entry point for wiring; it only forwards to the constructor.
   */
  public static Factory<PhotoDataSource> create(
      AppModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    return new AppModule_ProvidePhotoDataSourceFactory(module, httpClientProvider, gsonProvider);
  }
}
