/*
 * Keeps usage counters and timestamps for the app in their own private SharedPreferences file,
 * with one key for each getter and setter pair. Getters read synchronously from the preferences'
 * in-memory copy. Every setter but one uses apply, which updates memory at once and writes to disk
 * later. The crash time alone goes through commit, so it is on disk before the caller continues.
 * Nothing here increments or compares values: callers read a value, compute the new one and set
 * it.
 */
package com.rey.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.rey.wallpaper.AppStatisticTracker;

/**
 * Keeps every app statistic in SharedPreferences; an unset value reads as 0 or false.
 */
public class PreferencesAppStatisticTracker implements AppStatisticTracker {
    /**
     * A file of its own, apart from the user_setting file, so clearing one leaves the other
     * untouched.
     */
    private static final String PREF_NAME = "app_statistic";

    private static final String KEY_USED_DAYS = "used_days";
    private static final String KEY_LAST_APP_START_TIME = "last_app_start_time";
    private static final String KEY_APP_START_COUNT = "app_start_count";
    private static final String KEY_DISMISS_RATING_COUNT = "dismiss_rating_count";
    private static final String KEY_LAST_DISMISS_RATING_TIME = "last_dismiss_rating_time";
    private static final String KEY_RATED = "rated";
    private static final String KEY_LAST_CRASH_TIME = "last_crash_time";

    private SharedPreferences mPreferences;

    public PreferencesAppStatisticTracker(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public long getUsedDays() {
        return mPreferences.getLong(KEY_USED_DAYS, 0);
    }

    @Override
    public long getLastAppStartTime() {
        return mPreferences.getLong(KEY_LAST_APP_START_TIME, 0);
    }

    @Override
    public int getAppStartCount() {
        return mPreferences.getInt(KEY_APP_START_COUNT, 0);
    }

    @Override
    public int getDismissRatingCount() {
        return mPreferences.getInt(KEY_DISMISS_RATING_COUNT, 0);
    }

    @Override
    public long getLastDismissRatingTime() {
        return mPreferences.getLong(KEY_LAST_DISMISS_RATING_TIME, 0);
    }

    @Override
    public boolean isRated() {
        return mPreferences.getBoolean(KEY_RATED, false);
    }

    @Override
    public long getLastCrashTime() {
        return mPreferences.getLong(KEY_LAST_CRASH_TIME, 0);
    }

    @Override
    public void setUsedDays(long days) {
        // Stores whatever it is given; the day count is not derived here from the start time.
        mPreferences.edit().putLong(KEY_USED_DAYS, days).apply();
    }

    @Override
    public void setLastAppStartTime(long time) {
        mPreferences.edit().putLong(KEY_LAST_APP_START_TIME, time).apply();
    }

    @Override
    public void setAppStartCount(int count) {
        mPreferences.edit().putInt(KEY_APP_START_COUNT, count).apply();
    }

    @Override
    public void setDismissRatingCount(int count) {
        mPreferences.edit().putInt(KEY_DISMISS_RATING_COUNT, count).apply();
    }

    @Override
    public void setLastDismissRatingTime(long time) {
        mPreferences.edit().putLong(KEY_LAST_DISMISS_RATING_TIME, time).apply();
    }

    @Override
    public void setRated(boolean isRated) {
        mPreferences.edit().putBoolean(KEY_RATED, isRated).apply();
    }

    /**
     * Written at once with commit: it is called from the crash handler, just before the process
     * dies.
     */
    @Override
    public void setLastCrashTime(long time) {
        // commit blocks until the write finishes and returns whether it succeeded; that result is
        // ignored here.
        mPreferences.edit().putLong(KEY_LAST_CRASH_TIME, time).commit();
    }
}
