/*
 * Checks the photo details screen reached by tapping an Explore photo: its credit, size, full
 * image, credit link, share intent, the fling that closes it and zooming a tall photo. Each test
 * clears the photo cache and starts a fresh MainActivity. Touch input is synthesised by fling and
 * doubleTap, which send timed MotionEvents to the view and then advance the clock so gestures and
 * animations settle before the test's assertions.
 */
package com.rey.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.customtabs.CustomTabsIntent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rey.wallpaper.activity.MainActivity;
import com.rey.wallpaper.widget.ZoomableLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rey.wallpaper.TestHost.advanceClockUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo details and share, from a tap on Explore's first photo (the stand-in's p01 by
 * anna_berg, 4000 x 3000).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Before
    public void clearPhotoCache() {
        // Clearing the cache before each test makes photos and details load from the server again.
        TestHost.clearPhotoCache();
    }

    @Test
    public void tapShowsDetailsAndFullImageCreditOpensLinkBackCloses() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        openDetails(activity);

        assertEquals("by anna_berg", TestHost.textOf(activity, R.id.photo_details_credit));
        assertEquals("4000 x 3000", TestHost.textOf(activity, R.id.photo_details_size));
        // The details screen shows an empty title in place of the app's title.
        assertEquals("", activity.getTitle().toString());
        assertEquals(Arrays.asList("Share", "Download", "Set as wallpaper"), visibleMenu(activity));
        // The full image: the stand-in draws it as wide as getCustomUrl asks.
        ImageView image = (ImageView) activity.findViewById(R.id.photo_details_image);
        // The full image has loaded once its bitmap is as wide as the photo list, not just the
        // smaller list image.
        advanceClockUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()
                == TestHost.photoList(activity).getWidth());

        activity.findViewById(R.id.photo_details_credit).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The credit link is the base URL followed by "@" and the user name.
        assertEquals(System.getProperty("wallpaper.unsplash.url") + "@anna_berg", link.getDataString());
        // The session extra shows the link opens as a Custom Tab, not as a plain browser intent.
        assertTrue(link.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        TestHost.pressBack(activity);
        // After back the title and visible menu return to the Explore list's.
        advanceClockUntil(() -> !activity.findViewById(R.id.photo_details_layout).isShown());
        assertEquals("Wallpapers", activity.getTitle().toString());
        assertEquals(Arrays.asList("Search", "Single column"), visibleMenu(activity));
    }

    @Test
    public void shareOffersThePhotoUrlAsText() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        openDetails(activity);
        TestHost.toolbarMenu(activity).performIdentifierAction(R.id.photo_share, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Share sends plain text made of the base URL, "images/" and the photo id, offered through
        // a chooser.
        assertEquals(System.getProperty("wallpaper.unsplash.url") + "images/p01",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onlyAFastSteepFlingAtScaleOneClosesDetails() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        openDetails(activity);
        ZoomableLayout zoom = (ZoomableLayout) activity.findViewById(R.id.photo_details_zoom_layout);
        View details = activity.findViewById(R.id.photo_details_layout);

        // 300 px over 40 ms is 7500 px/s, fast enough, but at 45 degrees it is not steep enough to
        // close the details.
        fling(zoom, 300, 300, 40);  // 45 degrees
        // This one is steep but slow: 60 px over 120 ms is 500 px/s.
        fling(zoom, 0, 60, 120);    // steep, 500 px/s
        assertTrue(details.isShown());

        doubleTap(zoom);
        // A double tap toggles the scale between 1 and 2, and the animation is awaited.
        advanceClockUntil(() -> zoom.getScale() == 2f);
        // While zoomed in, even a fast vertical fling leaves the details open.
        fling(zoom, 0, 300, 40);
        assertTrue(details.isShown());

        doubleTap(zoom);
        advanceClockUntil(() -> zoom.getScale() == 1f);
        // atan(300 / 60) is about 79 degrees, and 300 px in 40 ms is 7500 px/s, so at scale 1 this
        // fling closes the details.
        fling(zoom, 60, 300, 40);   // about 79 degrees, 7500 px/s
        advanceClockUntil(() -> !details.isShown());
        assertEquals("Wallpapers", activity.getTitle().toString());
    }

    @Test
    public void aTallPhotoPannedAtScaleOneStaysOnScreenWhenZoomed() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        // p03 is 3000 x 4500: at the list's width it is taller than the details view.
        TestHost.photoList(activity).getChildAt(2).findViewById(R.id.item_photo).performClick();
        advanceClockUntil(() -> activity.findViewById(R.id.photo_details_info_layout).isShown());
        ZoomableLayout zoom = (ZoomableLayout) activity.findViewById(R.id.photo_details_zoom_layout);
        View image = activity.findViewById(R.id.photo_details_image);
        // This precondition makes the pan below meaningful: only an image taller than the layout
        // can move vertically.
        assertTrue(image.getHeight() > zoom.getHeight());

        // A slow drag down moves the image down from the centre.
        fling(zoom, 0, 60, 120);
        // The centred top would be (layout height - image height) / 2, which is negative for a
        // tall image, so a larger top means the image moved down.
        assertTrue(image.getTop() > (zoom.getHeight() - image.getHeight()) / 2);
        // Zoomed in, the image keeps its top edge at the layout's top (give or take a pixel).
        doubleTap(zoom);
        advanceClockUntil(() -> zoom.getScale() == 2f);
        // The delta of 1 allows for rounding when the scale is applied.
        assertEquals(0, image.getTop(), 1);
    }

    /**
     * Taps the first photo and waits for its details.
     */
    static void openDetails(MainActivity activity) throws Exception {
        TestHost.photoList(activity).getChildAt(0).findViewById(R.id.item_photo).performClick();
        // The info layout showing marks the end of the details transition.
        advanceClockUntil(() -> activity.findViewById(R.id.photo_details_info_layout).isShown());
    }

    static List<String> visibleMenu(Activity activity) {
        Menu menu = TestHost.toolbarMenu(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, so the list holds only the visible titles, in menu order.
            if (menu.getItem(i).isVisible()) titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    static void fling(View view, int dx, int dy, int millis) throws Exception {
        long time = SystemClock.uptimeMillis();
        // Five events: a down at (100, 100), three moves and an up at (100 + dx, 100 + dy), evenly
        // spaced over millis. For dx 0, dy 60 and millis 120, the moves land at 15, 30 and 45 px
        // at 30, 60 and 90 ms, and the up lands at 60 px at 120 ms.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + millis * i / 4, action,
                    100 + dx * i / 4, 100 + dy * i / 4, 0));
        }
        // Advancing the clock lets any fling or close animation run before the caller's
        // assertions.
        TestHost.advanceClockHalfASecond();
    }

    static void doubleTap(View view) throws Exception {
        long time = SystemClock.uptimeMillis();
        // The loop sends down, up, down, up at (150, 150), 60 ms apart (0, 60, 120 and 180 ms),
        // which reads as a double tap.
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60 * i,
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 150, 150, 0));
        }
        TestHost.advanceClockHalfASecond();
    }
}
