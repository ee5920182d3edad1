/*
 * Dagger factory that builds a PhotoPresenter. On every get() it pulls a use case factory, a
 * scheduler factory and an analytics tracker from their providers and passes them to
 * ActivityModule.providePhotoPresenter. No result is cached here. create() only wraps the
 * constructor.
 */
package com.rey.dependency;

import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.feature.photo.PhotoPresenter;
import com.rey.wallpaper.AnalyticTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityModule_ProvidePhotoPresenterFactory
    implements Factory<PhotoPresenter> {
  private final ActivityModule module;

  private final Provider<UseCaseFactory> useCaseFactoryProvider;

  private final Provider<SchedulerFactory> schedulerFactoryProvider;

  private final Provider<AnalyticTracker> analyticTrackerProvider;

  public ActivityModule_ProvidePhotoPresenterFactory(
      ActivityModule module,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<SchedulerFactory> schedulerFactoryProvider,
      Provider<AnalyticTracker> analyticTrackerProvider) {
    this.module = module;
    this.useCaseFactoryProvider = useCaseFactoryProvider;
    this.schedulerFactoryProvider = schedulerFactoryProvider;
    this.analyticTrackerProvider = analyticTrackerProvider;
  }

  @Override
  public PhotoPresenter get() {
    // All three providers are resolved again on each call, in argument order, so whether the
    // dependencies are shared depends on the providers themselves.
    PhotoPresenter result =
        module.providePhotoPresenter(
            useCaseFactoryProvider.get(),
            schedulerFactoryProvider.get(),
            analyticTrackerProvider.get());
    // The provides method is not marked @Nullable, so a null result is rejected at once instead of
    // being injected.
    if (result == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PhotoPresenter> create(
      ActivityModule module,
      Provider<UseCaseFactory> useCaseFactoryProvider,
      Provider<SchedulerFactory> schedulerFactoryProvider,
      Provider<AnalyticTracker> analyticTrackerProvider) {
    return new ActivityModule_ProvidePhotoPresenterFactory(
        module, useCaseFactoryProvider, schedulerFactoryProvider, analyticTrackerProvider);
  }
}
