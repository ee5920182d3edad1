package com.rey.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.rey.domain.UseCaseFactory;
import com.rey.feature.photo.viewholder.PhotoItemViewHolder;
import com.rey.wallpaper.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J11: the purchase check stays in force. With no store here the billing library leaves the user
 * unpaid; only a purchase it reports stores pro, which turns on the pro screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProTest {
    private static final List<String> UNPAID = Arrays.asList("Wallpapers", "Explore", "Featured",
            "Collections", "Categories", "Upgrade to Pro", "About", "Feedback");

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Test
    public void unpaidUpgradeLeavesDrawerUnpaid() throws Exception {
        MainActivity activity = start();
        TestHost.waitFor(() -> hasAd(activity));
        assertEquals(UNPAID, drawer(activity));

        clickDrawer(activity, "Upgrade to Pro");
        idle();

        assertFalse(useCases().getProFeatureSetting().get());
        assertEquals(UNPAID, drawer(activity));
        assertEquals(View.GONE, heartVisibility(activity));
        openDetails(activity, 0);
        assertFalse(menu(activity).findItem(R.id.photo_favorite).isVisible());
    }

    @Test
    public void onlyAPurchaseOfProReportedByBillingStoresPro() throws Exception {
        MainActivity activity = start();
        TestHost.waitFor(() -> hasAd(activity));
        activity.onProductPurchased("com.rey.wallpaper.other", null);
        // Billing keeps no purchase of pro here.
        activity.onPurchaseHistoryRestored();
        Thread.sleep(300);
        idle();
        assertFalse(useCases().getProFeatureSetting().get());
        assertEquals(UNPAID, drawer(activity));

        activity.onProductPurchased("com.rey.wallpaper.pro", null);
        TestHost.waitFor(() -> drawer(activity).contains("Favorite"));

        assertTrue(useCases().getProFeatureSetting().get());
        assertEquals(Arrays.asList("Wallpapers", "Explore", "Featured", "Favorite", "Collections",
                "Categories", "About", "Feedback"), drawer(activity));
        TestHost.waitFor(() -> heartVisibility(activity) == View.VISIBLE && !hasAd(activity));
        openDetails(activity, 0);
        assertTrue(menu(activity).findItem(R.id.photo_favorite).isVisible());
    }

    static UseCaseFactory useCases() {
        return WallpaperApplication.get(RuntimeEnvironment.getApplication()).getComponent().getUseCaseFactory();
    }

    static void idle() throws Exception {
        TestHost.waitFor(() -> true);
    }

    /**
     * Opens MainActivity and waits for the first page of Explore.
     */
    static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() > 1);
        return activity;
    }

    static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.photo_list_recycler_view);
    }

    static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu();
    }

    static List<String> drawer(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        TestHost.texts(activity.findViewById(R.id.fl_nav_drawer), texts);
        return texts;
    }

    static void clickDrawer(MainActivity activity, String name) throws Exception {
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.material_drawer_recycler_view);
        for (int i = 0; i < items.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            TestHost.texts(items.getChildAt(i), texts);
            if (texts.contains(name)) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No drawer item " + name);
    }

    /**
     * The visibility all shown photo rows give their heart.
     */
    static int heartVisibility(MainActivity activity) {
        RecyclerView list = list(activity);
        int visibility = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!(list.getChildViewHolder(list.getChildAt(i)) instanceof PhotoItemViewHolder)) continue;
            int v = list.getChildAt(i).findViewById(R.id.item_favorite_button).getVisibility();
            assertTrue("rows differ", visibility == -1 || visibility == v);
            visibility = v;
        }
        return visibility;
    }

    static boolean hasAd(MainActivity activity) {
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItemViewType(i) < 0) return true;
        return false;
    }

    /**
     * Taps the photo of a row and waits for the details menu.
     */
    static void openDetails(MainActivity activity, int row) throws Exception {
        list(activity).getChildAt(row).findViewById(R.id.item_photo).performClick();
        TestHost.waitFor(() -> menu(activity).findItem(R.id.photo_share).isVisible());
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
