/*
 * Wraps one repository call that attaches a DownloadRequest to a download id as a use case. Both
 * values are fixed at construction.
 */
package com.rey.domain.usecase;

import com.rey.repository.DownloadRepository;
import com.rey.repository.entity.DownloadRequest;

import rx.Observable;

public class AddDownloadRequest extends BaseDownloadUseCase<DownloadRequest> {
    private long mDownloadId;

    private DownloadRequest mRequest;

    public AddDownloadRequest(DownloadRepository repository, long id, DownloadRequest request) {
        super(repository);

        mDownloadId = id;
        mRequest = request;
    }

    @Override
    protected Observable<DownloadRequest> createObservable() {
        // Id and request pass through unchanged, and the repository's Observable is returned as
        // is, with nothing mapped or combined here.
        return mDownloadRepository.addDownloadRequest(mDownloadId, mRequest);
    }
}
