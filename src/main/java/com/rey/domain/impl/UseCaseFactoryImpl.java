/*
 * Builds each domain use case by handing it the dependency it needs together with the caller's
 * arguments. Photo, collection, search and favorite operations use the photo repository. Layout,
 * pro feature and Muzei settings use the user setting repository. Notification, rating, ad and
 * update settings use the app setting repository, download requests use the download repository,
 * and event registration uses the RxBus. Every call constructs a new use case object, and the
 * factory keeps no reference to it.
 */
package com.rey.domain.impl;

import com.rey.common.rx.RxBus;
import com.rey.data.AdsAvailableObserver;
import com.rey.domain.UseCase;
import com.rey.domain.UseCaseFactory;
import com.rey.domain.usecase.AddDownloadRequest;
import com.rey.domain.usecase.FavoritePhoto;
import com.rey.domain.usecase.GetAdSettings;
import com.rey.domain.usecase.GetCollectionPhotos;
import com.rey.domain.usecase.GetCollections;
import com.rey.domain.usecase.GetCustomUrl;
import com.rey.domain.usecase.GetFavoritePhotos;
import com.rey.domain.usecase.GetFeaturedPhotos;
import com.rey.domain.usecase.GetLayoutSetting;
import com.rey.domain.usecase.GetMuzeiSetting;
import com.rey.domain.usecase.GetNotificationSetting;
import com.rey.domain.usecase.GetPhotos;
import com.rey.domain.usecase.GetProFeatureSetting;
import com.rey.domain.usecase.GetRandomFeaturedPhoto;
import com.rey.domain.usecase.GetRatingSetting;
import com.rey.domain.usecase.GetUpdateSetting;
import com.rey.domain.usecase.HasPhotoDownloadRequest;
import com.rey.domain.usecase.ObserveFavoriteEvent;
import com.rey.domain.usecase.RegisterEventUseCase;
import com.rey.domain.usecase.RemoveDownloadRequest;
import com.rey.domain.usecase.SearchPhotos;
import com.rey.domain.usecase.SetLayoutSetting;
import com.rey.domain.usecase.SetMuzeiSetting;
import com.rey.domain.usecase.SetProFeatureSetting;
import com.rey.domain.usecase.UnfavoritePhoto;
import com.rey.repository.AppSettingRepository;
import com.rey.repository.DownloadRepository;
import com.rey.repository.PhotoRepository;
import com.rey.repository.UserSettingRepository;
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

import dagger.Lazy;

public class UseCaseFactoryImpl implements UseCaseFactory {
    /**
     * Each dependency is held as a dagger Lazy, whose get() creates the instance on first call and
     * returns that same instance afterwards. A dependency is therefore not built by this factory
     * until some use case needing it is first requested.
     */
    private Lazy<PhotoRepository> mPhotoRepositoryLazy;
    private Lazy<UserSettingRepository> mUserSettingRepositoryLazy;
    private Lazy<AppSettingRepository> mAppSettingRepositoryLazy;
    private Lazy<DownloadRepository> mDownloadRepositoryLazy;
    private Lazy<RxBus> mRxBusLazy;
    private Lazy<AdsAvailableObserver> mAdsAvailableObserverLazy;

    /**
     * Only stores the six providers and resolves none of them, so constructing the factory creates
     * no repository, bus or observer.
     */
    public UseCaseFactoryImpl(Lazy<PhotoRepository> photoRepositoryLazy,
                              Lazy<UserSettingRepository> userSettingRepositoryLazy,
                              Lazy<AppSettingRepository> appSettingRepositoryLazy,
                              Lazy<DownloadRepository> downloadRepositoryLazy,
                              Lazy<RxBus> rxBusLazy,
                              Lazy<AdsAvailableObserver> adsAvailableObserverLazy) {
        mPhotoRepositoryLazy = photoRepositoryLazy;
        mUserSettingRepositoryLazy = userSettingRepositoryLazy;
        mAppSettingRepositoryLazy = appSettingRepositoryLazy;
        mDownloadRepositoryLazy = downloadRepositoryLazy;
        mRxBusLazy = rxBusLazy;
        mAdsAvailableObserverLazy = adsAvailableObserverLazy;
    }

    /**
     * The paged methods pass page, perPage and smallWidth through unchanged and in the same order.
     */
    @Override
    public UseCase<Photo[]> getPhotos(int page, int perPage, int smallWidth) {
        return new GetPhotos(mPhotoRepositoryLazy.get(), page, perPage, smallWidth);
    }

    @Override
    public UseCase<Collection[]> getCollections(int page, int perPage, int coverSmallWidth) {
        // coverSmallWidth is forwarded in the slot the photo-list methods use for smallWidth.
        return new GetCollections(mPhotoRepositoryLazy.get(), page, perPage, coverSmallWidth);
    }

    @Override
    public UseCase<Photo[]> getCollectionPhotos(String collectionId, int page, int perPage, int smallWidth) {
        // collectionId is passed ahead of the paging values, and search below puts query in the
        // same place.
        return new GetCollectionPhotos(mPhotoRepositoryLazy.get(), collectionId, page, perPage, smallWidth);
    }

