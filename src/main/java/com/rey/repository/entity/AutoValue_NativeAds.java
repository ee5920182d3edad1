package com.rey.repository.entity;

/**
 * Immutable NativeAds value; a null id throws NullPointerException.
 */
final class AutoValue_NativeAds extends NativeAds {
    private final String id;

    AutoValue_NativeAds(String id) {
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
        return "NativeAds{"
                + "id=" + id
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any NativeAds with the same id is equal; a BannerAds with the same id is not.
        if (o instanceof NativeAds) {
            NativeAds that = (NativeAds) o;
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
