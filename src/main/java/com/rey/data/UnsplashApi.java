/*
 * Declares the Unsplash endpoints as Retrofit methods, each an Observable of the response body
 * parsed into the model types. page and per_page go into the query string, and the collection id
 * goes into the URL path. The listing calls answer a bare array, while search answers a wrapping
 * object.
 */
package com.rey.data;

import com.rey.data.model.CollectionModel;
import com.rey.data.model.PhotoModel;
import com.rey.data.model.SearchResultModel;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit interface of the Unsplash API. Pages start from 1.
 */
public interface UnsplashApi {

    @GET("photos")
    Observable<PhotoModel[]> getPhotos(@Query("page") int page, @Query("per_page") int perPage);

    @GET("photos/curated")
    Observable<PhotoModel[]> getCuratedPhotos(@Query("page") int page, @Query("per_page") int perPage);

    @GET("collections")
    Observable<CollectionModel[]> getCollections(@Query("page") int page, @Query("per_page") int perPage);

    /**
     * collectionId fills {id} as given, and Retrofit URL-encodes it by default.
     */
    @GET("collections/{id}/photos")
    Observable<PhotoModel[]> getCollectionPhotos(@Path("id") String collectionId,
                                                 @Query("page") int page, @Query("per_page") int perPage);

    /**
     * Search answers a result object; its results hold the photos of the page.
     */
    @GET("search/photos")
    Observable<SearchResultModel> searchPhotos(@Query("query") String query,
                                               @Query("page") int page, @Query("per_page") int perPage);
}
