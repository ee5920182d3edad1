/*
 * Implements the photo data source by sending each request to one of two underlying sources, one
 * passed in as the Unsplash source and one as the Firebase source. Photo URL and category-photo
 * requests choose a side from the photo's source number or from the category id's prefix. Category
 * lists are fetched from both sides and merged into one array sorted by title. Collections,
 * featured photos, plain photo lists and search go to the Unsplash side alone. The class keeps
 * only the two delegates and has no state of its own.
 */
package com.rey.data;

import com.rey.common.util.ArrayUtil;
import com.rey.repository.entity.Category;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.Photo;
import com.rey.repository.source.PhotoDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;
import rx.functions.Func2;

public class CompositePhotoDataSource implements PhotoDataSource {
    /**
     * Both delegates are set once in the constructor and never checked for null, so a null
     * delegate throws NullPointerException the first time a request is routed to it.
     */
    private PhotoDataSource mUnsplashPhotoDataSource;
    private PhotoDataSource mFirebasePhotoDataSource;

    public CompositePhotoDataSource(PhotoDataSource unsplashPhotoDataSource,
                                    PhotoDataSource firebasePhotoDataSource) {
        mUnsplashPhotoDataSource = unsplashPhotoDataSource;
        mFirebasePhotoDataSource = firebasePhotoDataSource;
    }

    @Override
    public Observable<String> getCustomUrl(Photo photo, int smallWidth) {
        // source 0 is served by Unsplash, any other source by Firebase
        return photo.source() != 0 ?
                mFirebasePhotoDataSource.getCustomUrl(photo, smallWidth) :
                mUnsplashPhotoDataSource.getCustomUrl(photo, smallWidth);
    }

    @Override
    public Observable<Category[]> loadCategories() {
        // zip emits only after both sources have emitted, pairing their first results. If either
        // source errors, the merged observable errors too, so a failure on one side also hides the
        // other side's categories.
        return Observable.zip(mUnsplashPhotoDataSource.loadCategories(),
                mFirebasePhotoDataSource.loadCategories(),
                new Func2<Category[], Category[], Category[]>() {
                    @Override
                    public Category[] call(Category[] categories1, Category[] categories2) {
                        ArrayList<Category> values = new ArrayList<>(ArrayUtil.sizeOf(categories1) + ArrayUtil.sizeOf(categories2));
                        // A null array from either side is skipped, so the other side's categories
                        // still come through.
                        if (categories1 != null)
                            Collections.addAll(values, categories1);
                        if (categories2 != null)
                            Collections.addAll(values, categories2);
                        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple"
                        // because uppercase letters have lower char values. Titles are never null
                        // here, because Category construction rejects a null title.
                        Collections.sort(values, new Comparator<Category>() {
                            @Override
                            public int compare(Category lhs, Category rhs) {
                                return lhs.title().compareTo(rhs.title());
                            }
                        });
                        return ArrayUtil.toArray(values);
                    }
                });
    }

    @Override
    public Observable<Photo[]> loadCategoryPhotos(String categoryId, int page, int pageSize, int smallWidth) {
        // Firebase category ids start with "c_"
        return categoryId.startsWith("c_") ?
                mFirebasePhotoDataSource.loadCategoryPhotos(categoryId, page, pageSize, smallWidth) :
                mUnsplashPhotoDataSource.loadCategoryPhotos(categoryId, page, pageSize, smallWidth);
    }

    @Override
    public Observable<Photo[]> loadCollectionPhotos(String collectionId, int page, int pageSize, int smallWidth) {
        // Collection photos always come from the Unsplash side, whatever the id looks like.
        return mUnsplashPhotoDataSource.loadCollectionPhotos(collectionId, page, pageSize, smallWidth);
    }

    /**
     * Only Unsplash API provides this.
     */
    @Override
    public Observable<Collection[]> loadCollections(int page, int pageSize, int smallWidth) {
        return mUnsplashPhotoDataSource.loadCollections(page, pageSize, smallWidth);
    }

    /**
     * Only Unsplash API provides this.
     */
    @Override
    public Observable<Photo[]> loadFeaturedPhotos(int page, int pageSize, int smallWidth) {
        return mUnsplashPhotoDataSource.loadFeaturedPhotos(page, pageSize, smallWidth);
    }

    /**
     * Only Unsplash API provides this.
     */
    @Override
    public Observable<Photo[]> loadPhotos(int page, int pageSize, int smallWidth) {
        return mUnsplashPhotoDataSource.loadPhotos(page, pageSize, smallWidth);
    }

    /**
     * Only Unsplash API provides this.
     */
    @Override
    public Observable<Photo[]> searchPhotos(String query, int page, int pageSize, int smallWidth) {
        return mUnsplashPhotoDataSource.searchPhotos(query, page, pageSize, smallWidth);
    }
}
