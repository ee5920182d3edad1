/*
 * Base for photo use cases. It keeps the PhotoRepository that each subclass calls from its
 * createObservable override.
 */
package com.rey.domain.usecase;

import com.rey.domain.UseCase;
import com.rey.repository.PhotoRepository;

public abstract class BasePhotoUseCase<T> extends UseCase<T>  {
    protected PhotoRepository mPhotoRepository;

    public BasePhotoUseCase(PhotoRepository repository) {
        mPhotoRepository = repository;
    }
}
