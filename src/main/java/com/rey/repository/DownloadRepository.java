package com.rey.repository;

import com.rey.repository.entity.DownloadRequest;

import rx.Observable;

/**
 * Pending download requests, keyed by the download id.
 */
public interface DownloadRepository {

    Observable<DownloadRequest> addDownloadRequest(long downloadId, DownloadRequest request);

    Observable<DownloadRequest> removeDownloadRequest(long downloadId);

    Observable<Boolean> hasPhotoDownloadRequest(String photoId);
}
