/*
 * Supplies the Muzei settings presenter by resolving the use-case and scheduler factories from
 * their providers on each get() and passing both to the module, which constructs a new presenter
 * every time. Nothing here caches the result, so each get() yields a distinct presenter. A null
 * from the module is met with a NullPointerException.
 */
package com.rey.dependency;

import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.feature.muzei.MuzeiSettingPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MuzeiModule_ProvideMuzeiSettingPresenterFactory
        implements Factory<MuzeiSettingPresenter> {
  private final MuzeiModule module;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<SchedulerFactory> schedulerFactoryProvider;

  public MuzeiModule_ProvideMuzeiSettingPresenterFactory(
      MuzeiModule module,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<SchedulerFactory> schedulerFactoryProvider) {
    this.module = module;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.schedulerFactoryProvider = schedulerFactoryProvider;
  }

  @Override
  public MuzeiSettingPresenter get() {
    // Both providers are resolved eagerly, use-case factory first and scheduler factory second. In
    // the app component both are scoped, so repeated calls reuse the same two instances.
    MuzeiSettingPresenter instance =
        module.provideMuzeiSettingPresenter(useCaseFactoryProvider.get(), schedulerFactoryProvider.get());
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<MuzeiSettingPresenter> create(
      MuzeiModule module,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<SchedulerFactory> schedulerFactoryProvider) {
    return new MuzeiModule_ProvideMuzeiSettingPresenterFactory(
        module, useCaseFactoryProvider, schedulerFactoryProvider);
  }
}
