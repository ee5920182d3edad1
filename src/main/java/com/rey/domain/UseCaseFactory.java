/*
 * Declares one method per domain operation, each returning a UseCase typed by the value it yields.
 * Callers build a use case from plain arguments and never touch a repository directly. Photo,
 * favorite, setting, download and event operations all come through this one entry point.
 */
package com.rey.domain;

import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.DownloadRequest;
import com.rey.repository.entity.FavoriteEvent;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.MuzeiSetting;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.RatingSetting;
import com.rey.repository.entity.UpdateSetting;

public interface UseCaseFactory {

    /**
     * page and perPage pick the slice, and smallWidth is passed along with them.
     */
    UseCase<Photo[]> getPhotos(int page, int perPage, int smallWidth);

    UseCase<Collection[]> getCollections(int page, int perPage, int coverSmallWidth);

    UseCase<Photo[]> getCollectionPhotos(String collectionId, int page, int perPage, int smallWidth);

    UseCase<Photo[]> searchPhotos(String query, int page, int perPage, int smallWidth);

    UseCase<Photo> getRandomFeaturedPhoto(int smallWidth);

    UseCase<Photo[]> getFeaturedPhotos(int page, int perPage, int smallWidth);

    UseCase<String> getCustomUrl(Photo photo, int width);

    /**
     * Favorites are paged by start offset and size, not by page and perPage.
     */
    UseCase<Photo[]> getFavoritePhotos(int start, int size, int smallWidth);

    /**
     * The caller supplies the timestamp to record for the favorite.
     */
    UseCase<Photo> favoritePhoto(Photo photo, long timestamp);

    UseCase<Photo> unfavoritePhoto(Photo photo);

    UseCase<FavoriteEvent> observeFavoriteEvents();

    UseCase<LayoutSetting> getLayoutSetting();

    UseCase<LayoutSetting> setLayoutSetting(LayoutSetting setting);

    UseCase<NotificationSetting> getNotificationSetting();

    UseCase<RatingSetting> getRatingSetting();

    /**
     * Ad settings come back as an array, unlike the single-valued settings.
     */
    UseCase<AdSetting[]> getAdSettings();

    UseCase<UpdateSetting> getUpdateSetting();

    /**
     * Pro feature state is a plain Boolean rather than an entity type.
     */
    UseCase<Boolean> getProFeatureSetting();

    UseCase<Boolean> setProFeatureSetting(boolean enable);

    UseCase<MuzeiSetting> getMuzeiSetting();

    UseCase<MuzeiSetting> setMuzeiSetting(MuzeiSetting setting);

    /**
     * The download request is keyed by a long id, while hasPhotoDownloadRequest looks requests up
     * by photo id string.
     */
    UseCase<DownloadRequest> addDownloadRequest(long id, DownloadRequest request);

    UseCase<DownloadRequest> removeDownloadRequest(long id);

    UseCase<Boolean> hasPhotoDownloadRequest(String photoId);

    <T> UseCase<T> registerEvent(Class<T> clazz);
}
