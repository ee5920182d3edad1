/*
 * Records a screen view together with an identity id, or records a single user action.
 */
package com.rey.wallpaper;

public interface AnalyticTracker {

    public enum View {EXPLORE, RATING, FEATURED_PHOTO}

    public enum Action {RATE, FEEDBACK, DISMISS_RATING, INTERACT_FEATURED_PHOTO, CLICK_HOUSE_ADS}

    void trackView(View view, int identityId);

    void trackAction(Action action);
}
