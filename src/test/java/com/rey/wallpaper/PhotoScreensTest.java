/*
 * Drives the photo screens from MainActivity: Featured and each category from the drawer, search
 * from the app bar, and the single or multiple column toggle, which must persist across a rebuilt
 * application component. The tests wait on titles and shown photo ids, compare the requests the
 * server records, and restore the server's dispatcher after each test.
 */
package com.rey.wallpaper;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;

import com.rey.common.util.ViewUtil;
import com.rey.wallpaper.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.rey.wallpaper.TestHost.advanceClockUntil;
import static com.rey.wallpaper.TestHost.photoIds;
import static com.rey.wallpaper.TestHost.photoList;
import static com.rey.wallpaper.TestHost.startMainActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Featured, categories, search and the layout toggle, driven from MainActivity's
 * drawer, menu and app bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Before
    public void clearPhotoCache() {
        TestHost.clearPhotoCache();
    }

    @After
    public void restoreServer() throws Exception {
        // TestHost.server() is put back as the mock server's dispatcher after each test, so a test
        // that changes it cannot affect the next one.
        TestHost.mockWebServer().setDispatcher(TestHost.server());
    }

    @Test
    public void featuredShowsTheCuratedPhotosUnderItsTitle() throws Exception {
        MainActivity activity = startMainActivity();
        // Recording starts after startup, so the list holds only requests made from this point on.
        List<String> requests = TestHost.recordRequests();
        TestHost.clickDrawer(activity, "Featured");
        advanceClockUntil(() -> "Featured".contentEquals(activity.getTitle()) && !photoIds(activity).isEmpty());

        assertEquals(TestHost.standInPhotoIds("featured"), photoIds(activity));
        assertEquals("Featured", TestHost.selectedDrawerItem(activity));
        // Featured loads the first curated page of 20.
        assertTrue(requests.contains("/photos/curated?page=1&per_page=20"));
    }

    @Test
    public void categoriesExpandAndEachShowsItsTagWithTheDrawerFollowing() throws Exception {
        MainActivity activity = startMainActivity();
        // The Categories badge is an arrow whose rotation is 0 when collapsed and 180 when
        // expanded.
        assertEquals(0f, arrow(activity), 0);
        TestHost.clickDrawer(activity, "Categories");
        advanceClockUntil(() -> arrow(activity) == 180f);
        // Each pair is a drawer title and the tag whose photos it should show; some tags differ
        // from the title, such as "animal" for Animals.
        String[][] categories = {{"Nature", "nature"}, {"People", "people"}, {"Animals", "animal"},
                {"Buildings", "building"}, {"Landscape", "landscape"}, {"Abstract", "abstract"}};
        for (String[] category : categories) {
            TestHost.clickDrawer(activity, category[0]);
            advanceClockUntil(() -> category[0].contentEquals(activity.getTitle()) && !photoIds(activity).isEmpty());
            assertEquals(TestHost.standInPhotoIds(category[1]), photoIds(activity));
            assertEquals(category[0], TestHost.selectedDrawerItem(activity));
        }

        // Back from a category returns to the Explore list, shown under the app title with Explore
        // selected in the drawer.
        TestHost.pressBack(activity);
        advanceClockUntil(() -> "Wallpapers".contentEquals(activity.getTitle()));
        assertEquals("Explore", TestHost.selectedDrawerItem(activity));
    }

    @Test
    public void searchLoadsOnEnterOnlyForANewQueryAndShowsTheEmptyState() throws Exception {
        MainActivity activity = startMainActivity();
        activity.findViewById(R.id.photo_search).performClick();
        advanceClockUntil(() -> input(activity) != null && input(activity).isFocused());
        // The title is empty while the search field is open.
        assertTrue(TextUtils.isEmpty(activity.getTitle()));
        List<String> requests = TestHost.recordRequests();

        search(activity, "fox");
        advanceClockUntil(() -> photoIds(activity).equals(Arrays.asList("p02")));
        // The same query again makes no request; only the two different queries appear in the
        // recorded list below.
        search(activity, "fox");
        search(activity, "zzz");
        advanceClockUntil(() -> photoIds(activity).isEmpty()
                && TestHost.texts(photoList(activity)).contains("No photos here yet"));

        // Non-search requests, such as image loads, are dropped before the exact comparison.
        requests.removeIf(path -> !path.startsWith("/search/"));
        assertEquals(Arrays.asList("/search/photos?query=fox&page=1&per_page=20",
                "/search/photos?query=zzz&page=1&per_page=20"), requests);
    }

    @Test
    public void layoutItemSwitchesColumnsOffersTheOtherAndSurvivesARestart() throws Exception {
        MainActivity activity = startMainActivity();
        // In multiple columns the first cell is narrower than the list.
        assertTrue(cellWidth(activity) < photoList(activity).getWidth());
        // The item offers the other layout, so while multiple columns show it reads "Single
        // column".
        assertLayoutItem(activity, "Single column", R.drawable.ic_single_layout);

        // The layout item is clicked through its view id in the toolbar.
        activity.findViewById(R.id.photo_view_layout_default).performClick();
        advanceClockUntil(() -> cellWidth(activity) == photoList(activity).getWidth());
        assertLayoutItem(activity, "Multiple columns", R.drawable.ic_multi_layout);

        // A restart: the activity goes, the application builds a new component.
        TestHost.sMainActivityController.pause().stop().destroy();
        ((WallpaperApplication) activity.getApplication()).onCreate();
        // The new activity reads the stored layout, so it opens in a single column.
        MainActivity restarted = startMainActivity();
        advanceClockUntil(() -> photoList(restarted).getChildCount() > 0);
        assertEquals(photoList(restarted).getWidth(), cellWidth(restarted));
        assertLayoutItem(restarted, "Multiple columns", R.drawable.ic_multi_layout);
    }

    static float arrow(MainActivity activity) throws Exception {
        // The arrow is the material drawer's badge view in the Categories row.
        return TestHost.drawerRow(activity, "Categories").findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_badge).getRotation();
    }

    static EditText input(MainActivity activity) {
        // The query field is the first EditText under the toolbar.
        return ViewUtil.findChildView((android.view.ViewGroup) activity.findViewById(R.id.main_toolbar), EditText.class);
    }

    /**
     * Taps the query field in the app bar, types the query and presses Enter (whose release moves
     * the focus on).
     */
    static void search(MainActivity activity, String query) throws Exception {
        input(activity).requestFocus();
        input(activity).setText(query);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both the press and the release of Enter are sent, since the release moves the focus on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestHost.advanceClockHalfASecond();
    }

    static int cellWidth(MainActivity activity) {
        // Cell width is read from the first shown child, so the list must have at least one row.
        return photoList(activity).getChildAt(0).getWidth();
    }

    static void assertLayoutItem(MainActivity activity, String title, int icon) {
        MenuItem item = TestHost.toolbarMenu(activity).findItem(R.id.photo_view_layout_default);
        assertEquals(title, item.getTitle().toString());
        // The icon is checked by the resource id the drawable was created from.
        assertEquals(icon, shadowOf(item.getIcon()).getCreatedFromResId());
    }
}
