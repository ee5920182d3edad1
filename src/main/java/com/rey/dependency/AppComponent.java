/*
 * Singleton Dagger component built from AppModule. The two plus methods create child components
 * for an ActivityModule or a MuzeiModule, and these children can use the singletons bound here.
 * The getters expose app-wide objects such as the HTTP client, Gson, use case and scheduler
 * factories, trackers, the bus and the version provider.
 */
package com.rey.dependency;

import com.google.gson.Gson;
import com.rey.common.rx.RxBus;
import com.rey.data.AdsAvailableObserver;
import com.rey.data.Provider;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.RatingEngine;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    ActivityComponent plus(ActivityModule module);
    MuzeiComponent plus(MuzeiModule module);

    OkHttpClient getHttpClient();
    Gson getGson();
    UseCaseFactory getUseCaseFactory();
    SchedulerFactory getSchedulerFactory();
    RatingEngine getRatingEngine();
    AnalyticTracker getAnalyticTracker();
    RxBus getBus();
    Provider<Integer> getVersionProvider();
    AdsAvailableObserver getAdsAvailableObserver();
}
