/*
 * Describes a progress or error row by an error value and a full-style flag; instance builds one
 * and rejects a null error.
 */
package com.rey.feature.collection.item;

import com.rey.feature.collection.CollectionContract;
import com.rey.wallpaper.adapter.Item;

public abstract class LoadingItem implements Item {
    public static LoadingItem instance(CollectionContract.Error error, boolean fullStyle) {
        return new AutoValue_LoadingItem(error, fullStyle);
    }

    public abstract CollectionContract.Error error();
    public abstract boolean fullStyle();

    public abstract LoadingItem withError(CollectionContract.Error error);
    public abstract LoadingItem withFullStyle(boolean fullStyle);
}
