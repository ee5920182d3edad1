/*
 * Unit tests of PhotoViewState with a page size of 3 and no Android runtime. Each test fills a
 * state through the state and items helpers, which build photos with ids p0, p1 and so on. Each
 * test then checks page counting, in-order prefix matching of photos, favorite toggling and
 * removal, using the values returned and the items that remain.
 */
package com.rey.feature.photo;

import com.rey.feature.photo.item.PhotoItem;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.screen.ExploreScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the photo screens page, refresh, favorite and remove by.
 */
public class PhotoViewStateTest {

    @Test
    public void pageCountCountsAPartialPageAsAWholeOne() {
        // An empty state has zero pages. Three items fill exactly one page of size 3, and a fourth
        // item makes 4 / 3 round up to 2 pages.
        PhotoViewState state = state(0);
        assertEquals(0, state.getPageCount());
        state.addItems(items(0, 3));
        assertEquals(1, state.getPageCount());
        state.addItems(items(3, 1));
        assertEquals(2, state.getPageCount());
    }

    @Test
    public void samePhotosOnlyWhenTheyAreTheFirstItemsInOrder() {
        PhotoViewState state = state(4);
        assertTrue(state.isSamePhotos(photo(0), photo(1)));
        assertFalse(state.isSamePhotos(photo(1), photo(0)));
        assertFalse(state.isSamePhotos(photo(1), photo(2)));
        // Five photos are more than the four the state holds, so the call is false even though the
        // first four match in order.
        assertFalse(state.isSamePhotos(photo(0), photo(1), photo(2), photo(3), photo(4)));
        // An empty argument list does not count as a match.
        assertFalse(state.isSamePhotos());
    }

    @Test
    public void favoriteGivesThePositionOnlyWhenTheFlagChanges() {
        PhotoViewState state = state(3);
        assertEquals(2, state.setFavoritePhoto("p2", true));
        assertTrue(state.getItems()[2].photo().isFavorite());
        // Setting the flag to the value it already has returns -1, the same result as an unknown
        // id.
        assertEquals(-1, state.setFavoritePhoto("p2", true));
        assertEquals(-1, state.setFavoritePhoto("p9", true));
        assertEquals(2, state.setFavoritePhoto("p2", false));
    }

    @Test
    public void removePhotoTakesOutTheMatchingItemOnly() {
        PhotoViewState state = state(3);
        PhotoItem second = state.getItems()[1];
        // photo(1) builds a new Photo, yet the stored item is returned, so matching does not
        // depend on the photo being the same instance.
        assertSame(second, state.removePhoto(photo(1)));
        assertEquals(2, state.getItemCount());
        assertEquals("p2", state.getItems()[1].photo().id());
        // A second removal of the same photo finds nothing, returns null and leaves the count at
        // 2.
        assertNull(state.removePhoto(photo(1)));
        assertEquals(2, state.getItemCount());
    }

    /**
     * A state of page size 3 holding photos p0 .. p(count - 1).
     */
    private static PhotoViewState state(int count) {
        PhotoViewState state = new PhotoViewState(new ExploreScreen("Explore", 160), 3);
        state.addItems(items(0, count));
        return state;
    }

    private static PhotoItem[] items(int from, int count) {
        PhotoItem[] items = new PhotoItem[count];
        for (int i = 0; i < count; i++) items[i] = PhotoItem.instance(photo(from + i));
        return items;
    }

    private static Photo photo(int index) {
        return Photo.instance("p" + index, 400, 300, 0, 0, "url", "small", "user", "link", "download", 0);
    }
}
