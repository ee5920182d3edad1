/*
 * Immutable holder for notification settings. Four primitive fields are set once in the
 * constructor, read by the accessors, and used together in toString, equals and hashCode. No field
 * is range-checked, so an hour of 25 or a negative postponeDays is stored as given.
 */
package com.rey.repository.entity;

final class AutoValue_NotificationSetting extends NotificationSetting {
    private final boolean enabled;
    private final int postponeDays;
    private final int showTimeHour;
    private final int showTimeMinute;

    AutoValue_NotificationSetting(
            boolean enabled,
            int postponeDays,
            int showTimeHour,
            int showTimeMinute) {
        this.enabled = enabled;
        this.postponeDays = postponeDays;
        this.showTimeHour = showTimeHour;
        this.showTimeMinute = showTimeMinute;
    }

    @Override
    public boolean enabled() {
        return enabled;
    }

    @Override
    public int postponeDays() {
        return postponeDays;
    }

    @Override
    public int showTimeHour() {
        return showTimeHour;
    }

    @Override
    public int showTimeMinute() {
        return showTimeMinute;
    }

    @Override
    public String toString() {
        return "NotificationSetting{"
                + "enabled=" + enabled + ", "
                + "postponeDays=" + postponeDays + ", "
                + "showTimeHour=" + showTimeHour + ", "
                + "showTimeMinute=" + showTimeMinute
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any NotificationSetting by comparing all four accessor values with ==. A null
        // argument fails instanceof and returns false.
        if (o instanceof NotificationSetting) {
            NotificationSetting that = (NotificationSetting) o;
            return enabled == that.enabled()
                    && postponeDays == that.postponeDays()
                    && showTimeHour == that.showTimeHour()
                    && showTimeMinute == that.showTimeMinute();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each field is folded in as h = h * 1000003 followed by an XOR. With
        // enabled true, the first step gives 1000003 ^ 1231 = 1001100. Later multiplications wrap
        // on int overflow without any error.
        int h = 1;
        h *= 1000003;
        h ^= enabled ? 1231 : 1237;
        h *= 1000003;
        h ^= postponeDays;
        h *= 1000003;
        h ^= showTimeHour;
        h *= 1000003;
        h ^= showTimeMinute;
        return h;
    }
}
