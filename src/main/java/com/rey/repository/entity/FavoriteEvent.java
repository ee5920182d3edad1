/*
 * Event value holding an addEvent flag, a photo id and an int index, created through instance.
 */
package com.rey.repository.entity;

public abstract class FavoriteEvent {

    public static FavoriteEvent instance(boolean addEvent, String photoId, int index) {
        return new AutoValue_FavoriteEvent(addEvent, photoId, index);
    }

    public abstract boolean addEvent();

    public abstract String photoId();

    public abstract int index();
}
