/*
 * Fetches one page of photos belonging to a collection. The collection id, page, page size and
 * small width are stored at construction and forwarded to the repository unchanged.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class GetCollectionPhotos extends BasePhotoUseCase<Photo[]> {
    private String mCollectionId;

    private int mPage;

    private int mPageSize;

    /**
     * Width passed as given for the small image. This class does no range or zero check on it or
     * on the page values.
     */
    private int mSmallWidth;

    public GetCollectionPhotos(PhotoRepository repository, String collectionId, int page, int pageSize, int smallWidth) {
        super(repository);

        mCollectionId = collectionId;
        mPage = page;
        mPageSize = pageSize;
        mSmallWidth = smallWidth;
    }

    @Override
    protected Observable<Photo[]> createObservable() {
        return mPhotoRepository.getCollectionPhotos(mCollectionId, mPage, mPageSize, mSmallWidth);
    }
}
