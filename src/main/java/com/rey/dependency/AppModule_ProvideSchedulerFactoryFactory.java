/*
 * Turns AppModule.provideSchedulerFactory() into a Factory: the static create() binds the module,
 * and each later get() asks the module again and rejects null.
 */
package com.rey.dependency;

import com.rey.domain.SchedulerFactory;

import dagger.internal.Factory;

/**
 * Supplies SchedulerFactory from the module method, which takes no dependencies.
 */
public final class AppModule_ProvideSchedulerFactoryFactory
        implements Factory<SchedulerFactory> {
  /**
   * The only state; it never changes after construction, so the factory can be reused for any
   * number of get() calls.
   */
  private final AppModule module;

  public AppModule_ProvideSchedulerFactoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerFactory get() {
    SchedulerFactory instance = module.provideSchedulerFactory();
    // Throwing NullPointerException here keeps a null SchedulerFactory from reaching code that
    // builds schedulers.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<SchedulerFactory> create(AppModule module) {
    return new AppModule_ProvideSchedulerFactoryFactory(module);
  }
}
