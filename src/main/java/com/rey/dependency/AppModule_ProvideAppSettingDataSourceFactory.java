/*
 * Dagger factory for AppSettingDataSource; its only input is the app's version supplier from
 * com.rey.data, itself obtained through a javax.inject Provider. Nothing is cached here: every
 * get() asks the module again, and a null result becomes a NullPointerException instead of being
 * injected.
 */
package com.rey.dependency;

import com.rey.repository.source.AppSettingDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies AppSettingDataSource, calling the module method with fresh values from its providers on
 * every get().
 */
public final class AppModule_ProvideAppSettingDataSourceFactory
        implements Factory<AppSettingDataSource> {
  private final AppModule module;

  /**
   * Two provider types meet here: the outer javax.inject Provider yields the app's own
   * com.rey.data.Provider, whose get() answers the version as an Integer.
   */
  private final Provider<com.rey.data.Provider<Integer>> versionProviderProvider;

  public AppModule_ProvideAppSettingDataSourceFactory(
      AppModule module,
      Provider<com.rey.data.Provider<Integer>> versionProviderProvider) {
    this.module = module;
    this.versionProviderProvider = versionProviderProvider;
  }

  @Override
  public AppSettingDataSource get() {
    AppSettingDataSource instance =
        module.provideAppSettingDataSource(versionProviderProvider.get());
    // A null from the module is rejected here.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * Static entry point for wiring the graph; it does the same as calling the constructor.
   */
  public static Factory<AppSettingDataSource> create(
      AppModule module,
      Provider<com.rey.data.Provider<Integer>> versionProviderProvider) {
    return new AppModule_ProvideAppSettingDataSourceFactory(module, versionProviderProvider);
  }
}
