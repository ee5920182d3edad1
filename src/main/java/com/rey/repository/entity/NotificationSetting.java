/*
 * Notification setting made of an enabled flag, postpone days, and a show time given as hour and
 * minute. instance passes these values unchecked to AutoValue_NotificationSetting.
 */
package com.rey.repository.entity;

public abstract class NotificationSetting {

    public static NotificationSetting instance(
            boolean enabled, int postponeDays, int showTimeHour, int showTimeMinute) {
        return new AutoValue_NotificationSetting(enabled, postponeDays, showTimeHour, showTimeMinute);
    }

    public abstract boolean enabled();

    public abstract int postponeDays();

    public abstract int showTimeHour();

    public abstract int showTimeMinute();
}
