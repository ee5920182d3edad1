/*
 * Holds the collection screen, the page size and every CollectionItem loaded so far. The presenter
 * derives the next page index and the refresh check from this held list.
 */
package com.rey.feature.collection;

import com.rey.common.util.ArrayUtil;
import com.rey.common.util.ObjectUtil;
import com.rey.feature.collection.item.CollectionItem;
import com.rey.mvp.BaseViewState;
import com.rey.repository.entity.Collection;
import com.rey.wallpaper.screen.CollectionScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionViewState extends BaseViewState {

    private List<CollectionItem> mItems = new ArrayList<>();

    private CollectionScreen mScreen;
    private int mPageSize;

    public CollectionViewState(CollectionScreen screen, int pageSize) {
        mScreen = screen;
        mPageSize = pageSize;
    }

    public CollectionScreen getScreen() {
        return mScreen;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getPageCount() {
        // Ceiling division: 45 items at page size 20 gives (45+19)/20 = 3, 40 items give 2, and no
        // items give 0. The page size must be non-zero.
        return (mItems.size() + mPageSize - 1) / mPageSize;
    }

    /**
     * True when each given collection equals the held item at the same index. Held items beyond
     * the given length are ignored, so an empty argument always returns true.
     */
    public boolean isSameCollections(Collection... collections) {
        if (mItems.size() < collections.length) {
            return false;
        }

        for (int i = 0; i < collections.length; ++i) {
            if (!ObjectUtil.equals(mItems.get(i).collection(), collections[i])) {
                return false;
            }
        }

        return true;
    }

    public CollectionItem[] getItems() {
        return ArrayUtil.toArray(mItems);
    }

    public void addItems(CollectionItem... collections) {
        // Null input is ignored.
        if (collections != null) {
            Collections.addAll(mItems, collections);
        }
    }

    public void clearItems() {
        mItems.clear();
    }
}
