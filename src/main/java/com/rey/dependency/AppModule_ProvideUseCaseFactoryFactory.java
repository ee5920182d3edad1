/*
 * Supplies the use-case factory by passing the module six lazy handles: the photo, user-setting,
 * app-setting and download repositories, the event bus and the ads-availability observer. None of
 * these is resolved while the use-case factory is built, because each handle calls its provider
 * only on its first get(), and at most once. The constructor keeps the module and the six
 * providers, and get() wraps and forwards them in a fixed order. A null from the module is turned
 * into a NullPointerException.
 */
package com.rey.dependency;

import com.rey.common.rx.RxBus;
import com.rey.data.AdsAvailableObserver;
import com.rey.domain.UseCaseFactory;
import com.rey.repository.AppSettingRepository;
import com.rey.repository.DownloadRepository;
import com.rey.repository.PhotoRepository;
import com.rey.repository.UserSettingRepository;

import dagger.internal.DoubleCheckLazy;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideUseCaseFactoryFactory
        implements Factory<UseCaseFactory> {
  private final AppModule module;

  /**
   * One provider per dependency is held here until get() wraps it, and none of them is read at
   * construction time.
   */
  private final Provider<PhotoRepository> photoRepositoryLazyProvider;

  private final Provider<UserSettingRepository> userSettingRepositoryLazyProvider;

  private final Provider<AppSettingRepository> appSettingRepositoryLazyProvider;

  private final Provider<DownloadRepository> downloadRepositoryLazyProvider;

  private final Provider<RxBus> rxBusLazyProvider;

  private final Provider<AdsAvailableObserver> adsAvailableObserverLazyProvider;

  public AppModule_ProvideUseCaseFactoryFactory(
      AppModule module,
      Provider<PhotoRepository> photoRepositoryLazyProvider,
      Provider<UserSettingRepository> userSettingRepositoryLazyProvider,
      Provider<AppSettingRepository> appSettingRepositoryLazyProvider,
      Provider<DownloadRepository> downloadRepositoryLazyProvider,
      Provider<RxBus> rxBusLazyProvider,
      Provider<AdsAvailableObserver> adsAvailableObserverLazyProvider) {
    this.module = module;
    this.photoRepositoryLazyProvider = photoRepositoryLazyProvider;
    this.userSettingRepositoryLazyProvider = userSettingRepositoryLazyProvider;
    this.appSettingRepositoryLazyProvider = appSettingRepositoryLazyProvider;
    this.downloadRepositoryLazyProvider = downloadRepositoryLazyProvider;
    this.rxBusLazyProvider = rxBusLazyProvider;
    this.adsAvailableObserverLazyProvider = adsAvailableObserverLazyProvider;
  }

  @Override
  public UseCaseFactory get() {
    // The argument order must match the module method's parameter list. Each parameter is a Lazy
    // of a different type, so a mismatch fails to compile rather than silently swapping values.
    UseCaseFactory instance =
        module.provideUseCaseFactory(
            DoubleCheckLazy.create(photoRepositoryLazyProvider),
            DoubleCheckLazy.create(userSettingRepositoryLazyProvider),
            DoubleCheckLazy.create(appSettingRepositoryLazyProvider),
            DoubleCheckLazy.create(downloadRepositoryLazyProvider),
            DoubleCheckLazy.create(rxBusLazyProvider),
            DoubleCheckLazy.create(adsAvailableObserverLazyProvider));
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * Static entry point used when wiring the graph; it only stores the providers and calls none of
   * them.
   */
  public static Factory<UseCaseFactory> create(
      AppModule module,
      Provider<PhotoRepository> photoRepositoryLazyProvider,
      Provider<UserSettingRepository> userSettingRepositoryLazyProvider,
      Provider<AppSettingRepository> appSettingRepositoryLazyProvider,
      Provider<DownloadRepository> downloadRepositoryLazyProvider,
      Provider<RxBus> rxBusLazyProvider,
      Provider<AdsAvailableObserver> adsAvailableObserverLazyProvider) {
    return new AppModule_ProvideUseCaseFactoryFactory(
        module,
        photoRepositoryLazyProvider,
        userSettingRepositoryLazyProvider,
        appSettingRepositoryLazyProvider,
        downloadRepositoryLazyProvider,
        rxBusLazyProvider,
        adsAvailableObserverLazyProvider);
  }
}
