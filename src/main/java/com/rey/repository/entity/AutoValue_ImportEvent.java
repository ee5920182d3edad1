package com.rey.repository.entity;

import java.util.List;

/**
 * Immutable ImportEvent value; a null photos list throws NullPointerException.
 */
final class AutoValue_ImportEvent extends ImportEvent {
    private final List<Photo> photos;

    AutoValue_ImportEvent(List<Photo> photos) {
        if (photos == null) {
            throw new NullPointerException("Null photos");
        }
        this.photos = photos;
    }

    @Override
    public List<Photo> photos() {
        return photos;
    }

    @Override
    public String toString() {
        return "ImportEvent{"
                + "photos=" + photos
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Lists are equal when they hold equal photos in the same order.
        if (o instanceof ImportEvent) {
            ImportEvent that = (ImportEvent) o;
            return photos.equals(that.photos());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= photos.hashCode();
        return h;
    }
}
