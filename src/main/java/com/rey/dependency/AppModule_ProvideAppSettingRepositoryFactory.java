/*
 * Dagger factory that calls AppModule.provideAppSettingRepository on each get(). The data source
 * provider is wrapped in a DoubleCheckLazy, so the source is resolved only when the repository
 * first asks for it, and at most once per Lazy.
 */
package com.rey.dependency;

import com.rey.repository.AppSettingRepository;
import com.rey.repository.source.AppSettingDataSource;

import dagger.internal.DoubleCheckLazy;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideAppSettingRepositoryFactory
    implements Factory<AppSettingRepository> {
  private final AppModule module;

  private final Provider<AppSettingDataSource> dataSourceLazyProvider;

  public AppModule_ProvideAppSettingRepositoryFactory(
      AppModule module, Provider<AppSettingDataSource> dataSourceLazyProvider) {
    this.module = module;
    this.dataSourceLazyProvider = dataSourceLazyProvider;
  }

  @Override
  public AppSettingRepository get() {
    AppSettingRepository result =
        module.provideAppSettingRepository(DoubleCheckLazy.create(dataSourceLazyProvider));
    // The provides method is not marked @Nullable, so a null repository is rejected at once.
    if (result == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AppSettingRepository> create(
      AppModule module, Provider<AppSettingDataSource> dataSourceLazyProvider) {
    return new AppModule_ProvideAppSettingRepositoryFactory(module, dataSourceLazyProvider);
  }
}
