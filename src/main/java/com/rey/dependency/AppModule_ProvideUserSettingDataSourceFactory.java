/*
 * Supplies UserSettingDataSource by calling the bound AppModule on every get(); this class stores
 * no result, and create() is only a static form of the constructor.
 */
package com.rey.dependency;

import com.rey.repository.source.UserSettingDataSource;

import dagger.internal.Factory;

/**
 * Supplies UserSettingDataSource from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideUserSettingDataSourceFactory
        implements Factory<UserSettingDataSource> {
  private final AppModule module;

  public AppModule_ProvideUserSettingDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserSettingDataSource get() {
    // Each call reaches provideUserSettingDataSource() again; any sharing of one instance has to
    // come from that method.
    UserSettingDataSource instance = module.provideUserSettingDataSource();
    // A null return throws NullPointerException at once, so consumers of settings never see null
    // from this factory.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<UserSettingDataSource> create(AppModule module) {
    return new AppModule_ProvideUserSettingDataSourceFactory(module);
  }
}
