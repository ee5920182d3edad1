/*
 * Adapts the Unsplash API to the app's PhotoDataSource. Each load forwards the page and per-page
 * count to the matching endpoint, then maps the answered model array into an entity array with a
 * converter built for the asked photo size. The request and the mapping happen only when the
 * returned Observable is subscribed, and API errors pass through unchanged. Search goes through
 * the same photo mapper after unwrapping its result object. getCustomUrl makes no request; it only
 * rewrites a URL the photo already holds.
 */
package com.rey.data;

import com.rey.data.converter.CollectionConverter;
import com.rey.data.converter.PhotoConverter;
import com.rey.data.model.CollectionModel;
import com.rey.data.model.PhotoModel;
import com.rey.data.model.SearchResultModel;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.Photo;
import com.rey.repository.source.PhotoDataSource;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Serves photos and collections from the Unsplash API. The app counts pages from 0 and the API
 * from 1, so every page is shifted by one here.
 */
public class UnsplashPhotoDataSource implements PhotoDataSource {
    private UnsplashApi mApi;

    public UnsplashPhotoDataSource(UnsplashApi api) {
        mApi = api;
    }

    @Override
    public Observable<Photo[]> loadCollectionPhotos(String collectionId, int page, int perPage, int photoSize) {
        // Page 0 here asks the API for page 1; perPage goes through unchanged.
        return mApi.getCollectionPhotos(collectionId, page + 1, perPage).map(new PhotosMapper(photoSize));
    }

    @Override
    public Observable<Photo[]> loadPhotos(int page, int perPage, int photoSize) {
        return mApi.getPhotos(page + 1, perPage).map(new PhotosMapper(photoSize));
    }

    @Override
    public Observable<Photo[]> loadFeaturedPhotos(int page, int perPage, int photoSize) {
        return mApi.getCuratedPhotos(page + 1, perPage).map(new PhotosMapper(photoSize));
    }

    @Override
    public Observable<Collection[]> loadCollections(int page, int perPage, final int photoSize) {
        // Collections get a converter of their own, built inside call, so each emitted page makes
        // a new CollectionConverter.
        return mApi.getCollections(page + 1, perPage)
                .map(new Func1<CollectionModel[], Collection[]>() {
                    @Override
                    public Collection[] call(CollectionModel[] models) {
                        CollectionConverter converter = new CollectionConverter(photoSize);
                        // A null body gives an empty array; a null element inside a non-null array
                        // is handed to the converter as it is.
                        Collection[] collections = new Collection[models == null ? 0 : models.length];
                        for (int i = 0; i < collections.length; i++) {
                            collections[i] = converter.convert(models[i]);
                        }
                        return collections;
                    }
                });
    }

    @Override
    public Observable<Photo[]> searchPhotos(String query, int page, int perPage, int photoSize) {
        // The mapper is built once per searchPhotos call and shared by every emission of that
        // Observable.
        final PhotosMapper mapper = new PhotosMapper(photoSize);
        return mApi.searchPhotos(query, page + 1, perPage)
                .map(new Func1<SearchResultModel, Photo[]>() {
                    @Override
                    public Photo[] call(SearchResultModel result) {
                        // A null result object becomes a null array, which the mapper turns into
                        // an empty page.
                        return mapper.call(result == null ? null : result.results);
                    }
                });
    }

    /**
     * The small URL rewritten to the asked width, by the rule of the photo's source.
     */
    @Override
    public Observable<String> getCustomUrl(final Photo photo, final int photoSize) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // photo is read only when the Observable is subscribed, so a null photo surfaces
                // as onError, not as an exception thrown from getCustomUrl.
                return PhotoConverter.getUrlSmall(photo.source(), photo.urlSmall(), photoSize);
            }
        });
    }

    /**
     * Converts a page of models, keeping their order; a null page gives an empty array.
     */
    private static class PhotosMapper implements Func1<PhotoModel[], Photo[]> {
        /**
         * One converter per mapper, fixed to the photo size given at construction.
         */
        private PhotoConverter mConverter;

        PhotosMapper(int photoSize) {
            mConverter = new PhotoConverter(photoSize);
        }

        @Override
        public Photo[] call(PhotoModel[] models) {
            Photo[] photos = new Photo[models == null ? 0 : models.length];
            for (int i = 0; i < photos.length; i++) {
                photos[i] = mConverter.convert(models[i]);
            }
            return photos;
        }
    }
}
