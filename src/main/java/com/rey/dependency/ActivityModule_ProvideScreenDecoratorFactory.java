/*
 * Adapts ActivityModule.provideScreenDecorator to the Factory interface, holding the module from
 * construction and asking it for a decorator on each get.
 */
package com.rey.dependency;

import com.rey.wallpaper.ScreenDecorator;

import dagger.internal.Factory;

/**
 * Supplies ScreenDecorator from the module method, which takes no dependencies.
 */
public final class ActivityModule_ProvideScreenDecoratorFactory
        implements Factory<ScreenDecorator> {
  private final ActivityModule module;

  public ActivityModule_ProvideScreenDecoratorFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public ScreenDecorator get() {
    // The result is not stored, so a second get asks the module again.
    ScreenDecorator instance = module.provideScreenDecorator();
    // The module method is not marked nullable, so a null ends in a NullPointerException here.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<ScreenDecorator> create(ActivityModule module) {
    return new ActivityModule_ProvideScreenDecoratorFactory(module);
  }
}
