/*
 * Defines the contract between the collection presenter and its view: the error kinds a loading
 * row can show, and the callbacks for loading, refreshing and new items.
 */
package com.rey.feature.collection;

import com.rey.feature.collection.item.CollectionItem;

public class CollectionContract {

    public enum Error {
        NONE, LOAD_COLLECTION
    }

    public interface View {

        void showLoading();

        void showLoadingError(Throwable throwable);

        void showRefreshing();

        /**
         * same is true when a refresh returned the collections that are already shown.
         */
        void showRefreshingDone(boolean same);

        void showRefreshingError(Throwable throwable);

        void showNewItems(CollectionItem[] items, boolean refresh, boolean hasMore);
    }
}
