package com.rey.data;

import com.rey.wallpaper.AnalyticTracker;

/**
 * Forwards every view and action to each of its trackers, in the given order.
 */
public class CompositeAnalyticTracker implements AnalyticTracker {
    private AnalyticTracker[] mTrackers;

    public CompositeAnalyticTracker(AnalyticTracker... trackers) {
        mTrackers = trackers;
    }

    @Override
    public void trackView(View view, int identityId) {
        for (AnalyticTracker tracker : mTrackers) {
            tracker.trackView(view, identityId);
        }
    }

    @Override
    public void trackAction(Action action) {
        for (AnalyticTracker tracker : mTrackers) {
            tracker.trackAction(action);
        }
    }
}
