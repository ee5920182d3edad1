package com.rey.repository;

import com.rey.repository.entity.Collection;
import com.rey.repository.entity.FavoriteEvent;
import com.rey.repository.entity.Photo;

import rx.Observable;

/**
 * Photos, collections and favorites; smallWidth is the width wanted for list images.
 */
public interface PhotoRepository {

    Observable<Photo[]> getPhotos(int page, int pageSize, int smallWidth);

    Observable<Collection[]> getCollections(int page, int pageSize, int coverSmallWidth);

    Observable<Photo[]> getCollectionPhotos(String collectionId, int page, int pageSize, int smallWidth);

    Observable<Photo[]> searchPhotos(String query, int page, int pageSize, int smallWidth);

    Observable<Photo[]> getFeaturedPhotos(int page, int pageSize, int smallWidth);

    Observable<String> getCustomUrl(Photo photo, int width);

    /**
     * Favorites are read by start offset and size, not by page.
     */
    Observable<Photo[]> getFavoritePhotos(int start, int size, int smallWidth);

    Observable<Photo> favoritePhoto(Photo photo, long timestamp);

    Observable<Photo> unfavoritePhoto(Photo photo);

    Observable<FavoriteEvent> observeFavoriteEvents();
}
