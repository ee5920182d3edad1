/*
 * Holds a photo screen's state across view re-creation: the screen, its page size, the accumulated
 * photo items, and the latest settings and selection pushed by the presenter. Paging helpers
 * derive the next page or offset from the item count. The favorite and removal helpers change
 * items in place and report what they touched, so the view can update a single row.
 */
package com.rey.feature.photo;

import com.rey.common.util.ArrayUtil;
import com.rey.common.util.ObjectUtil;
import com.rey.feature.photo.item.PhotoItem;
import com.rey.mvp.BaseViewState;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.RatingSetting;
import com.rey.wallpaper.screen.PhotoScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoViewState extends BaseViewState {

    private PhotoScreen mScreen;
    private int mPageSize;
    private List<PhotoItem> mItems = new ArrayList<>();

    private LayoutSetting mLayoutSetting;
    private Photo mSelectedPhoto;
    private RatingSetting mRatingSetting;
    private AdSetting[] mAdSettings;
    private Boolean mProFeatureSetting;

    public PhotoViewState(PhotoScreen screen, int pageSize) {
        mScreen = screen;
        mPageSize = pageSize;
    }

    public PhotoScreen getScreen() {
        return mScreen;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getItemCount() {
        return mItems.size();
    }

    // Number of loaded pages, counting a partial page as a whole one.
    public int getPageCount() {
        // The page size must be non-zero or this divides by zero. Example with page size 30: 0
        // items give 0, 30 give 1, and 31 give (31+29)/30 = 2.
        return (mItems.size() + mPageSize - 1) / mPageSize;
    }

    public boolean isSamePhotos(Photo... photos) {
        int length = ArrayUtil.sizeOf(photos);
        // Null or empty input never counts as the same, and a held list shorter than the input
        // cannot match. Only a prefix is compared, so 40 held items whose first 30 equal 30
        // fetched photos count as the same.
        if (length == 0 || mItems.size() < length) {
            return false;
        }

        for (int i = 0; i < photos.length; i++) {
            if (!ObjectUtil.equals(mItems.get(i).photo(), photos[i])) {
                return false;
            }
        }

        return true;
    }

    public PhotoItem removePhoto(Photo photo) {
        // The scan runs from the end and removes only the last equal item, returning it; null is
        // returned when nothing matches.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (ObjectUtil.equals(mItems.get(i).photo(), photo)) {
                return mItems.remove(i);
            }
        }

        return null;
    }

    public PhotoItem[] getItems() {
        return ArrayUtil.toArray(mItems);
    }

    public void addItems(PhotoItem... items) {
        if (items != null) {
            Collections.addAll(mItems, items);
        }
    }

    public void clearItems() {
        mItems.clear();
    }

    public int setFavoritePhoto(String photoId, boolean isFavorite) {
        for (int i = 0, size = mItems.size(); i < size; i++) {
            Photo photo = mItems.get(i).photo();
            // The loop stops at the first item with that id. The Photo is changed in place, so
            // anything holding the same instance sees the new flag. The index is returned only
            // when the flag actually flipped.
            if (ObjectUtil.equals(photo.id(), photoId)) {
                if (photo.isFavorite() != isFavorite) {
                    photo.setFavorite(isFavorite);

                    return i;
                } else {
                    return -1;
                }
            }
        }

        return -1;
    }

    public LayoutSetting getLayoutSetting() {
        return mLayoutSetting;
    }

    public void setLayoutSetting(LayoutSetting layoutSetting) {
        mLayoutSetting = layoutSetting;
    }

    public Photo getSelectedPhoto() {
        return mSelectedPhoto;
    }

    public void setSelectedPhoto(Photo selectedPhoto) {
        mSelectedPhoto = selectedPhoto;
    }

    public RatingSetting getRatingSetting() {
        return mRatingSetting;
    }

    public void setRatingSetting(RatingSetting setting) {
        mRatingSetting = setting;
    }

    public AdSetting[] getAdSettings() {
        return mAdSettings;
    }

    public void setAdSettings(AdSetting[] settings) {
        mAdSettings = settings;
    }

    public Boolean getProFeatureSetting() {
        // The value is null until the first setting arrives, and the presenter reads null as not
        // yet known.
        return mProFeatureSetting;
    }

    public void setProFeatureSetting(boolean isProFeature) {
        mProFeatureSetting = isProFeature;
    }

}
