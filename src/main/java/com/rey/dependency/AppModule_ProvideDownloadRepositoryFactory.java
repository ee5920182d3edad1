/*
 * Supplies the download repository to the dependency graph by calling the module's provider method
 * with a lazy handle to the download data source. The data source is fetched from its provider
 * only when the repository first asks for it. A null result from the module is rejected with a
 * NullPointerException.
 */
package com.rey.dependency;

import com.rey.repository.DownloadRepository;
import com.rey.repository.source.DownloadDataSource;

import dagger.internal.DoubleCheckLazy;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideDownloadRepositoryFactory
        implements Factory<DownloadRepository> {
  private final AppModule module;

  private final Provider<DownloadDataSource> dataSourceLazyProvider;

  public AppModule_ProvideDownloadRepositoryFactory(
      AppModule module, Provider<DownloadDataSource> dataSourceLazyProvider) {
    this.module = module;
    this.dataSourceLazyProvider = dataSourceLazyProvider;
  }

  @Override
  public DownloadRepository get() {
    // Each get() wraps the provider in a fresh DoubleCheckLazy, and each such handle resolves it
    // at most once.
    DownloadRepository instance =
        module.provideDownloadRepository(DoubleCheckLazy.create(dataSourceLazyProvider));
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<DownloadRepository> create(
      AppModule module, Provider<DownloadDataSource> dataSourceLazyProvider) {
    return new AppModule_ProvideDownloadRepositoryFactory(module, dataSourceLazyProvider);
  }
}
