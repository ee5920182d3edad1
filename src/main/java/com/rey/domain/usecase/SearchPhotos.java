/*
 * Runs one page of a photo search. The query, page, page size and small width are stored at
 * construction and forwarded to searchPhotos unchanged.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class SearchPhotos extends BasePhotoUseCase<Photo[]> {
    /**
     * Passed as given; this class does not trim it and does not reject an empty or null query.
     */
    private String mQuery;

    private int mPage;

    private int mPageSize;

    private int mSmallWidth;

    public SearchPhotos(PhotoRepository repository, String query, int page, int pageSize, int smallWidth) {
        super(repository);

        mQuery = query;
        mPage = page;
        mPageSize = pageSize;
        mSmallWidth = smallWidth;
    }

    @Override
    protected Observable<Photo[]> createObservable() {
        return mPhotoRepository.searchPhotos(mQuery, mPage, mPageSize, mSmallWidth);
    }
}
