/*
 * Serves photos, collections, search results and favorites as Rx streams built from two lazily
 * obtained data sources, one for photo data and one for favorites. Each method defers its work
 * until subscription. Paged photo and collection loads are composed with RxCache.readThenLoad
 * using a cache key built from every argument. Those photo pages are then passed to the favorite
 * data source's mapFavoriteData. Search results skip the cache but are still mapped, while custom
 * URLs and the favorite operations and event stream go straight to their data source.
 */
package com.rey.repository.impl;

import com.rey.common.cache.Cache;
import com.rey.common.cache.RxCache;
import com.rey.common.cache.Validator;
import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.FavoriteEvent;
import com.rey.repository.entity.Photo;
import com.rey.repository.source.FavoriteDataSource;
import com.rey.repository.source.PhotoDataSource;

import dagger.Lazy;

import rx.Observable;
import rx.functions.Func0;

/**
 * Rx cache implementation of photo repository.
 */
public class PhotoRepositoryImpl implements PhotoRepository {
    /**
     * Both data sources are resolved only inside deferred calls, so neither is obtained until a
     * stream is subscribed.
     */
    Lazy<PhotoDataSource> mPhotoDataSourceLazy;
    Lazy<FavoriteDataSource> mFavoriteDataSourceLazy;

    /**
     * Shared by getPhotos, getCollectionPhotos and getFeaturedPhotos. Their keys differ by prefix
     * ("photo_", "col_<id>_", "featured_"), so their pages do not collide in this cache.
     */
    Cache<Photo[]> mPhotosCache;
    /**
     * Holds only collection pages. Its "col_" keys carry three numbers, unlike the collection
     * photo keys kept in the photo cache.
     */
    Cache<Collection[]> mCollectionsCache;

    public PhotoRepositoryImpl(
            Lazy<PhotoDataSource> photoDataSourceLazy,
            Lazy<FavoriteDataSource> favoriteDataSourceLazy,
            Cache<Photo[]> photosCache,
            Cache<Collection[]> collectionsCache) {
        mPhotoDataSourceLazy = photoDataSourceLazy;
        mFavoriteDataSourceLazy = favoriteDataSourceLazy;
        mPhotosCache = photosCache;
        mCollectionsCache = collectionsCache;
    }

    @Override
    public Observable<Photo[]> getPhotos(final int page, final int pageSize, final int smallWidth) {
        return Observable.defer(new Func0<Observable<Photo[]>>() {
            @Override
            public Observable<Photo[]> call() {
                // The key covers page, size and width, so getPhotos(2, 20, 400) uses
                // "photo_2_20_400", and a different width gets its own entry.
                Observable<Photo[]> loadObservable = mPhotoDataSourceLazy.get()
                        .loadPhotos(page, pageSize, smallWidth)
                        .compose(RxCache.readThenLoad(
                                mPhotosCache,
                                String.format("photo_%d_%d_%d", page, pageSize, smallWidth),
                                new ArrayValidator<Photo>(),
                                true));
                // The cached stream, not the raw load, is handed to mapFavoriteData, and whatever
                // that call returns is what subscribers receive.
                return mFavoriteDataSourceLazy.get().mapFavoriteData(loadObservable);
            }
        });
    }

    @Override
    public Observable<Collection[]> getCollections(final int page, final int pageSize,
                                                   final int coverSmallWidth) {
        return Observable.defer(new Func0<Observable<Collection[]>>() {
            @Override
            public Observable<Collection[]> call() {
                return mPhotoDataSourceLazy.get()
                        .loadCollections(page, pageSize, coverSmallWidth)
                        .compose(RxCache.readThenLoad(
                                mCollectionsCache,
                                String.format("col_%d_%d_%d",
                                        page, pageSize, coverSmallWidth),
                                new ArrayValidator<Collection>(),
                                true));
            }
        });
    }

