package com.rey.data;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.wallpaper.AnalyticTracker;

import java.util.Locale;

/**
 * Reports through Firebase Analytics: a view as a view_item event, an action as an event named
 * after it in lower case.
 */
public class FirebaseAnalyticTracker implements AnalyticTracker {
    private FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalyticTracker(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    @Override
    public void trackView(View view, int identityId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, view.name());
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(identityId));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    @Override
    public void trackAction(Action action) {
        mFirebaseAnalytics.logEvent(action.name().toLowerCase(Locale.US), null);
    }
}
