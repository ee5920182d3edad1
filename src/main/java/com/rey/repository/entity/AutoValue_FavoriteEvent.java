package com.rey.repository.entity;

/**
 * Immutable FavoriteEvent value; a null photoId throws NullPointerException.
 */
final class AutoValue_FavoriteEvent extends FavoriteEvent {
    private final boolean addEvent;
    private final String photoId;
    private final int index;

    AutoValue_FavoriteEvent(
            boolean addEvent,
            String photoId,
            int index) {
        this.addEvent = addEvent;
        if (photoId == null) {
            throw new NullPointerException("Null photoId");
        }
        this.photoId = photoId;
        this.index = index;
    }

    @Override
    public boolean addEvent() {
        return addEvent;
    }

    @Override
    public String photoId() {
        return photoId;
    }

    @Override
    public int index() {
        return index;
    }

    @Override
    public String toString() {
        return "FavoriteEvent{"
                + "addEvent=" + addEvent + ", "
                + "photoId=" + photoId + ", "
                + "index=" + index
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FavoriteEvent) {
            FavoriteEvent that = (FavoriteEvent) o;
            return addEvent == that.addEvent()
                    && photoId.equals(that.photoId())
                    && index == that.index();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= addEvent ? 1231 : 1237;
        h *= 1000003;
        h ^= photoId.hashCode();
        h *= 1000003;
        h ^= index;
        return h;
    }
}
