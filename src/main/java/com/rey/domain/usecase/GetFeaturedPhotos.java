package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class GetFeaturedPhotos extends BasePhotoUseCase<Photo[]> {
    private int mPage;

    private int mPageSize;

    private int mSmallWidth;

    /**
     * Page, page size and small width reach the repository unchanged. GetRandomFeaturedPhoto calls
     * the same method with page 0.
     */
    public GetFeaturedPhotos(PhotoRepository repository, int page, int pageSize, int smallWidth) {
        super(repository);

        mPage = page;
        mPageSize = pageSize;
        mSmallWidth = smallWidth;
    }


    @Override
    protected Observable<Photo[]> createObservable() {
        return mPhotoRepository.getFeaturedPhotos(mPage, mPageSize, mSmallWidth);
    }
}
