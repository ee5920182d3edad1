/*
 * Supplies the rating engine by fetching the statistic tracker from its provider right away and
 * passing it to the module's provider method. A null result is rejected with a
 * NullPointerException.
 */
package com.rey.dependency;

import com.rey.wallpaper.AppStatisticTracker;
import com.rey.wallpaper.RatingEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideRatingEngineFactory
        implements Factory<RatingEngine> {
  private final AppModule module;

  private final Provider<AppStatisticTracker> trackerProvider;

  public AppModule_ProvideRatingEngineFactory(
      AppModule module, Provider<AppStatisticTracker> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public RatingEngine get() {
    // Unlike the repository factories, the tracker is resolved eagerly with get() rather than
    // wrapped in a lazy handle, so it exists before the engine is built.
    RatingEngine instance = module.provideRatingEngine(trackerProvider.get());
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<RatingEngine> create(
      AppModule module, Provider<AppStatisticTracker> trackerProvider) {
    return new AppModule_ProvideRatingEngineFactory(module, trackerProvider);
  }
}