    @Override
    public UseCase<Photo[]> searchPhotos(String query, int page, int perPage, int smallWidth) {
        return new SearchPhotos(mPhotoRepositoryLazy.get(), query, page, perPage, smallWidth);
    }

    @Override
    public UseCase<Photo> getRandomFeaturedPhoto(int smallWidth) {
        return new GetRandomFeaturedPhoto(mPhotoRepositoryLazy.get(), smallWidth);
    }

    @Override
    public UseCase<Photo[]> getFeaturedPhotos(int page, int perPage, int smallWidth) {
        return new GetFeaturedPhotos(mPhotoRepositoryLazy.get(), page, perPage, smallWidth);
    }

    @Override
    public UseCase<String> getCustomUrl(Photo photo, int width) {
        // width is forwarded as given; there is no separate small width here, unlike the list
        // methods.
        return new GetCustomUrl(mPhotoRepositoryLazy.get(), photo, width);
    }

    @Override
    public UseCase<Photo[]> getFavoritePhotos(int start, int size, int smallWidth) {
        // Paging here is by start offset and size rather than page and perPage, forwarded in that
        // order with smallWidth last.
        return new GetFavoritePhotos(mPhotoRepositoryLazy.get(), start, size, smallWidth);
    }

    @Override
    public UseCase<Photo> favoritePhoto(Photo photo, long timeStamp) {
        // The timestamp comes from the caller, and no clock is read here.
        return new FavoritePhoto(mPhotoRepositoryLazy.get(), photo, timeStamp);
    }

    @Override
    public UseCase<Photo> unfavoritePhoto(Photo photo) {
        return new UnfavoritePhoto(mPhotoRepositoryLazy.get(), photo);
    }

    @Override
    public UseCase<FavoriteEvent> observeFavoriteEvents() {
        // Because Lazy caches the repository, this observer use case is built with the same photo
        // repository instance as the favorite and unfavorite use cases.
        return new ObserveFavoriteEvent(mPhotoRepositoryLazy.get());
    }

    @Override
    public UseCase<LayoutSetting> getLayoutSetting() {
        // Layout settings, like the pro feature and Muzei settings below, come from the user
        // setting repository, not the app setting repository.
        return new GetLayoutSetting(mUserSettingRepositoryLazy.get());
    }

    @Override
    public UseCase<LayoutSetting> setLayoutSetting(LayoutSetting setting) {
        return new SetLayoutSetting(mUserSettingRepositoryLazy.get(), setting);
    }

    @Override
    public UseCase<NotificationSetting> getNotificationSetting() {
        // Notification, rating, ad and update settings are read from the app setting repository,
        // and this factory exposes no setters for them.
        return new GetNotificationSetting(mAppSettingRepositoryLazy.get());
    }

    @Override
    public UseCase<RatingSetting> getRatingSetting() {
        return new GetRatingSetting(mAppSettingRepositoryLazy.get());
    }

    @Override
    public UseCase<AdSetting[]> getAdSettings() {
        // This is the only method that resolves two providers. The first call here can create both
        // the app setting repository and the ads observer.
        return new GetAdSettings(mAppSettingRepositoryLazy.get(), mAdsAvailableObserverLazy.get());
    }

    @Override
    public UseCase<UpdateSetting> getUpdateSetting() {
        return new GetUpdateSetting(mAppSettingRepositoryLazy.get());
    }

    @Override
    public UseCase<Boolean> getProFeatureSetting() {
        return new GetProFeatureSetting(mUserSettingRepositoryLazy.get());
    }

    @Override
    public UseCase<Boolean> setProFeatureSetting(boolean enable) {
        // The enable value is fixed when the use case is constructed, so a different value needs a
        // new use case from this method.
        return new SetProFeatureSetting(mUserSettingRepositoryLazy.get(), enable);
    }

    @Override
    public UseCase<MuzeiSetting> getMuzeiSetting() {
        return new GetMuzeiSetting(mUserSettingRepositoryLazy.get());
    }

    @Override
    public UseCase<MuzeiSetting> setMuzeiSetting(MuzeiSetting setting) {
        return new SetMuzeiSetting(mUserSettingRepositoryLazy.get(), setting);
    }

    @Override
    public UseCase<DownloadRequest> addDownloadRequest(long id, DownloadRequest request) {
        // The id and the request are passed separately, and removeDownloadRequest below takes only
        // the id.
        return new AddDownloadRequest(mDownloadRepositoryLazy.get(), id, request);
    }

    @Override
    public UseCase<DownloadRequest> removeDownloadRequest(long id) {
        return new RemoveDownloadRequest(mDownloadRepositoryLazy.get(), id);
    }

    @Override
    public UseCase<Boolean> hasPhotoDownloadRequest(String photoId) {
        // Looks requests up by photo id string, whereas add and remove use the long id.
        return new HasPhotoDownloadRequest(mDownloadRepositoryLazy.get(), photoId);
    }

    @Override
    public <T> UseCase<T> registerEvent(Class<T> clazz) {
        // The class token is passed with the cached RxBus instance and fixes the use case's result
        // type T.
        return new RegisterEventUseCase<T>(mRxBusLazy.get(), clazz);
    }
}
