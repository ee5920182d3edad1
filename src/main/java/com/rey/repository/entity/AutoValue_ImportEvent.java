/*
 * Keeps the given photos list by reference, without copying, so later changes to that list show
 * through photos(); events compare by identity.
 */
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
}