    @Override
    public Observable<Photo[]> getCollectionPhotos(final String collectionId,
                                                   final int page, final int pageSize, final int smallWidth) {
        return Observable.defer(new Func0<Observable<Photo[]>>() {
            @Override
            public Observable<Photo[]> call() {
                // Collection id "abc" with page 1, size 30 and width 200 gives the key
                // "col_abc_1_30_200".
                Observable<Photo[]> loadObservable = mPhotoDataSourceLazy.get()
                        .loadCollectionPhotos(collectionId, page, pageSize, smallWidth)
                        .compose(RxCache.readThenLoad(
                                mPhotosCache,
                                String.format("col_%s_%d_%d_%d", collectionId, page, pageSize, smallWidth),
                                new ArrayValidator<Photo>(),
                                true));
                return mFavoriteDataSourceLazy.get().mapFavoriteData(loadObservable);
            }
        });
    }

    @Override
    public Observable<Photo[]> searchPhotos(final String query, final int page, final int pageSize,
                                            final int smallWidth) {
        return Observable.defer(new Func0<Observable<Photo[]>>() {
            @Override
            public Observable<Photo[]> call() {
                // Search results are not cached, so each subscription queries the data source
                // again, and only the favorite mapping is applied.
                return mFavoriteDataSourceLazy.get()
                        .mapFavoriteData(mPhotoDataSourceLazy.get()
                                .searchPhotos(query, page, pageSize, smallWidth));
            }
        });
    }

    @Override
    public Observable<Photo[]> getFeaturedPhotos(final int page, final int pageSize, final int smallWidth) {
        return Observable.defer(new Func0<Observable<Photo[]>>() {
            @Override
            public Observable<Photo[]> call() {
                Observable<Photo[]> loadObservable = mPhotoDataSourceLazy.get()
                        .loadFeaturedPhotos(page, pageSize, smallWidth)
                        .compose(RxCache.readThenLoad(
                                mPhotosCache,
                                String.format("featured_%d_%d_%d", page, pageSize, smallWidth),
                                new ArrayValidator<Photo>(),
                                true));
                return mFavoriteDataSourceLazy.get().mapFavoriteData(loadObservable);
            }
        });
    }

    @Override
    public Observable<String> getCustomUrl(final Photo photo, final int width) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                // Only the photo and width are forwarded; URL lookups get no cache or favorite
                // mapping.
                return mPhotoDataSourceLazy.get().getCustomUrl(photo, width);
            }
        });
    }

    @Override
    public Observable<Photo[]> getFavoritePhotos(final int start, final int size, final int smallWidth) {
        return Observable.defer(new Func0<Observable<Photo[]>>() {
            @Override
            public Observable<Photo[]> call() {
                // start and size go to the favorite source as given, with no caching or extra
                // mapping here.
                return mFavoriteDataSourceLazy.get()
                        .loadFavoritePhotos(start, size, smallWidth);
            }
        });
    }

    @Override
    public Observable<Photo> favoritePhoto(final Photo photo, final long timestamp) {
        return Observable.defer(new Func0<Observable<Photo>>() {
            @Override
            public Observable<Photo> call() {
                return mFavoriteDataSourceLazy.get().favoritePhoto(photo, timestamp);
            }
        });
    }

    @Override
    public Observable<Photo> unfavoritePhoto(final Photo photo) {
        return Observable.defer(new Func0<Observable<Photo>>() {
            @Override
            public Observable<Photo> call() {
                return mFavoriteDataSourceLazy.get().unfavoritePhoto(photo);
            }
        });
    }

    @Override
    public Observable<FavoriteEvent> observeFavoriteEvents() {
        return Observable.defer(new Func0<Observable<FavoriteEvent>>() {
            @Override
            public Observable<FavoriteEvent> call() {
                return mFavoriteDataSourceLazy.get().observeEvents();
            }
        });
    }

    /**
     * Rejects a non-null array holding any null element, while a null or empty array passes. It
     * keeps no state, and a new instance is made per call.
     */
    private class ArrayValidator<T> implements Validator<T[]> {

        @Override
        public boolean valid(T[] objects) {
            if (objects == null) {
                return true;
            }

            for (T object : objects) {
                if (object == null) {
                    return false;
                }
            }

            return true;
        }
    }
}
