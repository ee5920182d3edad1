/*
 * Wraps AppModule.provideAnalyticTracker as a Factory; get asks the held module for a tracker and
 * refuses null.
 */
package com.rey.dependency;

import com.rey.wallpaper.AnalyticTracker;

import dagger.internal.Factory;

/**
 * Supplies AnalyticTracker from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideAnalyticTrackerFactory
        implements Factory<AnalyticTracker> {
  private final AppModule module;

  public AppModule_ProvideAnalyticTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticTracker get() {
    // No tracker is cached here, so each get calls the module method again.
    AnalyticTracker instance = module.provideAnalyticTracker();
    // A null tracker is rejected with a NullPointerException instead of being returned.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * Builds the factory for one module, typed as Factory<AnalyticTracker>.
   */
  public static Factory<AnalyticTracker> create(AppModule module) {
    return new AppModule_ProvideAnalyticTrackerFactory(module);
  }
}
