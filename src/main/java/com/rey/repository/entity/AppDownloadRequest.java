package com.rey.repository.entity;

/**
 * Download of an app file (an APK) from url to file; title and description are shown while it
 * downloads.
 */
public abstract class AppDownloadRequest implements DownloadRequest {

    public static AppDownloadRequest instance(String url, String file, String title, String description) {
        return new AutoValue_AppDownloadRequest(url, file, title, description);
    }

    public abstract String url();

    public abstract String file();

    public abstract String title();

    public abstract String description();
}
