/*
 * Checks that pro depends on a reported purchase: with no store, upgrading leaves the drawer,
 * hearts and details menu of an unpaid user, and ads stay. Only a purchase of the app's pro
 * product stores pro, after which the drawer gains Favorite, loses Upgrade, hearts show and ad
 * rows go. The helpers read the drawer texts, the shared heart visibility of the photo rows and
 * whether any ad row is present.
 */
package com.rey.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rey.feature.photo.viewholder.PhotoItemViewHolder;
import com.rey.wallpaper.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The purchase check stays in force. With no store here the billing library leaves the user
 * unpaid; only a purchase it reports stores pro, which turns on the pro screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProTest {
    /**
     * An unpaid drawer has "Upgrade to Pro" and no "Favorite".
     */
    private static final List<String> UNPAID = Arrays.asList("Wallpapers", "Explore", "Featured",
            "Collections", "Categories", "Upgrade to Pro", "About", "Feedback");

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Test
    public void unpaidUpgradeLeavesDrawerUnpaid() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        // An ad row appears only after the list and its ad settings have loaded, so waiting for
        // one means the screen is ready.
        TestHost.waitFor(() -> hasAd(activity));
        assertEquals(UNPAID, drawer(activity));

        TestHost.clickDrawer(activity, "Upgrade to Pro");
        TestHost.runDueTasks();

        // The upgrade attempt leaves the stored pro setting false.
        assertFalse(TestHost.useCases().getProFeatureSetting().get());
        assertEquals(UNPAID, drawer(activity));
        assertEquals(View.GONE, heartVisibility(activity));
        TestHost.openDetails(activity, 0);
        assertFalse(TestHost.toolbarMenu(activity).findItem(R.id.photo_favorite).isVisible());
    }

    @Test
    public void onlyAPurchaseOfProReportedByBillingStoresPro() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        TestHost.waitFor(() -> hasAd(activity));
        // A purchase of another product id is ignored.
        activity.onProductPurchased("com.rey.wallpaper.other", null);
        // Billing keeps no purchase of pro here.
        activity.onPurchaseHistoryRestored();
        // The real-time sleep gives the restore's background work time to finish before due tasks
        // run and the setting is read.
        Thread.sleep(300);
        TestHost.runDueTasks();
        assertFalse(TestHost.useCases().getProFeatureSetting().get());
        assertEquals(UNPAID, drawer(activity));

        activity.onProductPurchased("com.rey.wallpaper.pro", null);
        TestHost.waitFor(() -> drawer(activity).contains("Favorite"));

        assertTrue(TestHost.useCases().getProFeatureSetting().get());
        assertEquals(Arrays.asList("Wallpapers", "Explore", "Featured", "Favorite", "Collections",
                "Categories", "About", "Feedback"), drawer(activity));
        // Hearts and ads update asynchronously once pro is stored.
        TestHost.waitFor(() -> heartVisibility(activity) == View.VISIBLE && !hasAd(activity));
        TestHost.openDetails(activity, 0);
        assertTrue(TestHost.toolbarMenu(activity).findItem(R.id.photo_favorite).isVisible());
    }

    static List<String> drawer(MainActivity activity) {
        return TestHost.texts(activity.findViewById(R.id.fl_nav_drawer));
    }

    /**
     * The visibility all shown photo rows give their heart.
     */
    static int heartVisibility(MainActivity activity) {
        RecyclerView list = TestHost.photoList(activity);
        // -1 is returned when no photo row is shown.
        int visibility = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows that are not photos, such as ads, carry no heart and are skipped.
            if (!(list.getChildViewHolder(list.getChildAt(i)) instanceof PhotoItemViewHolder)) continue;
            int v = list.getChildAt(i).findViewById(R.id.item_favorite_button).getVisibility();
            // Every photo row must agree; the first differing row fails with "rows differ".
            assertTrue("rows differ", visibility == -1 || visibility == v);
            visibility = v;
        }
        return visibility;
    }

    static boolean hasAd(MainActivity activity) {
        RecyclerView.Adapter adapter = TestHost.photoList(activity).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItemViewType(i) < 0) return true;
        return false;
    }
}
