/*
 * Stores an ad slot's enabled flag, row and ads and gives them value semantics; equals accepts any
 * AdSetting with equal accessor values, and toString prints ads through its own toString, or null.
 */
package com.rey.repository.entity;

/**
 * Immutable AdSetting value. ads is the only reference field and may be null.
 */
final class AutoValue_AdSetting extends AdSetting {
    private final boolean enabled;
    private final int layoutRow;
    private final Ads ads;

    AutoValue_AdSetting(
            boolean enabled,
            int layoutRow,
            Ads ads) {
        this.enabled = enabled;
        this.layoutRow = layoutRow;
        // ads may be null
        this.ads = ads;
    }

    @Override
    public boolean enabled() {
        return enabled;
    }

    @Override
    public int layoutRow() {
        return layoutRow;
    }

    @Override
    public Ads ads() {
        return ads;
    }

    @Override
    public String toString() {
        return "AdSetting{"
                + "enabled=" + enabled + ", "
                + "layoutRow=" + layoutRow + ", "
                + "ads=" + ads
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // ads is compared null-safely through the equals of the ads kind.
        if (o instanceof AdSetting) {
            AdSetting that = (AdSetting) o;
            return enabled == that.enabled()
                    && layoutRow == that.layoutRow()
                    && (ads == null ? that.ads() == null : ads.equals(that.ads()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The boolean maps to 1231 or 1237, the same constants Boolean.hashCode uses, so true and
        // false mix in distinct values.
        h ^= enabled ? 1231 : 1237;
        h *= 1000003;
        h ^= layoutRow;
        h *= 1000003;
        // A null ads contributes 0, in step with the null-safe equals, so equal settings hash
        // alike.
        h ^= (ads == null) ? 0 : ads.hashCode();
        return h;
    }
}
