/*
 * Exposes the repository's stream of favorite events. It has no parameters, so it emits whatever
 * favorite and unfavorite changes the repository publishes.
 */
package com.rey.domain.usecase;

import com.rey.repository.PhotoRepository;
import com.rey.repository.entity.FavoriteEvent;

import rx.Observable;

public class ObserveFavoriteEvent extends BasePhotoUseCase<FavoriteEvent> {
    public ObserveFavoriteEvent(PhotoRepository repository) {
        super(repository);
    }

    @Override
    protected Observable<FavoriteEvent> createObservable() {
        return mPhotoRepository.observeFavoriteEvents();
    }
}
