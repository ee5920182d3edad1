/*
 * Photo and collection queries that return RxJava Observables of arrays. Each list call takes page
 * and perPage for paging plus a photoSize. getCustomUrl yields a URL string for one photo at a
 * given size.
 */
package com.rey.repository.source;

import com.rey.repository.entity.Collection;
import com.rey.repository.entity.Photo;

import rx.Observable;

public interface PhotoDataSource {

    Observable<Photo[]> loadCollectionPhotos(String collectionId, int page, int perPage, int photoSize);

    Observable<Photo[]> loadPhotos(int page, int perPage, int photoSize);

    Observable<Photo[]> loadFeaturedPhotos(int page, int perPage, int photoSize);

    Observable<Collection[]> loadCollections(int page, int perPage, int photoSize);

    Observable<Photo[]> searchPhotos(String query, int page, int perPage, int photoSize);

    Observable<String> getCustomUrl(Photo photo, int photoSize);
}
