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

import static com.rey.wallpaper.ExploreTest.back;
import static com.rey.wallpaper.ExploreTest.clickDrawer;
import static com.rey.wallpaper.ExploreTest.drawerRow;
import static com.rey.wallpaper.ExploreTest.ids;
import static com.rey.wallpaper.ExploreTest.idle;
import static com.rey.wallpaper.ExploreTest.list;
import static com.rey.wallpaper.ExploreTest.menu;
import static com.rey.wallpaper.ExploreTest.record;
import static com.rey.wallpaper.ExploreTest.selected;
import static com.rey.wallpaper.ExploreTest.standIn;
import static com.rey.wallpaper.ExploreTest.start;
import static com.rey.wallpaper.ExploreTest.until;
import static com.rey.wallpaper.ExploreTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3 Featured, J4 categories, J5 search and J8 the layout toggle, driven from MainActivity's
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
        ExploreTest.clearCache();
    }

    @After
    public void restoreServer() throws Exception {
        web().setDispatcher(TestHost.server());
    }

    @Test
    public void featuredShowsTheCuratedPhotosUnderItsTitle() throws Exception {
        MainActivity activity = start();
        List<String> requests = record();
        clickDrawer(activity, "Featured");
        until(() -> "Featured".contentEquals(activity.getTitle()) && !ids(activity).isEmpty());

        assertEquals(standIn("featured"), ids(activity));
        assertEquals("Featured", selected(activity));
        assertTrue(requests.contains("/photos/curated?page=1&per_page=20"));
    }

    @Test
    public void categoriesExpandAndEachShowsItsTagWithTheDrawerFollowing() throws Exception {
        MainActivity activity = start();
        assertEquals(0f, arrow(activity), 0);
        clickDrawer(activity, "Categories");
        until(() -> arrow(activity) == 180f);
        String[][] categories = {{"Nature", "nature"}, {"People", "people"}, {"Animals", "animal"},
                {"Buildings", "building"}, {"Landscape", "landscape"}, {"Abstract", "abstract"}};
        for (String[] category : categories) {
            clickDrawer(activity, category[0]);
            until(() -> category[0].contentEquals(activity.getTitle()) && !ids(activity).isEmpty());
            assertEquals(standIn(category[1]), ids(activity));
            assertEquals(category[0], selected(activity));
        }

        back(activity);
        until(() -> "Wallpapers".contentEquals(activity.getTitle()));
        assertEquals("Explore", selected(activity));
    }

    @Test
    public void searchLoadsOnEnterOnlyForANewQueryAndShowsTheEmptyState() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.photo_search).performClick();
        until(() -> input(activity) != null && input(activity).isFocused());
        assertTrue(TextUtils.isEmpty(activity.getTitle()));
        List<String> requests = record();

        search(activity, "fox");
        until(() -> ids(activity).equals(Arrays.asList("p02")));
        search(activity, "fox");
        search(activity, "zzz");
        until(() -> ids(activity).isEmpty() && texts(activity).contains("No photos here yet"));

        requests.removeIf(path -> !path.startsWith("/search/"));
        assertEquals(Arrays.asList("/search/photos?query=fox&page=1&per_page=20",
                "/search/photos?query=zzz&page=1&per_page=20"), requests);
    }

    @Test
    public void layoutItemSwitchesColumnsOffersTheOtherAndSurvivesARestart() throws Exception {
        MainActivity activity = start();
        assertTrue(cellWidth(activity) < list(activity).getWidth());
        assertLayoutItem(activity, "Single column", R.drawable.ic_single_layout);

        activity.findViewById(R.id.photo_view_layout_default).performClick();
        until(() -> cellWidth(activity) == list(activity).getWidth());
        assertLayoutItem(activity, "Multiple columns", R.drawable.ic_multi_layout);

        // A restart: the activity goes, the application builds a new component.
        ExploreTest.sController.pause().stop().destroy();
        ((WallpaperApplication) activity.getApplication()).onCreate();
        MainActivity restarted = start();
        until(() -> list(restarted).getChildCount() > 0);
        assertEquals(list(restarted).getWidth(), cellWidth(restarted));
        assertLayoutItem(restarted, "Multiple columns", R.drawable.ic_multi_layout);
    }

    static float arrow(MainActivity activity) throws Exception {
        return drawerRow(activity, "Categories").findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_badge).getRotation();
    }

    static EditText input(MainActivity activity) {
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
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    static List<String> texts(MainActivity activity) {
        List<String> texts = new java.util.ArrayList<>();
        TestHost.texts(list(activity), texts);
        return texts;
    }

    static int cellWidth(MainActivity activity) {
        return list(activity).getChildAt(0).getWidth();
    }

    static void assertLayoutItem(MainActivity activity, String title, int icon) {
        MenuItem item = menu(activity).findItem(R.id.photo_view_layout_default);
        assertEquals(title, item.getTitle().toString());
        assertEquals(icon, shadowOf(item.getIcon()).getCreatedFromResId());
    }
}
