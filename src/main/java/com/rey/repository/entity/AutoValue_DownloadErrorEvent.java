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

    @Override
    public String toString() {
        return "DownloadErrorEvent{"
                + "request=" + request + ", "
                + "downloadManagerEnabled=" + downloadManagerEnabled
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DownloadErrorEvent) {
            DownloadErrorEvent that = (DownloadErrorEvent) o;
            return request.equals(that.request())
                    && downloadManagerEnabled == that.downloadManagerEnabled();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= request.hashCode();
        h *= 1000003;
        h ^= downloadManagerEnabled ? 1231 : 1237;
        return h;
    }
}
