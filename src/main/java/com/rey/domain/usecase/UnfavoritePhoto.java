/*
 * Removes a photo from favorites through the photo repository and emits the Photo the repository
 * returns.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class UnfavoritePhoto extends BasePhotoUseCase<Photo> {
    /**
     * The photo is forwarded as given; this class does not check for null.
     */
    private Photo mPhoto;

    public UnfavoritePhoto(PhotoRepository repository, Photo photo) {
        super(repository);

        mPhoto = photo;
    }

    @Override
    protected Observable<Photo> createObservable() {
        return mPhotoRepository.unfavoritePhoto(mPhoto);
    }
}
