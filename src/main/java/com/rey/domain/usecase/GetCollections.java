/*
 * Fetches one page of collections. Page, page size and cover width are stored at construction and
 * sent to the repository as given.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Collection;

import rx.Observable;

public class GetCollections extends BasePhotoUseCase<Collection[]> {
    private int mPage;

    private int mPageSize;

    /**
     * Used for the collection cover images rather than for individual photos, and not validated
     * here.
     */
    private int mCoverSmallWidth;

    public GetCollections(PhotoRepository repository, int page, int pageSize, int coverSmallWidth) {
        super(repository);

        mPage = page;
        mPageSize = pageSize;
        mCoverSmallWidth = coverSmallWidth;
    }

    @Override
    protected Observable<Collection[]> createObservable() {
        return mPhotoRepository.getCollections(mPage, mPageSize, mCoverSmallWidth);
    }
}
