/*
 * Event value pairing a DownloadRequest with a downloadManagerEnabled flag, created through
 * instance.
 */
package com.rey.repository.entity;

public abstract class DownloadErrorEvent {

    public static DownloadErrorEvent instance (DownloadRequest request, boolean downloadManagerEnabled) {
        return new AutoValue_DownloadErrorEvent(request, downloadManagerEnabled);
    }

    public abstract DownloadRequest request();

    public abstract boolean downloadManagerEnabled();
}
