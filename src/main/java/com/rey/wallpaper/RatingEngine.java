/*
 * Decides whether to show a rating prompt for a RatingSetting, and records dismissals, app starts,
 * crashes and ratings.
 */
package com.rey.wallpaper;

import com.rey.repository.entity.RatingSetting;

public interface RatingEngine {

    boolean shouldShowRating(RatingSetting ratingSetting);

    void trackDismissal();

    void trackAppStart();

    void trackAppCrash();

    void trackRated();
}
