/*
 * Robolectric tests of the explore list in MainActivity against the shared mock web server from
 * TestHost. Each test starts with an empty photo cache, and restoreServer puts back the default
 * dispatcher because some tests swap in a failing one. The tests drive the list by scrolling, by
 * the pull gesture in pullToRefresh and by taps. They advance the clock until the list or a toast
 * reaches the expected state, then compare photo ids and requested paths.
 */
package com.rey.wallpaper;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rey.common.util.ViewUtil;
import com.rey.feature.photo.PhotoContract;
import com.rey.feature.photo.PhotoListAdapter;
import com.rey.feature.photo.item.PhotoItem;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.activity.MainActivity;
import com.rey.wallpaper.widget.FlowLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.rey.wallpaper.TestHost.advanceClockUntil;
import static com.rey.wallpaper.TestHost.photoIds;
import static com.rey.wallpaper.TestHost.photoList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MainActivity starts on Explore with the stand-in's first page, pages on, refreshes and
 * retries.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Before
    public void clearPhotoCache() {
        // Without this, a page cached by an earlier test would be shown without any request being
        // made.
        TestHost.clearPhotoCache();
    }

    @After
    public void restoreServer() throws Exception {
        // If a test swapped the dispatcher, every later request would otherwise keep failing.
        TestHost.mockWebServer().setDispatcher(TestHost.server());
    }

    @Test
    public void startsOnExploreWithTheStandInsFirstPage() throws Exception {
        // Recording starts before the activity, so the first page request is captured.
        List<String> requests = TestHost.recordRequests();
        MainActivity activity = TestHost.startMainActivity();

        assertTrue(activity.getApplication() instanceof WallpaperApplication);
        assertEquals("Wallpapers", activity.getTitle().toString());
        assertEquals("Explore", TestHost.selectedDrawerItem(activity));
        // The first page holds 20 photos, matching per_page=20 in the request.
        assertEquals(TestHost.standInPhotoIds(null).subList(0, 20), photoIds(activity));
        assertTrue(requests.contains("/photos?page=1&per_page=20"));
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPageAndRefreshKeepsTheList() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        List<String> requests = TestHost.recordRequests();
        List<String> all = TestHost.standInPhotoIds(null);
        photoList(activity).scrollToPosition(photoList(activity).getAdapter().getItemCount() - 1);
        // Scrolling to the last item triggers the next page, and the clock advances until every
        // photo is listed.
        advanceClockUntil(() -> photoIds(activity).size() == all.size());
        assertEquals(all, photoIds(activity));
        // The short second page ends paging.
        photoList(activity).scrollToPosition(photoList(activity).getAdapter().getItemCount() - 1);
        // Half a second is enough for a page request to be sent, so its absence shows that paging
        // has stopped.
        TestHost.advanceClockHalfASecond();
        assertFalse(requests.contains("/photos?page=3&per_page=20"));

        photoList(activity).scrollToPosition(0);
        // The list goes back to the top first, because a pull only refreshes when the child cannot
        // scroll further up.
        TestHost.advanceClockHalfASecond();
        pullToRefresh(activity);
        // Refresh ends with the load-done toast, and the list is the same as before, with no
        // duplicates.
        advanceClockUntil(() -> activity.getString(R.string.msg_load_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all, photoIds(activity));
    }

    @Test
    public void serverErrorShowsTheRetryRowAndATapLoadsAgain() throws Exception {
        TestHost.mockWebServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails with status 500, so the first page load fails.
                return new MockResponse().setResponseCode(500);
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        advanceClockUntil(() -> activity.findViewById(R.id.loading_error_layout) != null
                && activity.findViewById(R.id.loading_error_layout).isShown());
        assertTrue(photoIds(activity).isEmpty());
        // The lone error row fills the list: the scroll range is the list's own height.
        assertEquals(photoList(activity).getHeight(), photoList(activity).computeVerticalScrollRange());

        // The failing dispatcher is kept for the refresh check below.
        Dispatcher failing = TestHost.mockWebServer().getDispatcher();
        TestHost.mockWebServer().setDispatcher(TestHost.server());
        // Tapping the error row retries the load against the restored server.
        activity.findViewById(R.id.loading_error_layout).performClick();
        advanceClockUntil(() -> photoIds(activity).size() == 20);
        assertEquals(TestHost.standInPhotoIds(null).subList(0, 20), photoIds(activity));

        // A failed refresh keeps the photos and the pull to refresh.
        TestHost.clearPhotoCache();
        // The cache was cleared just before, so the refresh has to reach the failing server.
        TestHost.mockWebServer().setDispatcher(failing);
        pullToRefresh(activity);
        advanceClockUntil(() -> activity.getString(R.string.msg_load_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, photoIds(activity).size());
        // The refresh layout stays enabled after the failure, so another pull can be made.
        assertTrue(activity.findViewById(R.id.photo_list_refresh_layout).isEnabled());

        // The loading row goes back to the end, also when photos were added after it.
        PhotoListAdapter adapter = (PhotoListAdapter) photoList(activity).getAdapter();
        List<Photo> photos = TestHost.listedPhotos(activity);
        // Builds the rows by hand: clear, a loading row, two photos added after it, then an error.
        adapter.clearItems();
        adapter.showLoading();
        adapter.addItems(PhotoItem.instance(photos.get(0)), PhotoItem.instance(photos.get(1)));
        adapter.showError(PhotoContract.Error.LOAD_PHOTO);
        // Position 2 is the row after the two photos, and its view type must be 0.
        assertEquals(0, adapter.getItemViewType(2));
    }

    @Test
    public void layoutManagerKeepsAScrollAskedBeforeLayoutAndTakesANewRatioLookup() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        RecyclerView list = photoList(activity);
        FlowLayoutManager manager = (FlowLayoutManager) list.getLayoutManager();
        // A scroll asked for right after the adapter is set waits for the first layout.
        list.setAdapter(list.getAdapter());
        // Position 15 is beyond the first screen, so it is only reached if the scroll is kept
        // until layout.
        list.scrollToPosition(15);
        TestHost.advanceClockHalfASecond();
        assertTrue(manager.findLastVisiblePosition() >= 15);

        // A new lookup replaces the ratios already laid out: the photos become square.
        manager.setRatioSizeLookup(position -> 1f);
        // Half a second lets the layout pass with the new lookup run.
        TestHost.advanceClockHalfASecond();
        // A ratio of 1 gives the first child a width equal to its height.
        assertEquals(list.getChildAt(0).getWidth(), list.getChildAt(0).getHeight());
    }

    /**
     * Drags the list down far enough to refresh. Robolectric does not run the spinner's view
     * animation, so its end is signalled as a drawn frame would.
     */
    static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.photo_list_refresh_layout);
        long time = SystemClock.uptimeMillis();
        // Y positions for one down, three moves and one up. The 350-pixel drag from 100 to 450 is
        // far enough to start refreshing, as the assertion below checks.
        int[] ys = {100, 130, 300, 450, 450};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart at x 160 and share one down time, as in a real gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, action, 160, ys[i], 0));
        }
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is protected on View, so it is called through reflection on the spinner,
        // the layout's ImageView child, to finish starting the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(ViewUtil.findChildView(layout, ImageView.class));
    }
}
