/*
 * Marks a photo as a favorite by handing the photo and a time value to the repository. It then
 * emits whatever Photo the repository returns.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import rx.Observable;

public class FavoritePhoto extends BasePhotoUseCase<Photo> {
    private Photo mPhoto;

    /**
     * Passed to favoritePhoto without change; this class applies no default and no check to it.
     */
    private long mTime;

    public FavoritePhoto(PhotoRepository repository, Photo photo, long time) {
        super(repository);

        mPhoto = photo;
        mTime = time;
    }

    @Override
    protected Observable<Photo> createObservable() {
        return mPhotoRepository.favoritePhoto(mPhoto, mTime);
    }
}
