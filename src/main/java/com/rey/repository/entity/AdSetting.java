package com.rey.repository.entity;

/**
 * One ad slot: whether it is on, the list row it goes to, and its ads. ads may be null when the
 * ad kind is unknown.
 */
public abstract class AdSetting {

    public static AdSetting instance(boolean enabled, int layoutRow, Ads ads) {
        return new AutoValue_AdSetting(enabled, layoutRow, ads);
    }

    public abstract boolean enabled();

    public abstract int layoutRow();

    public abstract Ads ads();
}
