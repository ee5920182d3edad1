/*
 * Use case that fetches one page of a category's photos from the repository, with the category id,
 * page, page size and small width fixed at construction.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class GetCategoryPhotos extends BasePhotoUseCase<Photo[]> {
    /**
     * These values are captured once, so loading another page takes a new use case.
     */
    private String mCategoryId;
    private int mPage;
    private int mPageSize;
    private int mSmallWidth;

    public GetCategoryPhotos(PhotoRepository photoRepository, String categoryId,
                             int page, int pageSize, int smallWidth) {
        super(photoRepository);
        mCategoryId = categoryId;
        mPage = page;
        mPageSize = pageSize;
        mSmallWidth = smallWidth;
    }

    @Override
    protected Observable<Photo[]> createObservable() {
        return mPhotoRepository.getCategoryPhotos(mCategoryId, mPage, mPageSize, mSmallWidth);
    }
}
