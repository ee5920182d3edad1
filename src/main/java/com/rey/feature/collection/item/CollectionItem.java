/*
 * List item holding one Collection; instance builds it and throws NullPointerException on a null
 * collection.
 */
package com.rey.feature.collection.item;

import com.rey.repository.entity.Collection;
import com.rey.wallpaper.adapter.Item;

public abstract class CollectionItem implements Item {
    public abstract Collection collection();

    public static CollectionItem instance(Collection collection) {
        return new AutoValue_CollectionItem(collection);
    }
}
