/*
 * Getter and setter pairs for stored usage statistics: days used, app start count and time, rating
 * dismissal count and time, rated flag and last crash time.
 */
package com.rey.wallpaper;

public interface AppStatisticTracker {

    long getUsedDays();
    long getLastAppStartTime();
    int getAppStartCount();
    int getDismissRatingCount();
    long getLastDismissRatingTime();
    boolean isRated();
    long getLastCrashTime();
    void setUsedDays(long days);
    void setLastAppStartTime(long time);
    void setAppStartCount(int count);
    void setDismissRatingCount(int count);
    void setLastDismissRatingTime(long time);
    void setRated(boolean isRated);
    void setLastCrashTime(long time);
}
