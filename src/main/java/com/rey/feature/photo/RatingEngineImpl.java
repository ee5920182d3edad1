/*
 * Decides when to ask for an app rating, using counters kept by AppStatisticTracker, and updates
 * those counters on app start, crash, dismissal and rating. shouldShowRating only reads the
 * counters, while the track methods write them.
 */
package com.rey.feature.photo;

import android.text.format.DateUtils;

import com.rey.common.util.TimeUtil;
import com.rey.repository.entity.RatingSetting;
import com.rey.wallpaper.AppStatisticTracker;
import com.rey.wallpaper.RatingEngine;

public class RatingEngineImpl implements RatingEngine {

    AppStatisticTracker mTracker;

    public RatingEngineImpl(AppStatisticTracker appStatisticTracker) {
        mTracker = appStatisticTracker;
    }

    @Override
    public boolean shouldShowRating(RatingSetting ratingSetting) {
        // Every condition must hold. Example with postponeDays 3: the last dismissal must be at
        // least 3 × 86,400,000 ms before now. With lastCrashDays 7, the last recorded crash must
        // be at least 7 days old.
        return ratingSetting.enabled() &&
                !mTracker.isRated() &&
                mTracker.getAppStartCount() >= ratingSetting.appStartCount() && // open the app enough count
                mTracker.getUsedDays() >= ratingSetting.usedDays() && // open at enough days
                mTracker.getDismissRatingCount() < ratingSetting.maxDismissals() && // not dismissed too many times
                mTracker.getLastDismissRatingTime() <= System.currentTimeMillis() - ratingSetting.postponeDays() * DateUtils.DAY_IN_MILLIS && // enough days pass
                mTracker.getLastCrashTime() <= System.currentTimeMillis() - ratingSetting.lastCrashDays() * DateUtils.DAY_IN_MILLIS; // no crash recently
    }

    @Override
    public void trackAppCrash() {
        long lastStartTime = mTracker.getLastAppStartTime();
        // The crash is dated to the last recorded app start. Nothing is written when the stored
        // start time is not above zero.
        if (lastStartTime > 0) {
            mTracker.setLastCrashTime(lastStartTime);
        }
    }

    @Override
    public void trackAppStart() {
        int startCount = mTracker.getAppStartCount() + 1;

        long usedDays = mTracker.getUsedDays();
        long lastTrackTime = mTracker.getLastAppStartTime();
        long currentTime = System.currentTimeMillis();
        // Used days rise by one only when this start falls on a different day from the previous
        // start, so several starts in one day count once.
        if (!TimeUtil.isSameDay(lastTrackTime, currentTime)) {
            usedDays++;
        }

        mTracker.setAppStartCount(startCount);
        mTracker.setLastAppStartTime(currentTime);
        mTracker.setUsedDays(usedDays);
    }

    @Override
    public void trackDismissal() {
        int dismissCount = mTracker.getDismissRatingCount() + 1;

        long trackTime = System.currentTimeMillis();

        mTracker.setDismissRatingCount(dismissCount);
        mTracker.setLastDismissRatingTime(trackTime);
    }

    @Override
    public void trackRated() {
        mTracker.setRated(true);
    }
}
