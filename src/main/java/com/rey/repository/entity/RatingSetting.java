/*
 * Rating setting made of one enabled flag and six int values. instance forwards them in the same
 * order to AutoValue_RatingSetting, which stores them without checks.
 */
package com.rey.repository.entity;

public abstract class RatingSetting {

    public static RatingSetting instance(boolean enabled, int layoutRow, int appStartCount,
                                         int usedDays, int postponeDays, int maxDismissals, int lastCrashDays) {
        return new AutoValue_RatingSetting(enabled, layoutRow, appStartCount, usedDays, postponeDays, maxDismissals, lastCrashDays);
    }

    public abstract boolean enabled();

    public abstract int layoutRow();

    public abstract int appStartCount();

    public abstract int usedDays();

    public abstract int postponeDays();

    public abstract int maxDismissals();

    public abstract int lastCrashDays();
}
