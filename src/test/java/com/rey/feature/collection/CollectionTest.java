/*
 * Drives the collection screens from MainActivity against TestHost's server, reached through a
 * MockWebServer proxy. The proxy records every request path and answers 500 while sFail is set.
 * The proxy's URL replaces the base URL property for the whole class and is swapped back
 * afterwards. Each test resets the flag, the recorded paths and the Paper cache of collections,
 * and the UI tests poll with TestHost.waitFor because loads are asynchronous. The last test calls
 * CollectionPresenter directly with a Recorder view and compares its call log step by step.
 */
package com.rey.feature.collection;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rey.dependency.AppComponent;
import com.rey.feature.collection.item.CollectionItem;
import com.rey.repository.entity.Collection;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.R;
import com.rey.wallpaper.TestHost;
import com.rey.wallpaper.WallpaperApplication;
import com.rey.wallpaper.activity.MainActivity;
import com.rey.wallpaper.screen.CollectionScreen;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.paperdb.Paper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Collections, driven from MainActivity against the Unsplash stand-in, reached through a
 * proxy that can fail on demand; then the presenter's paging and refresh rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /**
     * Synchronized because the proxy's dispatcher thread adds paths while the test thread reads
     * them.
     */
    private static final List<String> PATHS = Collections.synchronizedList(new ArrayList<String>());
    private static MockWebServer sProxy;
    private static String sUrl;
    /**
     * Volatile since the test thread sets it and the proxy's dispatcher thread reads it.
     */
    private static volatile boolean sFail;

    @BeforeClass
    public static void startServers() throws Exception {
        // The server is started first so its URL can be saved and put behind the proxy.
        TestHost.start();
        sUrl = System.getProperty("wallpaper.unsplash.url");
        sProxy = new MockWebServer();
        sProxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                PATHS.add(request.getPath());
                // When not failing, requests are passed unchanged to TestHost's dispatcher, so
                // proxied answers match direct ones.
                return sFail ? new MockResponse().setResponseCode(500) : TestHost.server().dispatch(request);
            }
        });
        // Port 0 lets the system pick a free port on loopback.
        sProxy.start(InetAddress.getLoopbackAddress(), 0);
        // Set before any activity is built, so the app's requests go through the proxy.
        System.setProperty("wallpaper.unsplash.url", sProxy.url("/").toString());
    }

    @AfterClass
    public static void stopProxy() throws Exception {
        // Puts the direct server URL back for classes that run later.
        System.setProperty("wallpaper.unsplash.url", sUrl);
        sProxy.shutdown();
    }

    @Before
    public void clear() {
        sFail = false;
        PATHS.clear();
        // Without cached collections, every test starts with a network load.
        clearCache();
    }

    @Test
    public void collectionList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CollectionListFragment fragment = openCollections(activity);
        RecyclerView list = fragment.mRecyclerView;
        // A first page holds 20 rows, the per_page of the requests.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Collections", activity.getTitle());
        assertEquals(Arrays.asList("Wild Things", "6"), TestHost.texts(list.getChildAt(0)));
        ImageView cover = (ImageView) list.getChildAt(0).findViewById(R.id.item_photo);
        // Waits for a loaded image, not the ColorDrawable placeholder.
        TestHost.waitFor(() -> cover.getDrawable() != null && !(cover.getDrawable() instanceof ColorDrawable));
        // The cover is requested at the screen decorator's image width.
        assertTrue(PATHS.contains("/images/p02?w=" + coverWidth(activity)));

        // Scrolling to the end asks for the second page: the last two collections.
        list.scrollBy(0, 100000);
        // The second page adds two rows: 20 + 2.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertTrue(PATHS.contains("/collections?page=2&per_page=20"));

        // Pull to refresh with unchanged data keeps the rows and says so.
        list.scrollBy(0, -100000);
        // Triggers the refresh listener as the end of the gesture would.
        pull(fragment.mRefreshLayout);
        // The toast is compared with the app's own string, so the test follows its wording.
        String upToDate = activity.getString(2131624111);
        TestHost.waitFor(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, list.getAdapter().getItemCount());
        // The spinner that pull switched on is switched off again once the refresh ends.
        assertFalse(fragment.mRefreshLayout.isRefreshing());
    }

    @Test
    public void openCollection() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CollectionListFragment fragment = openCollections(activity);
        TestHost.waitFor(() -> fragment.mRecyclerView.getAdapter().getItemCount() == 20);
        // The third row, index 2.
        assertEquals(Arrays.asList("City Lines", "6"), TestHost.texts(fragment.mRecyclerView.getChildAt(2)));

        fragment.mRecyclerView.getChildAt(2).findViewById(R.id.item_photo).performClick();
        // Waits until another fragment holds the container and its view exists.
        TestHost.waitFor(() -> current(activity) != fragment && current(activity).getView() != null);
        RecyclerView photos = (RecyclerView) current(activity).getView().findViewById(R.id.photo_list_recycler_view);
        TestHost.waitFor(() -> photos.getAdapter().getItemCount() == 6);
        assertEquals("City Lines", activity.getTitle());
        // Opening a collection requests its photos from page one.
        assertTrue(PATHS.contains("/collections/103/photos?page=1&per_page=20"));

        // Back returns to the list, and the drawer still has Collections as its only selected
        // item.
        activity.onBackPressed();
        TestHost.waitFor(() -> current(activity) instanceof CollectionListFragment);
        assertEquals("Collections", activity.getTitle());
        List<String> selected = new ArrayList<>();
        selected(activity.findViewById(R.id.fl_nav_drawer), selected);
        assertEquals(Arrays.asList("Collections"), selected);
    }

    @Test
    public void loadAndRefreshErrors() throws Exception {
        // Failing from the first request, so the first load ends in the error row.
        sFail = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CollectionListFragment fragment = openCollections(activity);
        RecyclerView list = fragment.mRecyclerView;
        // The error row is then the list's only child.
        TestHost.waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.loading_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(activity.getString(2131624134), activity.getString(2131624132)),
                TestHost.texts(list.getChildAt(0)));
        // Pull to refresh stays off while no rows have loaded.
        assertFalse(fragment.mRefreshLayout.isEnabled());

        // A tap on the error row retries.
        sFail = false;
        // After the failure flag clears, a tap on the error row starts a new load.
        list.getChildAt(0).findViewById(R.id.loading_error_layout).performClick();
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(fragment.mRefreshLayout.isEnabled());

        // A refresh that fails with nothing cached shows the refresh error and keeps the rows and
        // the pull to refresh.
        clearCache();
        sFail = true;
        pull(fragment.mRefreshLayout);
        String refreshError = activity.getString(2131624131);
        TestHost.waitFor(() -> refreshError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(fragment.mRefreshLayout.isEnabled());

        // The loading row goes back to the end, also when rows were added after it.
        CollectionListAdapter adapter = (CollectionListAdapter) list.getAdapter();
        // Loading, then one added row, then loading again: 20 loaded rows plus the added one fill
        // positions 0 to 20, so position 21 is the end, where type 0 is expected.
        adapter.showLoading();
        adapter.addItems(CollectionItem.instance(Collection.instance("c", "t", "d", 1,
                Photo.instance("p", 400, 300, 0, 0, "url", "small", "user", "link", "download", 0))));
        adapter.showLoading();
        assertEquals(0, adapter.getItemViewType(21));
    }

    @Test
    public void presenterPagingAndRefresh() throws Exception {
        // Uses the application's component directly; no activity is involved.
        AppComponent component = WallpaperApplication.get(RuntimeEnvironment.getApplication()).getComponent();
        CollectionPresenter presenter = new CollectionPresenter(component.getUseCaseFactory(),
                component.getSchedulerFactory());
        // 20 is the page size.
        CollectionViewState state = new CollectionViewState(new CollectionScreen("Collections", 100), 20);
        Recorder view = new Recorder();
        presenter.onCreate(state);

        // An empty state loads page one; a full page means more may follow.
        presenter.onAttachView(view);
        // Recorded as "count refresh hasMore": 20 rows, no refresh, more expected because the page
        // was full.
        view.await("loading", "20 false true");
        assertEquals(1, state.getPageCount());
        assertTrue(PATHS.contains("/collections?page=1&per_page=20"));

        // The next page is the count of held pages; a short page ends the list.
        presenter.loadMoreCollections();
        // Page two returns 2 rows, fewer than 20, so hasMore is false.
        view.await("loading", "2 false false");
        assertEquals(2, state.getPageCount());

        // Refresh: an unchanged first page replaces nothing.
        presenter.refreshCollections();
        // "done true" reports that the first page equals the held rows.
        view.await("refreshing", "done true");
        assertEquals(22, state.getItems().length);

        // Reattaching replays the held rows without a request.
        presenter.onDetachView();
        // Request count before reattaching, to show no new request follows.
        int requests = PATHS.size();
        presenter.onAttachView(view);
        // No loading call: the 22 held rows are replayed with refresh true.
        view.await("22 true true");
        assertEquals(requests, PATHS.size());

        // A first page that differs from the held rows replaces them all.
        CollectionItem[] items = state.getItems();
        state.clearItems();
        // With the first two rows swapped, (items[0], items[1]) no longer matches while items[1]
        // alone does, so the comparison goes by position from the first row.
        state.addItems(items[1], items[0]);
        assertFalse(state.isSameCollections(items[0].collection(), items[1].collection()));
        assertTrue(state.isSameCollections(items[1].collection()));
        presenter.refreshCollections();
        // The refresh reports a difference, then replaces all rows with the served first page of
        // 20; the second page is dropped.
        view.await("refreshing", "done false", "20 true true");
        assertEquals(Arrays.asList(items).subList(0, 20), Arrays.asList(state.getItems()));
    }

    /**
     * Records the presenter's calls of its view.
     */
    static class Recorder implements CollectionContract.View {
        /**
         * Synchronized since the presenter may call the view from another thread than the test's.
         */
        final List<String> mCalls = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Waits for at least as many calls as expected, requires an exact match, then clears the
         * log for the next step.
         */
        void await(String... calls) throws Exception {
            TestHost.waitFor(() -> mCalls.size() >= calls.length);
            assertEquals(Arrays.asList(calls), new ArrayList<>(mCalls));
            mCalls.clear();
        }

        @Override
        public void showLoading() {
            mCalls.add("loading");
        }

        @Override
        public void showLoadingError(Throwable throwable) {
            mCalls.add("loading error");
        }

        @Override
        public void showRefreshing() {
            mCalls.add("refreshing");
        }

        @Override
        public void showRefreshingDone(boolean same) {
            mCalls.add("done " + same);
        }

        @Override
        public void showRefreshingError(Throwable throwable) {
            mCalls.add("refresh error");
        }

        @Override
        public void showNewItems(CollectionItem[] items, boolean refresh, boolean hasMore) {
            // Format that await compares against: row count, refresh flag and hasMore flag.
            mCalls.add(items.length + " " + refresh + " " + hasMore);
        }
    }

    static void clearCache() {
        Paper.book("collections").destroy();
        Paper.book("collections_time").destroy();
    }

    static int coverWidth(MainActivity activity) {
        // The width used in cover image request URLs.
        return activity.getComponent().getScreenDecorator().getImageWidth();
    }

    static Fragment current(MainActivity activity) {
        // The fragment currently in the main container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * Taps the drawer's Collections item and returns the screen it opens.
     */
    static CollectionListFragment openCollections(MainActivity activity) throws Exception {
        // Finds the drawer item by its text.
        TestHost.clickViewWithText(activity.findViewById(R.id.fl_nav_drawer), "Collections");
        TestHost.waitFor(() -> current(activity) instanceof CollectionListFragment
                && current(activity).getView() != null);
        return (CollectionListFragment) current(activity);
    }

    /**
     * Pull to refresh: the end of the gesture, which SwipeRefreshLayout reports to its listener
     * (its spinner animation does not run under Robolectric).
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener field is private, so reflection reads it; refreshing is set first as a real
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Depth first; a selected view's texts are collected and its children are not searched
     * further.
     */
    static void selected(View view, List<String> out) {
        if (view.isSelected()) {
            TestHost.texts(view, out);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                selected(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
