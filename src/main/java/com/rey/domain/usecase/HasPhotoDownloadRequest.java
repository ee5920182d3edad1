/*
 * Asks the download repository whether a download request exists for one photo id and emits the
 * resulting Boolean.
 */
package com.rey.domain.usecase;

import com.rey.repository.DownloadRepository;

import rx.Observable;

public class HasPhotoDownloadRequest extends BaseDownloadUseCase<Boolean> {
    private String mPhotoId;

    /**
     * The photo id is stored as given; a null or empty id is not checked here.
     */
    public HasPhotoDownloadRequest(DownloadRepository repository, String photoId) {
        super(repository);

        mPhotoId = photoId;
    }

    @Override
    protected Observable<Boolean> createObservable() {
        return mDownloadRepository.hasPhotoDownloadRequest(mPhotoId);
    }
}
