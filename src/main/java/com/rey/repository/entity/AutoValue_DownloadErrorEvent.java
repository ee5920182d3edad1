/*
 * Pairs the request an error event is about with the downloadManagerEnabled flag, both final; it
 * overrides no equals, hashCode or toString, so events compare by identity.
 */
package com.rey.repository.entity;

/**
 * Immutable DownloadErrorEvent value; a null request throws NullPointerException.
 */
final class AutoValue_DownloadErrorEvent extends DownloadErrorEvent {
    private final DownloadRequest request;
    private final boolean downloadManagerEnabled;

    AutoValue_DownloadErrorEvent(
            DownloadRequest request,
            boolean downloadManagerEnabled) {
        if (request == null) {
            throw new NullPointerException("Null request");
        }
        this.request = request;
        this.downloadManagerEnabled = downloadManagerEnabled;
    }

    @Override
    public DownloadRequest request() {
        return request;
    }

    @Override
    public boolean downloadManagerEnabled() {
        return downloadManagerEnabled;
    }
}
