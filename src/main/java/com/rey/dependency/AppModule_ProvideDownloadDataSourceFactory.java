/*
 * Wraps one AppModule so a dependency graph can ask it for a DownloadDataSource; every get() calls
 * the module method again, and this class keeps no instance of its own.
 */
package com.rey.dependency;

import com.rey.repository.source.DownloadDataSource;

import dagger.internal.Factory;

/**
 * Supplies DownloadDataSource from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideDownloadDataSourceFactory
        implements Factory<DownloadDataSource> {
  /**
   * Held for the factory's life; a null module only fails later, when get() calls through it.
   */
  private final AppModule module;

  public AppModule_ProvideDownloadDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DownloadDataSource get() {
    DownloadDataSource instance = module.provideDownloadDataSource();
    // A null result becomes an immediate NullPointerException, so callers never receive null.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<DownloadDataSource> create(AppModule module) {
    return new AppModule_ProvideDownloadDataSourceFactory(module);
  }
}
