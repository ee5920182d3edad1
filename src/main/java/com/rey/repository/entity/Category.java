/*
 * Abstract category entity whose instance factory returns an AutoValue_Category, which rejects a
 * null id or title.
 */
package com.rey.repository.entity;

public abstract class Category {

    public static Category instance(String id, String title, int photos, int source) {
        return new AutoValue_Category(id, title, photos, source);
    }

    public abstract String id();

    public abstract String title();

    public abstract int photos();

    public abstract int source();

}
