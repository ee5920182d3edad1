/*
 * Stores download requests under a numeric download id, removes them by that id, and reports
 * whether a request exists for a photo id.
 */
package com.rey.repository.source;

import com.rey.repository.entity.DownloadRequest;

import rx.Observable;

public interface DownloadDataSource {

    Observable<DownloadRequest> addDownloadRequest(long downloadId, DownloadRequest request);

    Observable<DownloadRequest> removeDownloadRequest(long downloadId);

    Observable<Boolean> hasPhotoDownloadRequest(String photoId);

}
