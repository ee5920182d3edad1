/*
 * Sets up logging, builds the dependency component that other code reaches through get and
 * getComponent, records an app start with the rating engine, and puts a crash recorder in front of
 * whatever default uncaught exception handler already existed. The component exists only once
 * onCreate has run.
 */
package com.rey.wallpaper;

import android.app.Application;
import android.content.Context;

import com.rey.dependency.AppComponent;
import com.rey.dependency.AppModule;
import com.rey.dependency.DaggerAppComponent;
import com.rey.dependency.HasComponent;

import timber.log.Timber;

/**
 * Builds the app-wide component at start, and counts app starts and crashes for the rating
 * prompt.
 */
public class WallpaperApplication extends Application implements HasComponent<AppComponent> {

    private AppComponent mComponent;

    public static WallpaperApplication get(Context context) {
        return (WallpaperApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A tree planted earlier is kept, since a second DebugTree would log every message twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }

        // getComponent returns null until this assignment has run.
        mComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        // Kept in a final local so the anonymous handler below can record crashes with it.
        final RatingEngine ratingEngine = mComponent.getRatingEngine();
        ratingEngine.trackAppStart();

        // A crash is recorded first, then handed on to the handler that was there before.
        final Thread.UncaughtExceptionHandler previousHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                ratingEngine.trackAppCrash();
                // When no handler was set before, the crash is only recorded.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    @Override
    public AppComponent getComponent() {
        return mComponent;
    }
}
