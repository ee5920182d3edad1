package com.rey.wallpaper;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.rey.common.util.ViewUtil;
import com.rey.feature.photo.PhotoListAdapter;
import com.rey.feature.photo.item.PhotoItem;
import com.rey.stub.UnsplashServer;
import com.rey.wallpaper.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 and J2: MainActivity starts on Explore with the stand-in's first page, pages on, refreshes and
 * retries. The helpers serve the other photo screen tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    static ActivityController<MainActivity> sController;

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Before
    public void clearPhotoCache() {
        clearCache();
    }

    @After
    public void restoreServer() throws Exception {
        web().setDispatcher(TestHost.server());
    }

    @Test
    public void startsOnExploreWithTheStandInsFirstPage() throws Exception {
        List<String> requests = record();
        MainActivity activity = start();

        assertTrue(activity.getApplication() instanceof WallpaperApplication);
        assertEquals("Wallpapers", activity.getTitle().toString());
        assertEquals("Explore", selected(activity));
        assertEquals(standIn(null).subList(0, 20), ids(activity));
        assertTrue(requests.contains("/photos?page=1&per_page=20"));
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPageAndRefreshKeepsTheList() throws Exception {
        MainActivity activity = start();
        List<String> requests = record();
        List<String> all = standIn(null);
        list(activity).scrollToPosition(list(activity).getAdapter().getItemCount() - 1);
        until(() -> ids(activity).size() == all.size());
        assertEquals(all, ids(activity));
        // The short second page ends paging.
        list(activity).scrollToPosition(list(activity).getAdapter().getItemCount() - 1);
        idle();
        assertFalse(requests.contains("/photos?page=3&per_page=20"));

        list(activity).scrollToPosition(0);
        idle();
        pullToRefresh(activity);
        until(() -> activity.getString(R.string.msg_load_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all, ids(activity));
    }

    @Test
    public void serverErrorShowsTheRetryRowAndATapLoadsAgain() throws Exception {
        web().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        sController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = sController.get();
        until(() -> activity.findViewById(R.id.loading_error_layout) != null
                && activity.findViewById(R.id.loading_error_layout).isShown());
        assertTrue(ids(activity).isEmpty());

        web().setDispatcher(TestHost.server());
        activity.findViewById(R.id.loading_error_layout).performClick();
        until(() -> ids(activity).size() == 20);
        assertEquals(standIn(null).subList(0, 20), ids(activity));
    }

    /**
     * Pages come from the stand-in, not from Paper (one store for the whole run).
     */
    static void clearCache() {
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book("photos").destroy();
        Paper.book("photos_time").destroy();
    }

    /**
     * Launches MainActivity and waits for its first photos.
     */
    static MainActivity start() throws Exception {
        sController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = sController.get();
        until(() -> !ids(activity).isEmpty());
        return activity;
    }

    /**
     * Runs the main looper with the clock moving (animations end) until the condition holds.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (!condition.call());
    }

    static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.photo_list_recycler_view);
    }

    /**
     * Ids of the photos the shown list holds, in order.
     */
    static List<String> ids(Activity activity) throws Exception {
        List<String> ids = new ArrayList<>();
        if (list(activity) == null || list(activity).getAdapter() == null) return ids;
        Field items = PhotoListAdapter.class.getDeclaredField("mItems");
        items.setAccessible(true);
        for (Object item : (List<?>) items.get(list(activity).getAdapter())) {
            if (item instanceof PhotoItem) ids.add(((PhotoItem) item).photo().id());
        }
        return ids;
    }

    /**
     * Ids of the stand-in's photos in file order: all (null), the featured ones or those of a tag.
     */
    static List<String> standIn(String tag) {
        JsonObject data = new Gson().fromJson(new InputStreamReader(UnsplashServer.class
                .getResourceAsStream("unsplash.json"), StandardCharsets.UTF_8), JsonObject.class);
        List<String> ids = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("photos")) {
            JsonObject photo = element.getAsJsonObject();
            if (tag == null || (tag.equals("featured") ? photo.get("featured").getAsBoolean()
                    : photo.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))) {
                ids.add(photo.get("id").getAsString());
            }
        }
        return ids;
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu();
    }

    static List<String> visibleMenu(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu(activity).size(); i++) {
            if (menu(activity).getItem(i).isVisible()) titles.add(menu(activity).getItem(i).getTitle().toString());
        }
        return titles;
    }

    static void back(Activity activity) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static FastAdapter<?> drawer(Activity activity) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        return (FastAdapter<?>) drawer.getAdapter();
    }

    /**
     * The drawer's row of the named item, scrolled into view.
     */
    static View drawerRow(Activity activity, String name) throws Exception {
        RecyclerView drawer = (RecyclerView) activity.findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            Object item = drawer(activity).getItem(i);
            if (item instanceof Nameable && name.equals(((Nameable) item).getName().getText(activity))) {
                drawer.scrollToPosition(i);
                idle();
                return drawer.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("No drawer item " + name);
    }

    static void clickDrawer(Activity activity, String name) throws Exception {
        drawerRow(activity, name).performClick();
        idle();
    }

    static String selected(Activity activity) {
        for (Object item : drawer(activity).getSelectedItems()) {
            return ((Nameable) item).getName().getText(activity);
        }
        return null;
    }

    static MockWebServer web() throws Exception {
        Field server = UnsplashServer.class.getDeclaredField("mServer");
        server.setAccessible(true);
        return (MockWebServer) server.get(TestHost.server());
    }

    /**
     * From now on the stand-in's requests are listed (path and query).
     */
    static List<String> record() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        web().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getPath());
                return TestHost.server().dispatch(request);
            }
        });
        return requests;
    }

    /**
     * Drags the list down far enough to refresh. Robolectric does not run the spinner's view
     * animation, so its end is signalled as a drawn frame would.
     */
    static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.photo_list_refresh_layout);
        long time = SystemClock.uptimeMillis();
        int[] ys = {100, 130, 300, 450, 450};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, action, 160, ys[i], 0));
        }
        assertTrue(layout.isRefreshing());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(ViewUtil.findChildView(layout, ImageView.class));
    }
}
