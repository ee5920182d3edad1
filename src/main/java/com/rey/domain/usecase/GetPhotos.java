/*
 * Fetches one page of photos. Page, page size and small width are stored at construction and
 * passed to getPhotos without change or validation.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class GetPhotos extends BasePhotoUseCase<Photo[]> {
    private int mPage;

    private int mPageSize;

    /**
     * Sent along with the page request; a zero or negative value is not rejected here.
     */
    private int mSmallWidth;

    public GetPhotos(PhotoRepository repository, int page,  int pageSize, int smallWidth) {
        super(repository);

        mPage = page;
        mPageSize = pageSize;
        mSmallWidth = smallWidth;
    }

    @Override
    protected Observable<Photo[]> createObservable() {
        return mPhotoRepository.getPhotos(mPage, mPageSize, mSmallWidth);
    }
}
