/*
 * Reads favorite photos using a start value and a size rather than a page, and passes both to the
 * repository together with the small width.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class GetFavoritePhotos extends BasePhotoUseCase<Photo[]> {
    /**
     * Stored and passed without conversion; how it is interpreted is decided by getFavoritePhotos.
     */
    private int mStart;

    private int mSize;

    private int mSmallWidth;

    public GetFavoritePhotos(PhotoRepository repository, int start, int size, int smallWidth) {
        super(repository);

        mStart = start;
        mSize = size;
        mSmallWidth = smallWidth;
    }

    @Override
    protected Observable<Photo[]> createObservable() {
        return mPhotoRepository.getFavoritePhotos(mStart, mSize, mSmallWidth);
    }
}
