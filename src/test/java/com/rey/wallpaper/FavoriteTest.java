/*
 * Exercises favorites end to end through MainActivity: hearts on list rows and in the details
 * toolbar, the Favorite drawer screen, export and import through the file picker and WorkService,
 * and a malformed import file. Each test starts with a pro user and both Paper favorite books
 * emptied, so stored ids and heart states come only from that test's taps. The helpers read the
 * store back through the app's use cases, read the selected state of each shown heart, and drive
 * the picker. pick must follow the menu action that launched the picker, because it consumes the
 * next activity started for a result.
 */
package com.rey.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.rey.common.util.ViewUtil;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.activity.MainActivity;
import com.rey.wallpaper.service.WorkService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.paperdb.Paper;

import static com.rey.wallpaper.TestHost.clickDrawer;
import static com.rey.wallpaper.TestHost.photoList;
import static com.rey.wallpaper.TestHost.toolbarMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favorites and their export / import, driven by a pro user (stored through the app's
 * own setting use case) from MainActivity, the file picker and WorkService.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once for the class, before any test starts MainActivity.
        TestHost.start();
    }

    @Before
    public void proWithoutFavorites() {
        // Paper must be initialised before books can be destroyed; clearing both the photo and the
        // time book empties the favorite list whatever ran before.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book("favorite_photo").destroy();
        Paper.book("favorite_time").destroy();
        // get() blocks until pro is stored, so the activity started next already shows hearts and
        // favorite menu items.
        TestHost.useCases().setProFeatureSetting(true).get();
    }

    @Test
    public void proFavoriteThenFavoriteScreenShowsIt() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        // One favorite comes from a list row and the second from the details toolbar, so both
        // entry points are covered.
        heart(activity, 0);
        TestHost.openDetails(activity, 1);
        String credit = TestHost.textOf(activity, R.id.photo_details_credit);
        // The toolbar heart is a custom action view, so its view is clicked rather than the menu
        // item.
        toolbarMenu(activity).findItem(R.id.photo_favorite).getActionView().performClick();
        activity.onBackPressed();
        // Share hides once details close, so this waits for the list to be back before its hearts
        // are read.
        TestHost.waitFor(() -> !toolbarMenu(activity).findItem(R.id.photo_share).isVisible());
        assertEquals(Arrays.asList(true, true), hearts(activity).subList(0, 2));

        clickDrawer(activity, "Favorite");
        // The list reloads asynchronously after the drawer switch, so the title and the row count
        // are both awaited.
        TestHost.waitFor(() -> "Favorite".contentEquals(activity.getTitle()) && hearts(activity).size() == 2);
        assertEquals(Arrays.asList(true, true), hearts(activity));
        // Newest first: the photo favorited last leads.
        TestHost.openDetails(activity, 0);
        // The credit matches the photo favorited from details, which was the last one stored.
        assertEquals(credit, TestHost.textOf(activity, R.id.photo_details_credit));
        assertTrue(toolbarMenu(activity).findItem(R.id.photo_favorite).getActionView().isSelected());
    }

    @Test
    public void exportThenImportIntoEmptyStoreRestoresThemAndRefreshesScreen() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        heart(activity, 0);
        heart(activity, 1);
        clickDrawer(activity, "Favorite");
        TestHost.waitFor(() -> hearts(activity).size() == 2);
        // Stored ids are snapshotted in order; the assertion after the import compares lists, so
        // the order must come back too.
        List<String> favorites = storedIds();

        // Export asks for storage first, then for a folder.
        toolbarMenu(activity).performIdentifierAction(R.id.photo_favorite_export, 0);
        // The request is captured before granting, so its code and permissions can be echoed back
        // to the activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric records the permission prompt as an activity started for a result; consuming
        // it here leaves the picker as the next one for pick.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        grantStorage();
        // Two permissions are requested, so the result array needs two grants in the same order.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A null name accepts the folder the picker opens in, which is external storage, so the
        // export lands at its root.
        pick(activity, FilePickerActivity.MODE_DIR, null);
        File file = new File(Environment.getExternalStorageDirectory(), "favorites.json");
        // WorkService writes the file asynchronously, so the wait ends once the file has content.
        TestHost.waitFor(() -> file.length() > 0);

        // On the Favorite screen an unfavorited row disappears, so the second tap on row 0 reaches
        // the other photo.
        heart(activity, 0);
        heart(activity, 0);
        TestHost.waitFor(() -> storedIds().isEmpty() && hearts(activity).isEmpty());
        // The empty favorite list shows only the empty-state row.
        assertEquals(Arrays.asList("No photos here yet"), TestHost.texts(photoList(activity)));

        // Storage is already granted here, so no permission prompt comes before the picker.
        toolbarMenu(activity).performIdentifierAction(R.id.photo_favorite_import, 0);
        pick(activity, FilePickerActivity.MODE_FILE, "favorites.json");
        TestHost.waitFor(() -> hearts(activity).size() == 2);
        // Equal lists mean the same ids in the same order as before the export.
        assertEquals(favorites, storedIds());
        assertEquals(Arrays.asList(true, true), hearts(activity));
    }

    @Test
    public void unfavoriteRemovesRowOnlyOnFavoriteScreenAndEventsReachOtherScreens() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        heart(activity, 0);
        heart(activity, 1);
        heart(activity, 2);
        // The adapter count is taken before unfavoriting, to show that Explore keeps the row.
        int rows = photoList(activity).getAdapter().getItemCount();
        heart(activity, 2);
        // The store changes first; the event reaches the rows after it.
        TestHost.waitFor(() -> storedIds().size() == 2 && !hearts(activity).get(2));
        // Outside the Favorite screen an unfavorited photo stays in the list; only its heart
        // changes.
        assertEquals(rows, photoList(activity).getAdapter().getItemCount());
        assertEquals(Arrays.asList(true, true, false), hearts(activity).subList(0, 3));

        clickDrawer(activity, "Favorite");
        TestHost.waitFor(() -> "Favorite".contentEquals(activity.getTitle()) && hearts(activity).size() == 2);
        // Row 0 is the newest: Explore's row 1.
        heart(activity, 0);
        // Both the store and the Favorite list shrink to one, so that photo's row is gone.
        TestHost.waitFor(() -> storedIds().size() == 1 && hearts(activity).size() == 1);
        assertEquals(Arrays.asList(true), hearts(activity));

        clickDrawer(activity, "Explore");
        // More than three rows means Explore has reloaded its page. Explore's row 0 is the only
        // favorite left, because its row 1 was removed on the Favorite screen.
        TestHost.waitFor(() -> hearts(activity).size() > 3);
        assertEquals(Arrays.asList(true, false, false), hearts(activity).subList(0, 3));
    }

    @Test
    public void unreadableImportFileImportsNothingAndSaysSo() throws Exception {
        MainActivity activity = TestHost.startMainActivity();
        heart(activity, 0);
        clickDrawer(activity, "Favorite");
        TestHost.waitFor(() -> hearts(activity).size() == 1);
        // The file holds unparsable JSON. Storage is granted before the menu action, so no
        // permission prompt comes before the picker.
        Files.write(new File(Environment.getExternalStorageDirectory(), "bad.json").toPath(), "{no".getBytes());
        grantStorage();

        toolbarMenu(activity).performIdentifierAction(R.id.photo_favorite_import, 0);
        pick(activity, FilePickerActivity.MODE_FILE, "bad.json");
        // The import fails asynchronously, so the test waits for any toast before reading its
        // text.
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.msg_import_error), ShadowToast.getTextOfLatestToast());
        // A failed import leaves the existing favorite untouched.
        assertEquals(1, storedIds().size());
        assertEquals(Arrays.asList(true), hearts(activity));
    }

    static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        // Ids come back in the order the use case returns them, and the tests compare them as
        // ordered lists.
        for (Photo photo : TestHost.useCases().getFavoritePhotos(0, 100, 0).get()) ids.add(photo.id());
        return ids;
    }

    static void grantStorage() {
        // Both storage permissions are granted on the application's shadow, so the app's later
        // checks see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Taps the heart of a shown row.
     */
    static void heart(MainActivity activity, int row) throws Exception {
        photoList(activity).getChildAt(row).findViewById(R.id.item_favorite_button).performClick();
        // Running due tasks lets the work scheduled by the click finish before the caller reads
        // the store or the rows.
        TestHost.runDueTasks();
    }

    /**
     * The selected state of the hearts of the shown photo rows.
     */
    static List<Boolean> hearts(MainActivity activity) {
        List<Boolean> hearts = new ArrayList<>();
        for (int i = 0; i < photoList(activity).getChildCount(); i++) {
            View heart = photoList(activity).getChildAt(i).findViewById(R.id.item_favorite_button);
            // Rows without a heart, such as the empty-state row, are skipped, so the list has one
            // entry per photo row.
            if (heart != null) hearts.add(heart.isSelected());
        }
        return hearts;
    }

    /**
     * Runs the picker MainActivity started in the given mode: picks the named file, or with null
     * the open folder; hands its result back, then runs the WorkService that result started.
     */
    static void pick(MainActivity activity, int mode, String name) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extra is read with -1 as the default, so an intent without a mode fails this check.
        assertEquals(mode, intent.getIntExtra(FilePickerActivity.EXTRA_MODE, -1));
        // The picker is built from the exact intent MainActivity sent, so it opens in the
        // requested mode and folder.
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        if (name == null) {
            // In folder mode the first Button in the window is the one that accepts the open
            // folder.
            ViewUtil.findFirstView(picker.getWindow().getDecorView(), Button.class).performClick();
        } else {
            ListView files = ViewUtil.findFirstView(picker.getWindow().getDecorView(), ListView.class);
            int i = 0;
            while (!name.equals(files.getAdapter().getItem(i))) i++;
            shadowOf(files).performItemClick(i);
        }
        // A pick must make the picker finish before its result is forwarded.
        assertTrue(picker.isFinishing());
        // The result goes back with the original request intent, so MainActivity matches it to its
        // pending request.
        shadowOf(activity).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent service = application.getNextStartedService();
        // The billing library's bind comes first.
        while (service.getComponent() == null) service = application.getNextStartedService();
        // startCommand runs the service's work for the intent the result started.
        Robolectric.buildService(WorkService.class, service).create().startCommand(0, 1);
    }
}
