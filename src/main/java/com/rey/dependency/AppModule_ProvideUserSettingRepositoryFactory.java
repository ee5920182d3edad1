/*
 * Supplies the user-setting repository by passing the module a lazy handle to the user-setting
 * data source, so that source is only resolved when the repository first uses it. A null from the
 * module is refused with a NullPointerException rather than returned.
 */
package com.rey.dependency;

import com.rey.repository.UserSettingRepository;
import com.rey.repository.source.UserSettingDataSource;

import dagger.internal.DoubleCheckLazy;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideUserSettingRepositoryFactory
        implements Factory<UserSettingRepository> {
  private final AppModule module;

  private final Provider<UserSettingDataSource> dataSourceLazyProvider;

  public AppModule_ProvideUserSettingRepositoryFactory(
      AppModule module, Provider<UserSettingDataSource> dataSourceLazyProvider) {
    this.module = module;
    this.dataSourceLazyProvider = dataSourceLazyProvider;
  }

  @Override
  public UserSettingRepository get() {
    // A new DoubleCheckLazy is made per get(), and each one resolves the data-source provider at
    // most once.
    UserSettingRepository instance =
        module.provideUserSettingRepository(DoubleCheckLazy.create(dataSourceLazyProvider));
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<UserSettingRepository> create(
      AppModule module, Provider<UserSettingDataSource> dataSourceLazyProvider) {
    return new AppModule_ProvideUserSettingRepositoryFactory(module, dataSourceLazyProvider);
  }
}
