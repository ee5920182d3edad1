/*
 * Picks one photo from the first page of featured photos. The repository's array is mapped to the
 * single element at a uniformly random index, or to null when the array is empty.
 */
package com.rey.domain.usecase;

import com.rey.common.util.ArrayUtil;
import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Photo;

import java.util.Random;

import rx.Observable;
import rx.functions.Func1;

/**
 * Return a photo randomly from a list of 10 featured photos.
 * The returned photo could be null.
 */
public class GetRandomFeaturedPhoto extends BasePhotoUseCase<Photo> {
    private int mSmallWidth;

    public GetRandomFeaturedPhoto(PhotoRepository repository, int smallWidth) {
        super(repository);

        mSmallWidth = smallWidth;
    }

    @Override
    protected Observable<Photo> createObservable() {
        // Page 0 with size 10 is fixed here, so only that first page is ever sampled.
        return mPhotoRepository.getFeaturedPhotos(0, 10, mSmallWidth)
                .map(new Func1<Photo[], Photo>() {
                    @Override
                    public Photo call(Photo[] photos) {
                        // This guard is needed because Random.nextInt throws when its bound is
                        // zero. Mapping to null instead lets the stream emit a value.
                        if (ArrayUtil.isEmpty(photos)) {
                            return null;
                        }

                        Random random = new Random();
                        // The bound is exclusive, so for 10 photos the index lies in 0 to 9. A new
                        // Random is created for each emission.
                        int index = random.nextInt(photos.length);

                        return photos[index];
                    }
                });
    }
}
