/*
 * Base for download use cases. It stores the DownloadRepository given at construction, which
 * subclasses call when building their Observable.
 */
package com.rey.domain.usecase;

import com.rey.domain.UseCase;
import com.rey.repository.DownloadRepository;

public abstract class BaseDownloadUseCase<T> extends UseCase<T> {
    protected DownloadRepository mDownloadRepository;

    public BaseDownloadUseCase(DownloadRepository repository) {
        mDownloadRepository = repository;
    }
}
