/*
 * Drives a photo list screen. onCreate subscribes to layout, pro-feature and favorite streams,
 * plus rating and import streams depending on the screen type. Each stream writes its latest value
 * into the shared PhotoViewState and pushes it to the view only while one is attached.
 * onAttachView replays that cached state to a newly attached view and starts the first page load
 * when no items are held. Loading and refreshing share one use-case slot, so starting either
 * cancels the other, and their results flow through formatItem into the view state and the view.
 * onDestroy releases every subscription.
 */
package com.rey.feature.photo;

import com.rey.common.rx.BaseSubscriber;
import com.rey.common.util.ArrayUtil;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCase;
import com.rey.domain.UseCaseFactory;
import com.rey.domain.UseCaseUtil;
import com.rey.feature.photo.item.PhotoItem;
import com.rey.mvp.BasePresenter;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.FavoriteEvent;
import com.rey.repository.entity.ImportEvent;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.RatingSetting;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.screen.CategoryPhotoScreen;
import com.rey.wallpaper.screen.CollectionPhotoScreen;
import com.rey.wallpaper.screen.ExploreScreen;
import com.rey.wallpaper.screen.FavoriteScreen;
import com.rey.wallpaper.screen.FeaturedScreen;
import com.rey.wallpaper.screen.PhotoScreen;
import com.rey.wallpaper.screen.SearchScreen;

import timber.log.Timber;

public class PhotoPresenter extends BasePresenter<PhotoContract.View, PhotoViewState> {

    private SchedulerFactory mSchedulerFactory;
    private UseCaseFactory mUseCaseFactory;
    private AnalyticTracker mAnalyticTracker;

    /**
     * Each running subscription is held so it can be released before a replacement starts and
     * again in onDestroy.
     */
    private UseCase<LayoutSetting> mGetLayoutSettingUseCase;
    private UseCase<AdSetting[]> mGetAdSettingsUseCase;
    private UseCase<Boolean> mGetProFeatureSettingUseCase;
    private UseCase<Photo[]> mGetPhotosUseCase;
    private UseCase<String> mGetCustomUrlUseCase;
    private UseCase<RatingSetting> mGetRatingSettingUseCase;
    private UseCase<FavoriteEvent> mObserveFavoriteEventsUseCase;
    private UseCase<ImportEvent> mObserveImportEventUseCase;

    public PhotoPresenter(UseCaseFactory useCaseFactory, SchedulerFactory schedulerFactory,
                          AnalyticTracker analyticTracker) {
        mUseCaseFactory = useCaseFactory;
        mSchedulerFactory = schedulerFactory;
        mAnalyticTracker = analyticTracker;
    }

    @Override
    public void onCreate(PhotoViewState state) {
        super.onCreate(state);

        observeLayoutSetting();
        observeProFeatureSettings();

        // Only the explore screen observes rating settings, and only the favorites screen reacts
        // to import events; on other screens those use-case fields stay unset.
        if (mViewState.getScreen() instanceof ExploreScreen) {
            observeRatingSetting();
        }

        observeFavoriteEvents();

        if (mViewState.getScreen() instanceof FavoriteScreen) {
            observeImportEvent();
        }
    }

