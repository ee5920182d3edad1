/*
 * Dagger factory that builds a NavigationPresenter. On every get() it pulls a use case factory and
 * a scheduler factory from their providers and passes them to
 * ActivityModule.provideNavigationPresenter. No result is cached here. create() only wraps the
 * constructor.
 */
package com.rey.dependency;

import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.feature.navigation.NavigationPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModule_ProvideNavigationPresenterFactory
    implements Factory<NavigationPresenter> {
  private final ActivityModule module;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<SchedulerFactory> schedulerFactoryProvider;

  public ActivityModule_ProvideNavigationPresenterFactory(
      ActivityModule module,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<SchedulerFactory> schedulerFactoryProvider) {
    this.module = module;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.schedulerFactoryProvider = schedulerFactoryProvider;
  }

  @Override
  public NavigationPresenter get() {
    // Both providers are resolved again on each call, so whether the dependencies are shared
    // depends on the providers themselves.
    NavigationPresenter result =
        module.provideNavigationPresenter(
            useCaseFactoryProvider.get(), schedulerFactoryProvider.get());
    // The provides method is not marked @Nullable, so a null result is rejected at once instead of
    // being injected.
    if (result == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<NavigationPresenter> create(
      ActivityModule module,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<SchedulerFactory> schedulerFactoryProvider) {
    return new ActivityModule_ProvideNavigationPresenterFactory(
        module, useCaseFactoryProvider, schedulerFactoryProvider);
  }
}
