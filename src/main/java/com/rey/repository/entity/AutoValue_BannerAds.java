package com.rey.repository.entity;

/**
 * Immutable BannerAds value; a null id throws NullPointerException.
 */
final class AutoValue_BannerAds extends BannerAds {
    private final String id;

    AutoValue_BannerAds(String id) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String toString() {
        return "BannerAds{"
                + "id=" + id
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BannerAds with the same id is equal; a NativeAds with the same id is not.
        if (o instanceof BannerAds) {
            BannerAds that = (BannerAds) o;
            return id.equals(that.id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        return h;
    }
}
