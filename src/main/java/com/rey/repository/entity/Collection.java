/*
 * Collection entity with an id, title, description, photo count and cover photo. instance passes
 * these values in the same order to AutoValue_Collection.
 */
package com.rey.repository.entity;

public abstract class Collection {

    public static Collection instance(String id, String title, String description, int photos, Photo cover) {
        return new AutoValue_Collection(id, title, description, photos, cover);
    }

    public abstract String id();
    public abstract String title();
    public abstract String description();
    public abstract int photos();

    public abstract Photo cover();
}
