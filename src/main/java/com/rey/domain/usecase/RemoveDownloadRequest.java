/*
 * Removes the download request stored under a download id and emits the DownloadRequest the
 * repository returns for it.
 */
package com.rey.domain.usecase;

import com.rey.repository.DownloadRepository;
import com.rey.repository.entity.DownloadRequest;

import rx.Observable;

public class RemoveDownloadRequest extends BaseDownloadUseCase<DownloadRequest> {
    private long mDownloadId;

    /**
     * The id is kept as given; this class does not check whether a request with that id exists.
     */
    public RemoveDownloadRequest(DownloadRepository repository, long downloadId) {
        super(repository);

        mDownloadId = downloadId;
    }

    @Override
    protected Observable<DownloadRequest> createObservable() {
        return mDownloadRepository.removeDownloadRequest(mDownloadId);
    }
}
