/*
 * Download request for one photo with an Action and a featured flag. instance passes all six
 * values to AutoValue_PhotoDownloadRequest, which rejects null for every reference except
 * photoDownloadUrl.
 */
package com.rey.repository.entity;

public abstract class PhotoDownloadRequest implements DownloadRequest {

    public static PhotoDownloadRequest instance(String photoId, String photoUrl, String photoDownloadUrl,
                                                String file, Action action, boolean featured) {
        return new AutoValue_PhotoDownloadRequest(photoId, photoUrl, photoDownloadUrl, file, action, featured);
    }

    public abstract String photoId();

    public abstract String photoUrl();

    public abstract String photoDownloadUrl();

    public abstract String file();

    public abstract Action action();

    public abstract boolean featured();

    public enum Action {
        SHOW_COMPLETE,
        SET_WALLPAPER
    }
}
