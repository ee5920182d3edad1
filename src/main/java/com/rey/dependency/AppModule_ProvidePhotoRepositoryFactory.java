/*
 * Supplies the photo repository by handing the module two lazy handles, one for the photo data
 * source and one for the favorite data source, so neither is resolved until the repository first
 * reads it. The constructor stores the module and both providers. get() builds the handles and
 * calls the module, and a null result becomes a NullPointerException.
 */
package com.rey.dependency;

import com.rey.repository.PhotoRepository;
import com.rey.repository.source.FavoriteDataSource;
import com.rey.repository.source.PhotoDataSource;

import dagger.internal.DoubleCheckLazy;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvidePhotoRepositoryFactory
        implements Factory<PhotoRepository> {
  private final AppModule module;

  private final Provider<PhotoDataSource> photoDataSourceLazyProvider;

  private final Provider<FavoriteDataSource> favoriteDataSourceLazyProvider;

  public AppModule_ProvidePhotoRepositoryFactory(
      AppModule module,
      Provider<PhotoDataSource> photoDataSourceLazyProvider,
      Provider<FavoriteDataSource> favoriteDataSourceLazyProvider) {
    this.module = module;
    this.photoDataSourceLazyProvider = photoDataSourceLazyProvider;
    this.favoriteDataSourceLazyProvider = favoriteDataSourceLazyProvider;
  }

  @Override
  public PhotoRepository get() {
    // Fresh lazy handles are made on every call, so each returned repository gets its own pair,
    // and each handle resolves its provider at most once.
    PhotoRepository instance =
        module.providePhotoRepository(
            DoubleCheckLazy.create(photoDataSourceLazyProvider),
            DoubleCheckLazy.create(favoriteDataSourceLazyProvider));
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<PhotoRepository> create(
      AppModule module,
      Provider<PhotoDataSource> photoDataSourceLazyProvider,
      Provider<FavoriteDataSource> favoriteDataSourceLazyProvider) {
    return new AppModule_ProvidePhotoRepositoryFactory(
        module, photoDataSourceLazyProvider, favoriteDataSourceLazyProvider);
  }
}
