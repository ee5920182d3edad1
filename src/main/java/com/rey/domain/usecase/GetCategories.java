/*
 * Use case that asks the repository for the category list each time its observable is created.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.Category;

import rx.Observable;

public class GetCategories extends BasePhotoUseCase<Category[]> {

    public GetCategories(PhotoRepository photoRepository) {
        super(photoRepository);
    }

    @Override
    protected Observable<Category[]> createObservable() {
        return mPhotoRepository.getCategories();
    }

}
