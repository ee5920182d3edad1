/*
 * Dagger module that builds the app-wide singletons. These are the HTTP client and Gson, a
 * Retrofit-backed photo source, Paper-backed stores and caches, the repositories, the use case and
 * scheduler factories, the trackers, the bus and the ads observer. Repositories and the use case
 * factory take their dependencies as Lazy, so a data source is created only when first used. Paper
 * is initialised in the constructor, before any Paper-backed store or cache can be built. Every
 * cache lifetime comes from an integer resource and is read in minutes.
 */
package com.rey.dependency;

import android.app.Application;

import com.google.gson.Gson;
import com.rey.common.cache.SimpleCache;
import com.rey.common.rx.RxBus;
import com.rey.data.AdsAvailableObserver;
import com.rey.data.CompositeAnalyticTracker;
import com.rey.data.FabricAnalyticTracker;
import com.rey.data.FirebaseAnalyticTracker;
import com.rey.data.FirebaseAppSettingDataSource;
import com.rey.data.PaperCachePersistor;
import com.rey.data.PaperDownloadDataSource;
import com.rey.data.PaperFavoriteDataSource;
import com.rey.data.PreferenceUserSettingDataSource;
import com.rey.data.PreferencesAppStatisticTracker;
import com.rey.data.Provider;
import com.rey.data.UnsplashApi;
import com.rey.data.UnsplashPhotoDataSource;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.domain.impl.SchedulerFactoryImpl;
import com.rey.domain.impl.UseCaseFactoryImpl;
import com.rey.feature.photo.RatingEngineImpl;
import com.rey.repository.AppSettingRepository;
import com.rey.repository.DownloadRepository;
import com.rey.repository.PhotoRepository;
import com.rey.repository.UserSettingRepository;
import com.rey.repository.impl.AppSettingRepositoryImpl;
import com.rey.repository.impl.DownloadRepositoryImpl;
import com.rey.repository.impl.PhotoRepositoryImpl;
import com.rey.repository.impl.UserSettingRepositoryImpl;
import com.rey.repository.source.AppSettingDataSource;
import com.rey.repository.source.DownloadDataSource;
import com.rey.repository.source.FavoriteDataSource;
import com.rey.repository.source.PhotoDataSource;
import com.rey.repository.source.UserSettingDataSource;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.AppStatisticTracker;
import com.rey.wallpaper.R;
import com.rey.wallpaper.RatingEngine;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import io.paperdb.Paper;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    /**
     * Gives the resources for the cache lifetimes. It is also the context for the preference,
     * Paper favorite and Firebase objects built below.
     */
    private Application application;

    public AppModule(Application application) {
        this.application = application;

        // Init PaperDB
        Paper.init(application);
    }

    @Provides @Singleton Application provideApplication() {
        return application;
    }

    /**
     * One OkHttpClient with default settings, shared with the Retrofit photo source.
     */
    @Provides @Singleton OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Provides @Singleton Gson provideGson() {
        return new Gson();
    }

    @Provides @Singleton PhotoDataSource providePhotoDataSource(OkHttpClient httpClient, Gson gson) {
        // The wallpaper.unsplash.url system property can override the base URL; otherwise the
        // public Unsplash API root is used. Gson parses the responses, and the RxJava adapter lets
        // API methods return Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("wallpaper.unsplash.url", "https://api.unsplash.com/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build()
                ;

        // Retrofit generates the UnsplashApi implementation from its annotated interface.
        UnsplashApi unsplashApi = retrofit.create(UnsplashApi.class);

        return new UnsplashPhotoDataSource(unsplashApi);
    }

    @Provides @Singleton FavoriteDataSource provideFavoriteDataSource() {
        return new PaperFavoriteDataSource(application);
    }

    /**
     * Both sources come in as Lazy, so the Retrofit client and the favorite store are built only
     * when the repository first asks for them.
     */
    @Provides @Singleton PhotoRepository providePhotoRepository(
            Lazy<PhotoDataSource> photoDataSource,
            Lazy<FavoriteDataSource> favoriteDataSource
    ) {
        // Cache lifetimes in minutes, read from integer resources
        int photoCacheLifetime = application.getResources().getInteger(R.integer.photo_cache_lifetime);
        int collectionCacheLifetime = application.getResources().getInteger(R.integer.collection_cache_lifetime);

        // Each cache is kept through Paper under its own name, "photos" or "collections", so the
        // two sets of entries stay apart.
        SimpleCache photoCache = new SimpleCache<>(
                new PaperCachePersistor("photos"),
                photoCacheLifetime, TimeUnit.MINUTES
        );

        SimpleCache collectionCache = new SimpleCache<>(
                new PaperCachePersistor("collections"),
                collectionCacheLifetime, TimeUnit.MINUTES
        );

        return new PhotoRepositoryImpl(
                photoDataSource,
                favoriteDataSource,
                photoCache,
                collectionCache
        );
    }

    @Provides @Singleton UserSettingDataSource provideUserSettingDataSource() {
        return new PreferenceUserSettingDataSource(application);
    }

    @Provides @Singleton UserSettingRepository provideUserSettingRepository(Lazy<UserSettingDataSource> dataSource) {
        return new UserSettingRepositoryImpl(dataSource);
    }

    /**
     * Returns the same fixed version number on every get(). FirebaseAppSettingDataSource receives
     * it and AppComponent exposes it.
     */
    @Provides @Singleton Provider<Integer> provideVersionProvider() {
        return new Provider<Integer>() {
            @Override
            public Integer get() {
                return 150010205;
            }
        };
    }

    @Provides @Singleton AppSettingDataSource provideAppSettingDataSource(Provider<Integer> versionProvider) {
        return new FirebaseAppSettingDataSource(versionProvider);
    }

    @Provides @Singleton AppSettingRepository provideAppSettingRepository(Lazy<AppSettingDataSource> dataSource) {
        // Settings are cached through Paper under "adsettings" for setting_cache_lifetime minutes,
        // separate from the photo caches.
        int settingCacheLifetime = application.getResources().getInteger(R.integer.setting_cache_lifetime);

        SimpleCache dataCache = new SimpleCache<>(
                new PaperCachePersistor("adsettings"),
                settingCacheLifetime, TimeUnit.MINUTES
        );

        return new AppSettingRepositoryImpl(dataSource, dataCache);
    }

    @Provides @Singleton DownloadDataSource provideDownloadDataSource() {
        return new PaperDownloadDataSource();
    }

    @Provides @Singleton DownloadRepository provideDownloadRepository(Lazy<DownloadDataSource> dataSource) {
        return new DownloadRepositoryImpl(dataSource);
    }

    @Provides @Singleton SchedulerFactory provideSchedulerFactory() {
        return new SchedulerFactoryImpl();
    }

    /**
     * All four repositories, the bus and the ads observer are passed as Lazy, so building the use
     * case factory does not build any of them.
     */
    @Provides @Singleton UseCaseFactory provideUseCaseFactory(
            Lazy<PhotoRepository> photoRepository,
            Lazy<UserSettingRepository> userSettingRepository,
            Lazy<AppSettingRepository> appSettingRepository,
            Lazy<DownloadRepository> downloadRepository,
            Lazy<RxBus> bus,
            Lazy<AdsAvailableObserver> adsAvailableObserver
    ) {
        return new UseCaseFactoryImpl(
                photoRepository,
                userSettingRepository,
                appSettingRepository,
                downloadRepository,
                bus,
                adsAvailableObserver
        );
    }

    @Provides @Singleton AppStatisticTracker provideAppStatisticTracker() {
        return new PreferencesAppStatisticTracker(application);
    }

    /**
     * The rating engine reads its statistics from the preference-backed tracker provided just
     * above.
     */
    @Provides @Singleton RatingEngine provideRatingEngine(AppStatisticTracker appStatisticTracker) {
        return new RatingEngineImpl(appStatisticTracker);
    }

    /**
     * Wraps a Fabric tracker and a Firebase tracker in one CompositeAnalyticTracker, which is
     * exposed as the single AnalyticTracker binding.
     */
    @Provides @Singleton AnalyticTracker provideAnalyticTracker() {
        return new CompositeAnalyticTracker(
                new FabricAnalyticTracker(),
                new FirebaseAnalyticTracker(application)
        );
    }

    /**
     * One RxBus for the whole app, shared with the use case factory.
     */
    @Provides @Singleton RxBus provideBus() {
        return new RxBus();
    }

    @Provides @Singleton AdsAvailableObserver provideAdsAvailableObserver() {
        return new AdsAvailableObserver();
    }
}
