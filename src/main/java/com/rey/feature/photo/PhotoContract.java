/*
 * Declares the screen side of the photo feature's Model-View-Presenter pair: the calls a presenter
 * makes to push items, selection, favorites, settings and loading or refresh states onto the
 * display. It also defines an error kind enum.
 */
package com.rey.feature.photo;

import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.RatingSetting;
import com.rey.wallpaper.adapter.Item;

/**
 * Photo contract event for Model-View-Presenter pattern
 */
public class PhotoContract {

    /**
     * Every method is a one-way push with no return value, so the presenter gets nothing back from
     * the screen through these calls.
     */
    public interface View {
        void showNewItems(Item[] items, boolean reset, boolean canLoadMore);

        void showItemRemoved(Item item);

        void showSelectedPhoto(Photo photo, boolean animate);

        void updateFavoritePhoto(String photoId, int photoPosition, boolean favorite);

        void showDetailsPhoto(Photo photo, String sourceUrl);

        void updateLayoutSetting(LayoutSetting layoutSetting);

        void updateRatingSetting(RatingSetting ratingSetting);

        void updateAdSetting(AdSetting[] adSettings);

        void updateProFeatureSetting(boolean enabled);

        void showLoading();

        void showRefreshing();

        void showRefreshingDone(boolean same);

        void showLoadingError(Throwable t);

        void showRefreshingError(Throwable t);
    }

    /**
     * Three error kinds, with NONE standing for no error alongside the two failure kinds.
     */
    public enum Error {
        NONE, EMPTY, LOAD_PHOTO
    }
}
