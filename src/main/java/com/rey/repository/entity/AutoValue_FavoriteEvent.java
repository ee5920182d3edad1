/*
 * Final holder of the addEvent flag, photoId and index; index is not range-checked here, and with
 * no equals, hashCode or toString of its own, two events compare by identity.
 */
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
}
