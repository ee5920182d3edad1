/*
 * Asks the repository for a URL to a photo at a given width and emits the resulting String.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class GetCustomUrl extends BasePhotoUseCase<String> {
    private Photo mPhoto;

    /**
     * Forwarded unchanged; zero or negative widths are not checked in this class.
     */
    private int mWidth;

    public GetCustomUrl(PhotoRepository repository, Photo photo, int width) {
        super(repository);

        mPhoto = photo;
        mWidth = width;
    }

    @Override
    protected Observable<String> createObservable() {
        return mPhotoRepository.getCustomUrl(mPhoto, mWidth);
    }
}
