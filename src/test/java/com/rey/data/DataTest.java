/*
 * Exercises the data layer through the UseCaseFactory of the application's Dagger component,
 * against the HTTP server and database file that TestHost.start provides. Before each test, setUp
 * empties the Paper books for favorites and ad settings with their timestamps, so no test sees
 * another's stored state. newComponent builds a second component over the same application, which
 * shows what survives through Paper storage rather than through objects held by mFactory's graph.
 * The settings test rewrites the database file between reads, and the cache test points the base
 * URL property at a closed port and restores it in finally.
 */
package com.rey.data;

import com.rey.dependency.AppModule;
import com.rey.dependency.DaggerAppComponent;
import com.rey.domain.UseCaseFactory;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.BannerAds;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.HouseAds;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.NativeAds;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.RatingSetting;
import com.rey.repository.entity.UpdateSetting;
import com.rey.wallpaper.TestHost;
import com.rey.wallpaper.WallpaperApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.paperdb.Paper;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The data layer as the component that WallpaperApplication builds wires it, against the Unsplash
 * and Firebase stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * Base URL property; the cache test changes it before building a new component, so only that
     * component's requests fail.
     */
    private static final String URL_PROPERTY = "wallpaper.unsplash.url";
    /**
     * Database file returned by TestHost.start; write() replaces its whole content.
     */
    private static File sDatabase;

    private WallpaperApplication mApp;
    private UseCaseFactory mFactory;

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once for the class; the returned file is the one the settings test rewrites.
        sDatabase = TestHost.start();
    }

    @Before
    public void setUp() {
        mApp = (WallpaperApplication) RuntimeEnvironment.getApplication();
        // Factory of the application's own component, shared by all the tests that do not build a
        // second one.
        mFactory = mApp.getComponent().getUseCaseFactory();
        // Without this, favorites from one test would mark photos in another, and ad settings
        // cached in Paper would hide a rewritten database file.
        for (String book : new String[]{"favorite_photo", "favorite_time", "adsettings", "adsettings_time"}) {
            Paper.book(book).destroy();
        }
    }

    /**
     * A second component built the way WallpaperApplication builds its own.
     */
    private UseCaseFactory newComponent() {
        // A separate component over the same application, so what it reads back must come through
        // Paper rather than through mFactory's objects.
        return DaggerAppComponent.builder().appModule(new AppModule(mApp)).build().getUseCaseFactory();
    }

    /**
     * Ids kept in array order, so pages can be compared by content and order without comparing
     * Photo objects.
     */
    private static List<String> ids(Photo[] photos) {
        List<String> ids = new ArrayList<>();
        for (Photo photo : photos) ids.add(photo.id());
        return ids;
    }

    @Test
    public void photoListsComePageByPage() {
        // Pages are zero based; the last argument is the image width, which ends up as the w=
        // query of the small URL, as checked below.
        Photo[] first = mFactory.getPhotos(0, 10, 300).get();
        Photo[] second = mFactory.getPhotos(1, 10, 300).get();
        assertEquals(Arrays.asList("p01", "p02", "p03"), ids(first).subList(0, 3));
        assertEquals("anna_berg", first[0].userName());
        assertTrue(first[0].urlSmall().endsWith("w=300"));
        assertTrue(mFactory.getCustomUrl(first[0], 1080).get().endsWith("w=1080"));
        assertEquals(10, second.length);
        assertFalse(ids(second).contains(first[0].id()));
        // A page far past the data gives an empty array rather than an error.
        assertEquals(0, mFactory.getPhotos(100, 10, 300).get().length);

        Photo[] featured = mFactory.getFeaturedPhotos(0, 5, 300).get();
        assertEquals(5, featured.length);
        assertFalse(ids(mFactory.getFeaturedPhotos(1, 5, 300).get()).contains(featured[0].id()));

        Collection[] collections = mFactory.getCollections(0, 3, 300).get();
        assertEquals(3, collections.length);
        // Consecutive pages do not overlap: the first collection of page 1 differs from that of
        // page 0.
        assertFalse(collections[0].id().equals(mFactory.getCollections(1, 3, 300).get()[0].id()));
        Collection collection = collections[1];
        // A page size one less than the collection's photo count: with 6 photos, size is 5, page 0
        // returns 5 and page 1 returns the single remaining photo.
        int size = collection.photos() - 1;
        assertEquals(size, mFactory.getCollectionPhotos(collection.id(), 0, size, 300).get().length);
        assertEquals(1, mFactory.getCollectionPhotos(collection.id(), 1, size, 300).get().length);

        assertTrue(mFactory.searchPhotos("animal", 0, 10, 300).get().length > 0);
        // A query with no match yields an empty array, not an error.
        assertEquals(0, mFactory.searchPhotos("submarine", 0, 10, 300).get().length);
    }

    @Test
    public void favoritesSurviveNewSourceNewestFirstAndMarkLoadedPage() {
        Photo[] page = mFactory.getPhotos(0, 10, 400).get();
        // The second argument is the favoriting time; the later one, 2000, must come first in the
        // favorites list.
        mFactory.favoritePhoto(page[2], 1000).get();
        mFactory.favoritePhoto(page[0], 2000).get();

        // Read through a new component, so the favorites come from storage; newest first gives
        // page[0] (2000) before page[2] (1000).
        Photo[] favorites = newComponent().getFavoritePhotos(0, 10, 400).get();
        assertArrayEquals(new Photo[]{page[0], page[2]}, favorites);
        assertTrue(favorites[0].isFavorite());

        // Reloading the same page marks the stored favorites: indices 0 and 2 are favorites, index
        // 1 is not.
        Photo[] again = mFactory.getPhotos(0, 10, 400).get();
        assertTrue(again[0].isFavorite());
        assertFalse(again[1].isFavorite());
        assertTrue(again[2].isFavorite());
    }

    @Test
    public void settingsComeFromDatabaseFile() throws Exception {
        // Single quotes stand for JSON double quotes; write() swaps them before saving.
        write("{'setting':{'notification':{'enabled':true,'showTime':'21:05','postponeDays':2},"
                + "'update':{'versionCode':150010300,'versionName':'1.3.0','force':true,'skipStore':true,'file':'app.apk'},"
                + "'rating':{'enabled':true,'layoutRow':8,'appStartCount':4,'usedDays':2,'postponeDays':5,"
                + "'maxDismissals':2,'lastCrashDays':1},'ads':{'150010205':["
                + "{'enabled':true,'layoutRow':4,'type':1,'id':'banner'},"
                + "{'enabled':false,'layoutRow':9,'type':3,'id':'native'},"
                + "{'enabled':true,'layoutRow':12,'type':2,'title':'Pro','description':'No ads','action':'Get',"
                + "'image':'img','packageName':'com.rey.wallpaper.pro','skipStore':true}]}}}");
        // showTime '21:05' arrives as hour 21 and minute 5, after enabled and postponeDays 2.
        assertEquals(NotificationSetting.instance(true, 2, 21, 5), mFactory.getNotificationSetting().get());
        assertEquals(UpdateSetting.instance(150010300, "1.3.0", true, true, "app.apk"),
                mFactory.getUpdateSetting().get());
        assertEquals(RatingSetting.instance(true, 8, 4, 2, 5, 2, 1), mFactory.getRatingSetting().get());
        // Ad entries keep file order and map by type: 1 to banner, 3 to native, 2 to house ads,
        // whose absent field becomes null.
        assertArrayEquals(new AdSetting[]{
                AdSetting.instance(true, 4, BannerAds.instance("banner")),
                AdSetting.instance(false, 9, NativeAds.instance("native")),
                AdSetting.instance(true, 12, HouseAds.instance("Pro", "No ads", "Get", "img", null,
                        "com.rey.wallpaper.pro", true))}, mFactory.getAdSettings().get());

        // With an empty object, every setting falls back to disabled zeros and the ads to an empty
        // array.
        write("{}");
        // Ad settings are cached in Paper, so both books must go for the emptied file to be read.
        Paper.book("adsettings").destroy();
        Paper.book("adsettings_time").destroy();
        assertEquals(NotificationSetting.instance(false, 0, 0, 0), mFactory.getNotificationSetting().get());
        assertEquals(RatingSetting.instance(false, 0, 0, 0, 0, 0, 0), mFactory.getRatingSetting().get());
        assertEquals(0, mFactory.getAdSettings().get().length);
        // Subscribed directly so the test can check that the update setting emits no value and no
        // error when it is absent from the file.
        TestSubscriber<UpdateSetting> update = new TestSubscriber<>();
        mFactory.getUpdateSetting().execute(update);
        update.assertNoValues();
        update.assertNoErrors();
    }

    private static void write(String json) throws Exception {
        // Overwrites the file with UTF-8 bytes; swapping quotes lets the JSON be written in Java
        // without escapes.
        Files.write(sDatabase.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void cacheServesExploreWhenServerIsDown() {
        // Loads and caches page 0, size 10, width 400 while the server is reachable.
        Photo[] loaded = mFactory.getPhotos(0, 10, 400).get();
        // Make the cached page stale, so the load is tried and fails.
        Paper.book("photos_time").write("photo_0_10_400", 0L);
        // Saved so the finally block restores it for later tests.
        String url = System.getProperty(URL_PROPERTY);
        // Port 1 on loopback, so every request of the new component fails.
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            UseCaseFactory offline = newComponent();
            // The stale page fails to load yet still comes back, with the same ids, from the
            // cache.
            assertEquals(ids(loaded), ids(offline.getPhotos(0, 10, 400).get()));
            try {
                // Size 7 was never loaded, so nothing is cached for it and get() throws.
                offline.getPhotos(0, 7, 400).get();
                fail();
            } catch (RuntimeException expected) {
                // nothing cached for this page
            }
        } finally {
            System.setProperty(URL_PROPERTY, url);
        }
    }

    @Test
    public void layoutAndProSettingsPersist() {
        // Defaults before anything is stored: multi layout and pro off.
        assertEquals(LayoutSetting.MULTI, mFactory.getLayoutSetting().get());
        assertFalse(mFactory.getProFeatureSetting().get());
        mFactory.setLayoutSetting(LayoutSetting.SINGLE).get();
        mFactory.setProFeatureSetting(true).get();

        // A new component reads back both stored values.
        UseCaseFactory restarted = newComponent();
        assertEquals(LayoutSetting.SINGLE, restarted.getLayoutSetting().get());
        assertTrue(restarted.getProFeatureSetting().get());
    }
}
