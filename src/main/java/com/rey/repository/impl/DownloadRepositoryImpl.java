/*
 * Forwards download request operations unchanged to a lazily obtained download data source, adding
 * no caching or transformation. Each method wraps its call in Observable.defer, so the data source
 * is fetched and the operation run only on subscription, and again on each resubscription. An
 * Observable that is never subscribed adds, removes or checks nothing.
 */
package com.rey.repository.impl;

import com.rey.repository.DownloadRepository;
import com.rey.repository.entity.DownloadRequest;
import com.rey.repository.source.DownloadDataSource;

import dagger.Lazy;

import rx.Observable;
import rx.functions.Func0;

public class DownloadRepositoryImpl implements DownloadRepository {
    private Lazy<DownloadDataSource> mDataSourceLazy;

    public DownloadRepositoryImpl(Lazy<DownloadDataSource> dataSourceLazy) {
        mDataSourceLazy = dataSourceLazy;
    }

    @Override
    public Observable<DownloadRequest> addDownloadRequest(
            final long downloadId, final DownloadRequest request) {
        return Observable.defer(new Func0<Observable<DownloadRequest>>() {
            @Override
            public Observable<DownloadRequest> call() {
                // The parameters are captured as finals, so the id and request used are the ones
                // given when the Observable was created, even if it is subscribed later.
                return mDataSourceLazy.get()
                        .addDownloadRequest(downloadId, request);
            }
        });
    }

    @Override
    public Observable<DownloadRequest> removeDownloadRequest(
            final long downloadId) {
        return Observable.defer(new Func0<Observable<DownloadRequest>>() {
            @Override
            public Observable<DownloadRequest> call() {
                return mDataSourceLazy.get()
                        .removeDownloadRequest(downloadId);
            }
        });
    }

    @Override
    public Observable<Boolean> hasPhotoDownloadRequest(final String photoId) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return mDataSourceLazy.get().hasPhotoDownloadRequest(photoId);
            }
        });
    }
}
