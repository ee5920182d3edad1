package com.rey.wallpaper.screen;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Every screen type survives a Parcel round trip, as a restored fragment needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenBundleTest {

    @Test
    public void eachScreenTypeComesBackFromParcel() {
        PhotoScreen[] screens = {
                new ExploreScreen("Explore", 400),
                new CategoryPhotoScreen("Nature", 401, "nature"),
                new CollectionPhotoScreen("Far Horizons", 402, "102"),
                new CollectionScreen("Collections", 403),
                new FavoriteScreen("Favorite", 404),
                new FeaturedScreen("Featured", 405),
                new SearchScreen("forest", 406)
        };
        for (PhotoScreen screen : screens) {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(new ScreenBundle(screen), 0);
            parcel.setDataPosition(0);
            PhotoScreen read = (PhotoScreen) parcel.<ScreenBundle>readParcelable(
                    ScreenBundle.class.getClassLoader()).getScreen();
            parcel.recycle();

            assertEquals(screen.getClass(), read.getClass());
            assertEquals(screen.getId(), read.getId());
            assertEquals(screen.getTitle(), read.getTitle());
            assertEquals(screen.getImageWidth(), read.getImageWidth());
        }
    }
}
