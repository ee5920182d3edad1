/*
 * Each method wraps its book access in Observable.fromCallable, so nothing is read or written
 * until subscription, on whatever scheduler the caller subscribes on. The key is the download id
 * written as a decimal string.
 */
package com.rey.data;

import com.rey.repository.entity.DownloadRequest;
import com.rey.repository.entity.PhotoDownloadRequest;
import com.rey.repository.source.DownloadDataSource;

import java.util.concurrent.Callable;

import io.paperdb.Book;
import io.paperdb.Paper;
import rx.Observable;

/**
 * Keeps pending download requests in a Paper book, keyed by their download id.
 */
public class PaperDownloadDataSource implements DownloadDataSource {
    private static final String BOOK_DOWNLOAD = "download_request";

    @Override
    public Observable<DownloadRequest> addDownloadRequest(final long downloadId, final DownloadRequest request) {
        return Observable.fromCallable(new Callable<DownloadRequest>() {
            @Override
            public DownloadRequest call() throws Exception {
                // Writing an id that is already there replaces the earlier request under that key.
                Paper.book(BOOK_DOWNLOAD).write(String.valueOf(downloadId), request);
                return request;
            }
        });
    }

    /**
     * Emits the removed request, or null when none was kept for this id.
     */
    @Override
    public Observable<DownloadRequest> removeDownloadRequest(final long downloadId) {
        return Observable.fromCallable(new Callable<DownloadRequest>() {
            @Override
            public DownloadRequest call() throws Exception {
                Book book = Paper.book(BOOK_DOWNLOAD);
                // The request is read before it is deleted, so the caller still gets it to act on.
                DownloadRequest request = book.read(String.valueOf(downloadId));
                book.delete(String.valueOf(downloadId));
                return request;
            }
        });
    }

    @Override
    public Observable<Boolean> hasPhotoDownloadRequest(final String photoId) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Book book = Paper.book(BOOK_DOWNLOAD);
                // Reads every stored request in turn, so the cost grows with the number of pending
                // downloads; the scan stops at the first photo request with a matching id.
                for (String key : book.getAllKeys()) {
                    DownloadRequest request = book.read(key);
                    if (request instanceof PhotoDownloadRequest
                            && ((PhotoDownloadRequest) request).photoId().equals(photoId)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
