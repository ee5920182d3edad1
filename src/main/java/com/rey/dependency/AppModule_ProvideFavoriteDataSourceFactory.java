/*
 * Hands out FavoriteDataSource values through the Factory interface by delegating each get() to
 * the stored AppModule; create() and the constructor are interchangeable ways to bind that module.
 */
package com.rey.dependency;

import com.rey.repository.source.FavoriteDataSource;

import dagger.internal.Factory;

/**
 * Supplies FavoriteDataSource from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideFavoriteDataSourceFactory
        implements Factory<FavoriteDataSource> {
  private final AppModule module;

  public AppModule_ProvideFavoriteDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FavoriteDataSource get() {
    // Nothing is cached here, so two get() calls mean two calls to provideFavoriteDataSource().
    FavoriteDataSource instance = module.provideFavoriteDataSource();
    // Fails fast on null rather than letting a missing data source surface later in a consumer.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<FavoriteDataSource> create(AppModule module) {
    return new AppModule_ProvideFavoriteDataSourceFactory(module);
  }
}
