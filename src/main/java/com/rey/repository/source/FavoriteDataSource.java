/*
 * Favorite-photo store exposed as RxJava Observables: paged loading by start offset and size,
 * favoriting with a creation time, unfavoriting, and a stream of FavoriteEvent changes.
 */
package com.rey.repository.source;

import com.rey.repository.entity.FavoriteEvent;
import com.rey.repository.entity.Photo;

import rx.Observable;

public interface FavoriteDataSource {

    Observable<Photo[]> loadFavoritePhotos(int start, int size, int photoSize);

    /**
     * Takes another photo Observable and returns a mapped Observable of photo arrays.
     */
    Observable<Photo[]> mapFavoriteData(Observable<Photo[]> photoObservable);

    Observable<Photo> favoritePhoto(Photo photo, long createdAt);

    Observable<Photo> unfavoritePhoto(Photo photo);

    Observable<FavoriteEvent> observeEvents();
    
}