    @Override
    public void onAttachView(PhotoContract.View view) {
        super.onAttachView(view);

        // Results that arrived while no view was attached were stored in the view state, and they
        // are replayed here so a re-created view shows the same settings, selection and items
        // without refetching.
        if (mViewState.getLayoutSetting() != null) {
            mView.updateLayoutSetting(mViewState.getLayoutSetting());
        }

        if (mViewState.getProFeatureSetting() != null) {
            mView.updateProFeatureSetting(mViewState.getProFeatureSetting());
            // This is re-evaluated on every attach: a non-pro value restarts the ad-settings
            // subscription, and a pro value releases it and clears any cached ads.
            enableAdSettingObserver(mViewState.getProFeatureSetting());
        }

        if (mViewState.getSelectedPhoto() != null) {
            mView.showSelectedPhoto(mViewState.getSelectedPhoto(), false);
        }

        PhotoItem[] items = mViewState.getItems();
        // With no items held, the first page is fetched. Otherwise the cached list is shown as a
        // full replacement (isNewPhotos true), with more items assumed available.
        if (ArrayUtil.isEmpty(items)) {
            loadPhotos(mViewState.getScreen().getImageWidth());
        } else {
            mView.showNewItems(items, true, true);
        }

        if (mViewState.getRatingSetting() != null) {
            mView.updateRatingSetting(mViewState.getRatingSetting());
        }

        if (!ArrayUtil.isEmpty(mViewState.getAdSettings())) {
            mView.updateAdSetting(mViewState.getAdSettings());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each field is overwritten with what UseCaseUtil.release returns, so later code sees that
        // value rather than the old subscription.
        mGetLayoutSettingUseCase = UseCaseUtil.release(mGetLayoutSettingUseCase);
        mGetPhotosUseCase = UseCaseUtil.release(mGetPhotosUseCase);
        mGetCustomUrlUseCase = UseCaseUtil.release(mGetCustomUrlUseCase);
        mGetRatingSettingUseCase = UseCaseUtil.release(mGetRatingSettingUseCase);
        mGetAdSettingsUseCase = UseCaseUtil.release(mGetAdSettingsUseCase);
        mGetProFeatureSettingUseCase = UseCaseUtil.release(mGetProFeatureSettingUseCase);
        mObserveFavoriteEventsUseCase = UseCaseUtil.release(mObserveFavoriteEventsUseCase);
        mObserveImportEventUseCase = UseCaseUtil.release(mObserveImportEventUseCase);
    }

    //----------------------------------------------------------------------------------------------
    // Public API

    public void setLayoutSetting(LayoutSetting setting) {
        // No subscriber is passed, so the view learns the new value only if the layout-setting
        // stream started in onCreate emits it.
        mUseCaseFactory
                .setLayoutSetting(setting)
                .executeOn(mSchedulerFactory.io())
                .execute();
    }

    public void refreshPhotos() {
        refreshPhotos(mViewState.getScreen().getImageWidth());
    }

    public void loadMorePhotos() {
        loadPhotos(mViewState.getScreen().getImageWidth());
    }

    public void favoritePhoto(Photo photo, long time) {
        // The flag is set before persisting. If photo is the same instance held in the view state,
        // the later favorite event finds the flag already set, setFavoritePhoto returns -1, and no
        // second view update happens.
        photo.setFavorite(true);

        mUseCaseFactory
                .favoritePhoto(photo, time)
                .executeOn(mSchedulerFactory.computation())
                .execute();
    }

    public void unfavoritePhoto(Photo photo) {
        // On the favorites screen the photo leaves the list at once and the view is told which
        // item went. Elsewhere the photo stays and only its flag is cleared. Either way the change
        // is persisted afterwards.
        if (mViewState.getScreen() instanceof FavoriteScreen) {
            PhotoItem item = mViewState.removePhoto(photo);
            if (item != null && mView != null) {
                mView.showItemRemoved(item);
            }
        } else {
            photo.setFavorite(false);
        }

        mUseCaseFactory
                .unfavoritePhoto(photo)
                .executeOn(mSchedulerFactory.computation())
                .execute();
    }

    public void selectPhoto(Photo photo) {
        // The selection is stored first so onAttachView can replay it after the view is
        // re-created. The replay passes false, whereas this direct call passes true.
        mViewState.setSelectedPhoto(photo);
        if (mView != null) {
            mView.showSelectedPhoto(photo, true);
        }
    }

    public void loadDetailsPhoto(final Photo photo, int width) {
        // Any earlier custom-url request is released so only the latest photo's result reaches
        // showDetailsPhoto. The return value is discarded because the field is reassigned next.
        UseCaseUtil.release(mGetCustomUrlUseCase);

        mGetCustomUrlUseCase = mUseCaseFactory.getCustomUrl(photo, width)
                .executeOn(mSchedulerFactory.computation())
                .returnOn(mSchedulerFactory.main());
        mGetCustomUrlUseCase.execute(new BaseSubscriber<String>("Error get custom url.") {
            @Override
            protected void onStop() {
                super.onStop();

                // When the subscriber stops, its slot is released and overwritten, so neither
                // onDestroy nor the next call works on a finished request.
                mGetCustomUrlUseCase = UseCaseUtil.release(mGetCustomUrlUseCase);
            }

            @Override
            public void onNext(String customUrl) {
                if (mView != null) {
                    mView.showDetailsPhoto(photo, customUrl);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Private function

    private void observeLayoutSetting() {
        // The release result is ignored because the field is reassigned just below; the other
        // observe methods follow the same pattern.
        UseCaseUtil.release(mGetLayoutSettingUseCase);

        mGetLayoutSettingUseCase = mUseCaseFactory.getLayoutSetting()
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetLayoutSettingUseCase.execute(new BaseSubscriber<LayoutSetting>("Error observe layout setting.") {
            @Override
            public void onNext(LayoutSetting layoutSetting) {
                // State is written even with no view attached, so the value survives to the next
                // onAttachView.
                mViewState.setLayoutSetting(layoutSetting);
                if (mView != null) {
                    mView.updateLayoutSetting(layoutSetting);
                }
            }
        });
    }

    private void observeRatingSetting() {
        UseCaseUtil.release(mGetRatingSettingUseCase);

        mGetRatingSettingUseCase = mUseCaseFactory.getRatingSetting()
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetRatingSettingUseCase.execute(new BaseSubscriber<RatingSetting>("Error observe rating setting.") {
            @Override
            public void onNext(RatingSetting setting) {
                mViewState.setRatingSetting(setting);
                if (mView != null) {
                    mView.updateRatingSetting(setting);
                }
            }
        });
    }

    private void observeAdSettings() {
        UseCaseUtil.release(mGetAdSettingsUseCase);

        mGetAdSettingsUseCase = mUseCaseFactory.getAdSettings()
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetAdSettingsUseCase.execute(new BaseSubscriber<AdSetting[]>("Error observe ad settings.") {
            @Override
            public void onNext(AdSetting[] settings) {
                mViewState.setAdSettings(settings);
                if (mView != null) {
                    mView.updateAdSetting(settings);
                }
            }
        });
    }

    private void observeProFeatureSettings() {
        UseCaseUtil.release(mGetProFeatureSettingUseCase);

        mGetProFeatureSettingUseCase = mUseCaseFactory.getProFeatureSetting()
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetProFeatureSettingUseCase.execute(new BaseSubscriber<Boolean>("Error observe pro feature settings.") {
            @Override
            public void onNext(Boolean proFeature) {
                // The stored value is what onAttachView replays. enableAdSettingObserver then
                // starts or stops the ad stream on every emission, not just on changes.
                mViewState.setProFeatureSetting(proFeature);
                if (mView != null) {
                    mView.updateProFeatureSetting(proFeature);
                }

                enableAdSettingObserver(proFeature);
            }
        });
    }

    // Pro users get no ads: stop observing ad settings and clear them.
    private void enableAdSettingObserver(boolean isProFetaure) {
        if (!isProFetaure) {
            observeAdSettings();
        } else {
            mGetAdSettingsUseCase = UseCaseUtil.release(mGetAdSettingsUseCase);

            if (mViewState.getAdSettings() != null) {
                mViewState.setAdSettings(null);

                if (mView != null) {
                    mView.updateAdSetting(null);
                }
            }
        }
    }

    private void observeFavoriteEvents() {
        UseCaseUtil.release(mObserveFavoriteEventsUseCase);

        mObserveFavoriteEventsUseCase = mUseCaseFactory.observeFavoriteEvents()
                .executeOn(mSchedulerFactory.computation())
                .returnOn(mSchedulerFactory.main());

        mObserveFavoriteEventsUseCase.execute(new BaseSubscriber<FavoriteEvent>("Error observe favorite events.") {
            @Override
            public void onNext(FavoriteEvent event) {
                // setFavoritePhoto returns an item index only when the flag actually changed. A
                // result of -1 means the photo is not in the list or is already in that state, and
                // the view update is skipped.
                int positionChanged = mViewState.setFavoritePhoto(event.photoId(), event.addEvent());
                if (positionChanged >= 0 && mView != null) {
                    mView.updateFavoritePhoto(event.photoId(), positionChanged, event.addEvent());
                }
            }
        });
    }

    private void observeImportEvent() {
        mObserveImportEventUseCase = UseCaseUtil.release(mObserveImportEventUseCase);

        mObserveImportEventUseCase = mUseCaseFactory.registerEvent(ImportEvent.class)
                .executeOn(mSchedulerFactory.computation())
                .returnOn(mSchedulerFactory.main());

        mObserveImportEventUseCase.execute(new BaseSubscriber<ImportEvent>("Error observe import event") {
            @Override
            public void onNext(ImportEvent importEvent) {
                // Any import event reloads the list from its first page. The held items are
                // replaced unless that first page is unchanged.
                refreshPhotos();
            }
        });
    }

    private UseCase<Photo[]> buildGetPhotosUseCase(boolean isNew, int imageWidth) {
        // Paged screens derive a page index from the items held, while the favorites screen uses
        // an item offset. Example with page size 30 and 45 items held: page = (45+29)/30 = 2 and
        // skip = 45. isNew forces both to 0 for a refresh.
        PhotoScreen screen = mViewState.getScreen();
        if (screen instanceof ExploreScreen) {

            int page = isNew ? 0 : mViewState.getPageCount();

            // Only explore loads are reported to analytics, together with the requested page.
            mAnalyticTracker.trackView(AnalyticTracker.View.EXPLORE, page);
            return mUseCaseFactory.getPhotos(page, mViewState.getPageSize(), imageWidth);

        } else if (screen instanceof FavoriteScreen) {

            int skipItem = isNew ? 0 : mViewState.getItemCount();

            return mUseCaseFactory.getFavoritePhotos(skipItem, mViewState.getPageSize(), imageWidth);

        } else if (screen instanceof FeaturedScreen) {

            int page = isNew ? 0 : mViewState.getPageCount();

            return mUseCaseFactory.getFeaturedPhotos(page, mViewState.getPageSize(), imageWidth);

        } else if (screen instanceof SearchScreen) {

            int page = isNew ? 0 : mViewState.getPageCount();

            return mUseCaseFactory.searchPhotos(screen.getTitle(), page, mViewState.getPageSize(), imageWidth);

        } else if (screen instanceof CategoryPhotoScreen) {

            int page = isNew ? 0 : mViewState.getPageCount();

            return mUseCaseFactory.searchPhotos(((CategoryPhotoScreen) screen).getCategoryId(), page, mViewState.getPageSize(), imageWidth);

        } else if (screen instanceof CollectionPhotoScreen) {

            int page = isNew ? 0 : mViewState.getPageCount();

            return mUseCaseFactory.getCollectionPhotos(((CollectionPhotoScreen) screen).getCollectionId(), page, mViewState.getPageSize(), imageWidth);
        }

        // Any screen type not matched above yields null.
        return null;
    }

    private void loadPhotos(final int imageWidth) {
        // The slot is shared with refreshPhotos, so starting a load cancels a running refresh and
        // vice versa.
        UseCaseUtil.release(mGetPhotosUseCase);

        if (mView != null) {
            mView.showLoading();
        }

        Timber.d("Load photos: page=%d, size=%d, width=%d",
                mViewState.getPageCount(), mViewState.getPageSize(), imageWidth);

        mGetPhotosUseCase = buildGetPhotosUseCase(false, imageWidth)
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetPhotosUseCase.execute(new BaseSubscriber<Photo[]>("Error load photos.") {
            @Override
            protected void onStop() {
                super.onStop();
                mGetPhotosUseCase = UseCaseUtil.release(mGetPhotosUseCase);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (mView != null) {
                    mView.showLoadingError(e);
                }
            }

            @Override
            public void onNext(Photo[] photos) {
                // A full page suggests more may follow. With page size 30, 30 returned photos give
                // hasMoreItem true and 12 give false.
                formatItem(photos, false, ArrayUtil.sizeOf(photos) == mViewState.getPageSize());
            }
        });
    }

    private void refreshPhotos(final int imageWidth) {
        UseCaseUtil.release(mGetPhotosUseCase);

        if (mView != null) {
            mView.showRefreshing();
        }

        Timber.d("refresh photos: size=%d, width=%d", mViewState.getPageSize(), imageWidth);

        mGetPhotosUseCase = buildGetPhotosUseCase(true, imageWidth)
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetPhotosUseCase.execute(new BaseSubscriber<Photo[]>("Error refresh photos.") {
            @Override
            protected void onStop() {
                super.onStop();
                mGetPhotosUseCase = UseCaseUtil.release(mGetPhotosUseCase);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (mView != null) {
                    mView.showRefreshingError(e);
                }
            }

            @Override
            public void onNext(Photo[] photos) {
                // The fetched page is compared with the first items held. On a match, the list and
                // any later pages stay untouched and only the refresh indicator finishes.
                boolean isSame = mViewState.isSamePhotos(photos);

                if (mView != null) {
                    mView.showRefreshingDone(isSame);
                }

                if (!isSame) {
                    // A changed first page replaces the whole list, dropping any later pages that
                    // were loaded before.
                    formatItem(photos, true, ArrayUtil.sizeOf(photos) == mViewState.getPageSize());
                }
            }
        });
    }

    private void formatItem(Photo[] photos, boolean isNewPhotos, boolean hasMoreItem) {
        // Each photo is wrapped in an item. The view receives only this batch, while the view
        // state keeps the accumulated list.
        PhotoItem[] items = ArrayUtil.convert(new ArrayUtil.Converter<Photo, PhotoItem>() {
            @Override
            public PhotoItem convert(Photo photo) {
                return PhotoItem.instance(photo);
            }
        }, photos);

        if (isNewPhotos) {
            // The list is cleared before adding, so a refresh replaces the items rather than
            // appending to them.
            mViewState.clearItems();
        }

        mViewState.addItems(items);

        if (mView != null) {
            mView.showNewItems(items, isNewPhotos, hasMoreItem);
        }
    }
}
