/*
 * Builds and holds the application-wide dependency graph. An AppModule goes in through the
 * Builder, and initialize() wires twenty providers, each wrapped in ScopedProvider so the first
 * instance it makes is kept and returned on every later get(). The accessor methods simply read
 * those cached providers. Two nested subcomponents, one for activities and one for the Muzei
 * settings screen, are inner classes that reuse the parent's app-scoped providers for the use-case
 * factory, schedulers and analytics, and add their own module-backed providers on top.
 */
package com.rey.dependency;

import android.app.Application;

import com.google.gson.Gson;
import com.rey.common.rx.RxBus;
import com.rey.data.AdsAvailableObserver;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.feature.collection.CollectionPresenter;
import com.rey.feature.muzei.MuzeiSettingPresenter;
import com.rey.feature.navigation.NavigationPresenter;
import com.rey.feature.photo.AdItemFactory;
import com.rey.feature.photo.PhotoPresenter;
import com.rey.repository.AppSettingRepository;
import com.rey.repository.DownloadRepository;
import com.rey.repository.PhotoRepository;
import com.rey.repository.UserSettingRepository;
import com.rey.repository.source.AppSettingDataSource;
import com.rey.repository.source.DownloadDataSource;
import com.rey.repository.source.FavoriteDataSource;
import com.rey.repository.source.PhotoDataSource;
import com.rey.repository.source.UserSettingDataSource;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.AppStatisticTracker;
import com.rey.wallpaper.RatingEngine;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.screen.ScreenNavigator;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every field below is set once in initialize() and never reassigned. Each is a ScopedProvider,
   * so it hands out one shared instance for this component's lifetime.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<PhotoDataSource> providePhotoDataSourceProvider;

  private Provider<FavoriteDataSource> provideFavoriteDataSourceProvider;

  private Provider<PhotoRepository> providePhotoRepositoryProvider;

  private Provider<UserSettingDataSource> provideUserSettingDataSourceProvider;

  private Provider<UserSettingRepository> provideUserSettingRepositoryProvider;

  private Provider<com.rey.data.Provider<Integer>> provideVersionProvider;

  private Provider<AppSettingDataSource> provideAppSettingDataSourceProvider;

  private Provider<AppSettingRepository> provideAppSettingRepositoryProvider;

  private Provider<DownloadDataSource> provideDownloadDataSourceProvider;

  private Provider<DownloadRepository> provideDownloadRepositoryProvider;

  private Provider<RxBus> provideBusProvider;

  private Provider<AdsAvailableObserver> provideAdsAvailableObserverProvider;

  private Provider<UseCaseFactory> provideUseCaseFactoryProvider;

  private Provider<SchedulerFactory> provideSchedulerFactoryProvider;

  private Provider<AppStatisticTracker> provideAppStatisticTrackerProvider;

  private Provider<RatingEngine> provideRatingEngineProvider;

  private Provider<AnalyticTracker> provideAnalyticTrackerProvider;

  /**
   * The constructor is private so that instances come only from Builder.build(), which ensures
   * appModule is non-null before initialize() reads it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The steps follow dependency order. Each provider is passed by reference to the factories built
   * after it, so a field must be assigned before any line that uses it; otherwise null would be
   * captured and fail later at get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideApplicationProvider =
        ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.provideOkHttpClientProvider =
        ScopedProvider.create(AppModule_ProvideOkHttpClientFactory.create(builder.appModule));

    this.provideGsonProvider =
        ScopedProvider.create(AppModule_ProvideGsonFactory.create(builder.appModule));

    // The photo data source captures the HTTP client and Gson providers assigned just above.
    this.providePhotoDataSourceProvider =
        ScopedProvider.create(
            AppModule_ProvidePhotoDataSourceFactory.create(
                builder.appModule, provideOkHttpClientProvider, provideGsonProvider));

    this.provideFavoriteDataSourceProvider =
        ScopedProvider.create(AppModule_ProvideFavoriteDataSourceFactory.create(builder.appModule));

    // The repository receives the two data-source providers, and its factory wraps them in lazy
    // handles, so neither source is built until the repository reads it.
    this.providePhotoRepositoryProvider =
        ScopedProvider.create(
            AppModule_ProvidePhotoRepositoryFactory.create(
                builder.appModule, providePhotoDataSourceProvider, provideFavoriteDataSourceProvider));

    this.provideUserSettingDataSourceProvider =
        ScopedProvider.create(
            AppModule_ProvideUserSettingDataSourceFactory.create(builder.appModule));

    this.provideUserSettingRepositoryProvider =
        ScopedProvider.create(
            AppModule_ProvideUserSettingRepositoryFactory.create(
                builder.appModule, provideUserSettingDataSourceProvider));

    // The version provider must exist before the app-setting data source, which takes it as a
    // dependency.
    this.provideVersionProvider =
        ScopedProvider.create(AppModule_ProvideVersionProviderFactory.create(builder.appModule));

    this.provideAppSettingDataSourceProvider =
        ScopedProvider.create(
            AppModule_ProvideAppSettingDataSourceFactory.create(builder.appModule, provideVersionProvider));

    this.provideAppSettingRepositoryProvider =
        ScopedProvider.create(
            AppModule_ProvideAppSettingRepositoryFactory.create(builder.appModule, provideAppSettingDataSourceProvider));

    this.provideDownloadDataSourceProvider =
        ScopedProvider.create(AppModule_ProvideDownloadDataSourceFactory.create(builder.appModule));

    this.provideDownloadRepositoryProvider =
        ScopedProvider.create(
            AppModule_ProvideDownloadRepositoryFactory.create(
                builder.appModule, provideDownloadDataSourceProvider));

    this.provideBusProvider =
        ScopedProvider.create(AppModule_ProvideBusFactory.create(builder.appModule));

    this.provideAdsAvailableObserverProvider =
        ScopedProvider.create(AppModule_ProvideAdsAvailableObserverFactory.create(builder.appModule));

    // The use-case factory depends on six providers assigned above, so it comes after all of them;
    // the subcomponents draw on it for their presenters.
    this.provideUseCaseFactoryProvider =
        ScopedProvider.create(
            AppModule_ProvideUseCaseFactoryFactory.create(
                builder.appModule,
                providePhotoRepositoryProvider,
                provideUserSettingRepositoryProvider,
                provideAppSettingRepositoryProvider,
                provideDownloadRepositoryProvider,
                provideBusProvider,
                provideAdsAvailableObserverProvider));

    this.provideSchedulerFactoryProvider =
        ScopedProvider.create(AppModule_ProvideSchedulerFactoryFactory.create(builder.appModule));

    this.provideAppStatisticTrackerProvider =
        ScopedProvider.create(AppModule_ProvideAppStatisticTrackerFactory.create(builder.appModule));

    // The rating engine's factory resolves the statistic tracker eagerly, so the first engine
    // request also creates the tracker if it does not yet exist.
    this.provideRatingEngineProvider =
        ScopedProvider.create(
            AppModule_ProvideRatingEngineFactory.create(builder.appModule, provideAppStatisticTrackerProvider));

    this.provideAnalyticTrackerProvider =
        ScopedProvider.create(AppModule_ProvideAnalyticTrackerFactory.create(builder.appModule));
  }

  /**
   * Each getter delegates to its ScopedProvider, so repeated calls return the same instance within
   * one component.
   */
  @Override
  public OkHttpClient getHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  @Override
  public UseCaseFactory getUseCaseFactory() {
    return provideUseCaseFactoryProvider.get();
  }

  @Override
  public SchedulerFactory getSchedulerFactory() {
    return provideSchedulerFactoryProvider.get();
  }

  @Override
  public RatingEngine getRatingEngine() {
    return provideRatingEngineProvider.get();
  }

  @Override
  public AnalyticTracker getAnalyticTracker() {
    return provideAnalyticTrackerProvider.get();
  }

  @Override
  public Gson getGson() {
    return provideGsonProvider.get();
  }

  @Override
  public RxBus getBus() {
    return provideBusProvider.get();
  }

  @Override
  public com.rey.data.Provider<Integer> getVersionProvider() {
    return provideVersionProvider.get();
  }

  @Override
  public AdsAvailableObserver getAdsAvailableObserver() {
    return provideAdsAvailableObserverProvider.get();
  }

  /**
   * Every call makes a new activity subcomponent with its own scoped navigator and decorator,
   * while app-scoped objects stay shared through the parent's providers.
   */
  @Override
  public ActivityComponent plus(ActivityModule module) {
    return new ActivityComponentImpl(module);
  }

  /**
   * Each call returns a new Muzei subcomponent bound to the given module.
   */
  @Override
  public MuzeiComponent plus(MuzeiModule module) {
    return new MuzeiComponentImpl(module);
  }

  /**
   * Collects the AppModule before construction. build() can be called more than once, and each
   * call creates an independent component with its own scoped instances.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // build() refuses to proceed until appModule(...) has supplied a module.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {

      // Null is rejected at once with a NullPointerException, and a repeat call replaces any
      // module set before.
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }

  /**
   * This is an inner, non-static class, so it reads the enclosing component's provider fields
   * directly. As a result, activity presenters share the app-wide use-case factory, scheduler
   * factory and analytic tracker.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityModule activityModule;

    private Provider<ScreenNavigator> provideScreenNavigatorProvider;

    private Provider<ScreenDecorator> provideScreenDecoratorProvider;

    private Provider<PhotoPresenter> providePhotoPresenterProvider;

    private Provider<NavigationPresenter> provideNavigationPresenterProvider;

    private Provider<CollectionPresenter> provideCollectionPresenterProvider;

    private Provider<AdItemFactory> provideAdItemFactoryProvider;

    /**
     * The navigator and decorator are wrapped in ScopedProvider, giving one of each per activity
     * component. The three presenters and the ad item factory are not wrapped, so no caching is
     * added here and each get() goes back to the module's factory.
     */
    @SuppressWarnings("unchecked")
    private ActivityComponentImpl(final ActivityModule activityModule) {
      // A null module is refused before any provider is built.
      if (activityModule == null) {
        throw new NullPointerException();
      }
      this.activityModule = activityModule;

      this.provideScreenNavigatorProvider =
          ScopedProvider.create(ActivityModule_ProvideScreenNavigatorFactory.create(activityModule));

      this.provideScreenDecoratorProvider =
          ScopedProvider.create(ActivityModule_ProvideScreenDecoratorFactory.create(activityModule));

      // The photo presenter also takes the analytic tracker, unlike the navigation and collection
      // presenters.
      this.providePhotoPresenterProvider =
          ActivityModule_ProvidePhotoPresenterFactory.create(
              activityModule,
              provideUseCaseFactoryProvider,
              provideSchedulerFactoryProvider,
              provideAnalyticTrackerProvider);

      this.provideNavigationPresenterProvider =
          ActivityModule_ProvideNavigationPresenterFactory.create(
              activityModule, provideUseCaseFactoryProvider, provideSchedulerFactoryProvider);

      this.provideCollectionPresenterProvider =
          ActivityModule_ProvideCollectionPresenterFactory.create(
              activityModule, provideUseCaseFactoryProvider, provideSchedulerFactoryProvider);

      this.provideAdItemFactoryProvider =
          ActivityModule_ProvideAdItemFactoryFactory.create(activityModule);
    }

    @Override
    public ScreenNavigator getScreenNavigator() {
      return provideScreenNavigatorProvider.get();
    }

    @Override
    public ScreenDecorator getScreenDecorator() {
      return provideScreenDecoratorProvider.get();
    }

    @Override
    public PhotoPresenter getPhotoPresenter() {
      return providePhotoPresenterProvider.get();
    }

    @Override
    public NavigationPresenter getNavigationPresenter() {
      return provideNavigationPresenterProvider.get();
    }

    @Override
    public CollectionPresenter getCollectionPresenter() {
      return provideCollectionPresenterProvider.get();
    }

    @Override
    public AdItemFactory getAdItemFactory() {
      return provideAdItemFactoryProvider.get();
    }
  }

  /**
   * Like the activity subcomponent, this inner class borrows the parent's use-case and scheduler
   * factory providers.
   */
  private final class MuzeiComponentImpl implements MuzeiComponent {
    private final MuzeiModule muzeiModule;

    private Provider<MuzeiSettingPresenter> provideMuzeiSettingPresenterProvider;

    @SuppressWarnings("unchecked")
    private MuzeiComponentImpl(MuzeiModule muzeiModule) {
      if (muzeiModule == null) {
        throw new NullPointerException();
      }
      // The module field must be assigned before initialize(), which reads it to build the
      // presenter provider.
      this.muzeiModule = muzeiModule;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // This provider is left unscoped, and MuzeiModule constructs a new presenter per call, so
      // every getMuzeiSettingPresenter() returns a fresh presenter.
      this.provideMuzeiSettingPresenterProvider =
          MuzeiModule_ProvideMuzeiSettingPresenterFactory.create(
              muzeiModule, provideUseCaseFactoryProvider, provideSchedulerFactoryProvider);
    }

    @Override
    public MuzeiSettingPresenter getMuzeiSettingPresenter() {
      return provideMuzeiSettingPresenterProvider.get();
    }
  }
}
