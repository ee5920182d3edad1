/*
 * Wraps AppModule.provideAppStatisticTracker as a Factory, holding the module and forwarding every
 * get to its method.
 */
package com.rey.dependency;

import com.rey.wallpaper.AppStatisticTracker;

import dagger.internal.Factory;

/**
 * Supplies AppStatisticTracker from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideAppStatisticTrackerFactory
        implements Factory<AppStatisticTracker> {
  private final AppModule module;

  public AppModule_ProvideAppStatisticTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppStatisticTracker get() {
    // The tracker is not stored, so each get asks the module method again.
    AppStatisticTracker instance = module.provideAppStatisticTracker();
    // The module method is not marked nullable, so a null result ends in a NullPointerException
    // here.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * Same result as the constructor, typed as Factory<AppStatisticTracker>.
   */
  public static Factory<AppStatisticTracker> create(AppModule module) {
    return new AppModule_ProvideAppStatisticTrackerFactory(module);
  }
}
