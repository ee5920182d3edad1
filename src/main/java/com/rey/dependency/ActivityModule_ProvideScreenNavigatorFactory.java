/*
 * Wraps ActivityModule.provideScreenNavigator as a Factory; get forwards to the held module and
 * checks what it returns.
 */
package com.rey.dependency;

import com.rey.wallpaper.screen.ScreenNavigator;

import dagger.internal.Factory;

/**
 * Supplies ScreenNavigator from the module method, which takes no dependencies.
 */
public final class ActivityModule_ProvideScreenNavigatorFactory
        implements Factory<ScreenNavigator> {
  private final ActivityModule module;

  public ActivityModule_ProvideScreenNavigatorFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public ScreenNavigator get() {
    // No navigator is cached by this class, so each get calls the module method afresh.
    ScreenNavigator instance = module.provideScreenNavigator();
    // A null from the module is turned into a NullPointerException here, not passed on.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * Same result as the constructor, but typed as Factory<ScreenNavigator>.
   */
  public static Factory<ScreenNavigator> create(ActivityModule module) {
    return new ActivityModule_ProvideScreenNavigatorFactory(module);
  }
}
