/*
 * Dagger module for per-activity bindings. Presenters are built new on each request from the
 * app-wide use case and scheduler factories, since no scope is declared. The navigator and
 * decorator given to the constructor are handed back unchanged. The activity is kept only to build
 * AdItemFactory.
 */
package com.rey.dependency;

import android.app.Activity;

import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.feature.collection.CollectionPresenter;
import com.rey.feature.navigation.NavigationPresenter;
import com.rey.feature.photo.AdItemFactory;
import com.rey.feature.photo.PhotoPresenter;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.screen.ScreenNavigator;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    protected Activity mActivity;
    protected ScreenNavigator mScreenNavigator;
    protected ScreenDecorator mScreenDecorator;

    /**
     * The caller supplies all three objects. They are stored here without checks, and the provides
     * methods below return them as they are.
     */
    public ActivityModule(Activity activity, ScreenNavigator screenNavigator, ScreenDecorator screenDecorator) {
        mActivity = activity;
        mScreenNavigator = screenNavigator;
        mScreenDecorator = screenDecorator;
    }

    /**
     * Only the photo presenter takes an AnalyticTracker, which comes from AppModule's singleton
     * composite tracker.
     */
    @Provides PhotoPresenter providePhotoPresenter(
            UseCaseFactory useCaseFactory,
            SchedulerFactory schedulerFactory,
            AnalyticTracker analyticTracker
    ) {
        return new PhotoPresenter(useCaseFactory, schedulerFactory, analyticTracker);
    }

    @Provides NavigationPresenter provideNavigationPresenter(
            UseCaseFactory useCaseFactory,
            SchedulerFactory schedulerFactory
    ) {
        return new NavigationPresenter(useCaseFactory, schedulerFactory);
    }

    @Provides CollectionPresenter provideCollectionPresenter(
            UseCaseFactory useCaseFactory,
            SchedulerFactory schedulerFactory
    ) {
        return new CollectionPresenter(useCaseFactory, schedulerFactory);
    }

    /**
     * A new AdItemFactory on each request, bound to this module's activity.
     */
    @Provides AdItemFactory provideAdItemFactory() {
        return new AdItemFactory(mActivity);
    }

    /**
     * Returns the constructor's instance, so every injection from this module shares one
     * navigator. The decorator is shared the same way.
     */
    @Provides ScreenNavigator provideScreenNavigator() {
        return mScreenNavigator;
    }

    @Provides ScreenDecorator provideScreenDecorator() {
        return mScreenDecorator;
    }
}
