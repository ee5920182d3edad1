/*
 * Robolectric tests of photo downloading from MainActivity's details screen. A menu action or a
 * notification intent starts DownloadService, which checks storage permission, enqueues a request
 * in the shadow DownloadManager and keeps a pending record in the download_request Paper book
 * under the download id. The tests play the system's part by hand: runDownloadService runs the
 * queued service starts, answer delivers permission results, and complete fetches the file, sets
 * the status and broadcasts completion, which starts the service once more. setUp empties the book
 * and the stored wallpaper, so each test begins with no pending records.
 */
package com.rey.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;

import com.rey.repository.entity.DownloadErrorEvent;
import com.rey.repository.entity.PhotoDownloadRequest;
import com.rey.wallpaper.activity.MainActivity;
import com.rey.wallpaper.activity.PermissionActivity;
import com.rey.wallpaper.service.DownloadService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download a photo / set it as wallpaper from the details menu, through DownloadService over
 * Robolectric's DownloadManager, up to the completion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.ShadowWallpaper.class)
public class DownloadTest {
    /**
     * Both storage permissions, in the order the app must request them; answer asserts this exact
     * array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Robolectric's own WallpaperManager shadow needs an SDK 36 class; this one keeps what is set.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper {
        /**
         * Static, so it persists from one test to the next; setUp resets it to null.
         */
        static byte[] sWallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the whole stream in 8 KB chunks until read reports the end.
            for (int n; (n = data.read(buffer)) > 0; ) out.write(buffer, 0, n);
            sWallpaper = out.toByteArray();
            return 1;
        }
    }

    private Application mApp;
    private MainActivity mActivity;

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Pending records persist in Paper storage across tests, so the book is emptied before
        // each test.
        Paper.book("download_request").destroy();
        ShadowWallpaper.sWallpaper = null;
    }

    @Test
    public void setAsWallpaperDownloadsThePhotoAndSetsItWhenComplete() throws Exception {
        shadowOf(mApp).grantPermissions(STORAGE);
        openDetails();
        menu(R.id.photo_set_wallpaper);
        // With permission already granted, the wallpaper action leads to exactly one service run.
        assertEquals(1, runDownloadService());

        DownloadManager.Request request = shadowOf(downloadManager()).getRequest(0);
        // The destination path of the enqueued request, read back later to compare with what was
        // set as the wallpaper.
        File file = new File(shadowOf(request).getDestination().getPath());
        assertEquals(System.getProperty("wallpaper.unsplash.url") + "images/p01",
                shadowOf(request).getUri().toString());
        assertEquals("Wallpapers_p01.jpg", file.getName());
        // The pending record is stored under the download id as a string, and the first request
        // has id 0.
        assertTrue(Paper.book("download_request").read("0") instanceof PhotoDownloadRequest);

        complete(0, DownloadManager.STATUS_SUCCESSFUL);
        // On success the wallpaper is the downloaded file byte for byte, and the pending record is
        // then removed.
        assertArrayEquals(Files.readAllBytes(file.toPath()), ShadowWallpaper.sWallpaper);
        assertFalse(Paper.book("download_request").contains("0"));
    }

    @Test
    public void storagePermissionIsAskedAndOnlyAGrantDownloads() throws Exception {
        openDetails();
        menu(R.id.photo_download);
        // A denied answer starts no service, so nothing is enqueued.
        answer(mActivity, PackageManager.PERMISSION_DENIED);
        assertEquals(0, runDownloadService());

        menu(R.id.photo_download);
        // The second tap asks again, and granting now leads to exactly one service run and one
        // request.
        answer(mActivity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, runDownloadService());
        assertEquals(1, shadowOf(downloadManager()).getRequestCount());

        // A notification action reaches the service with no activity: PermissionActivity asks;
        // once granted the API's download-tracking address is requested and the photo enqueued.
        MockWebServer api = new MockWebServer();
        api.enqueue(new MockResponse());
        // Port 0 lets the system choose a free port; api.url then gives the full address used as
        // the tracking address below.
        api.start(InetAddress.getLoopbackAddress(), 0);
        // Permissions are revoked, so the service run from the notification intent has to ask for
        // them.
        shadowOf(mApp).denyPermissions(STORAGE);
        Intent save = DownloadService.getDownloadPhotoIntent(mApp, PhotoDownloadRequest.instance("p02",
                System.getProperty("wallpaper.unsplash.url") + "images/p02", api.url("photos/p02/download").toString(),
                new File(mApp.getExternalFilesDir(null), "p02.jpg").getPath(),
                PhotoDownloadRequest.Action.SHOW_COMPLETE, true));
        Robolectric.buildIntentService(DownloadService.class, save).create().handleIntent();
        // With no activity to ask from, the service starts PermissionActivity through the
        // application.
        Intent ask = shadowOf(mApp).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        answer(permission, PackageManager.PERMISSION_GRANTED);
        // Once answered, PermissionActivity finishes and queues a service start, which enqueues
        // the second request.
        assertTrue(permission.isFinishing());
        assertEquals(1, runDownloadService());
        assertEquals(2, shadowOf(downloadManager()).getRequestCount());
        // The tracking address receives a plain GET. It is read with a one-second limit, so a
        // missing request fails the test instead of blocking.
        assertEquals("GET /photos/p02/download HTTP/1.1", api.takeRequest(1, TimeUnit.SECONDS).getRequestLine());
        api.shutdown();
    }

    @Test
    public void pendingPhotoIsNotEnqueuedAgainAndAFailureIsPostedWithoutDialog() throws Exception {
        shadowOf(mApp).grantPermissions(STORAGE);
        List<DownloadErrorEvent> events = errorEvents();
        openDetails();
        menu(R.id.photo_download);
        menu(R.id.photo_download);
        // Both taps start the service, but the second finds the photo already pending and enqueues
        // nothing.
        assertEquals(2, runDownloadService());
        assertEquals(1, shadowOf(downloadManager()).getRequestCount());

        // A failed download posts one error event reporting the DownloadManager as enabled, and
        // shows no dialog.
        complete(0, DownloadManager.STATUS_FAILED);
        assertEquals(1, events.size());
        assertTrue(events.get(0).downloadManagerEnabled());
        assertNull(ShadowDialog.getLatestDialog());

        menu(R.id.photo_download);
        runDownloadService();
        // The request for a plain download shows a notification that stays after completion.
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                shadowOf(shadowOf(downloadManager()).getRequest(1)).getNotificationVisibility());
        complete(1, DownloadManager.STATUS_SUCCESSFUL);
        // After success no pending records remain, nothing was set as the wallpaper for a plain
        // download, and no further error was posted.
        assertTrue(Paper.book("download_request").getAllKeys().isEmpty());
        assertNull(ShadowWallpaper.sWallpaper);
        assertEquals(1, events.size());
    }

    @Test
    public void disabledDownloadManagerShowsDialogThatOpensItsSettings() throws Exception {
        shadowOf(mApp).grantPermissions(STORAGE);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // The downloads provider package is installed and then disabled by the user, and the app
        // detects this before enqueueing anything.
        shadowOf(mApp.getPackageManager()).installPackage(downloads);
        mApp.getPackageManager().setApplicationEnabledSetting(downloads.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        List<DownloadErrorEvent> events = errorEvents();
        openDetails();
        menu(R.id.photo_download);
        runDownloadService();
        assertEquals(0, shadowOf(downloadManager()).getRequestCount());
        // The first posted error event reports the DownloadManager as disabled.
        assertFalse(events.get(0).downloadManagerEnabled());

        // The dialog appears on a later pass of the main looper, so the test waits for it.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the enable button opens the app details settings for the downloads package.
        TestHost.findViewByText(dialog.getWindow().getDecorView(), mApp.getString(R.string.action_enable))
                .performClick();
        Intent settings = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.providers.downloads", settings.getDataString());
    }

    /**
     * Answers the activity's last permission request as the system does, for all it asked.
     */
    private void answer(Activity activity, int result) {
        // The last request must be for both storage permissions in order, or the test fails here.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // The grant is recorded in the shadow before dispatch, so permission checks made in the
        // result callback already see it; a denial changes nothing.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(mApp).grantPermissions(STORAGE);
        // dispatchRequestPermissionsResult is not public, so it is called through reflection. It
        // receives the result intent the system would build, with one result per requested
        // permission.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result})));
    }

    private List<DownloadErrorEvent> errorEvents() {
        List<DownloadErrorEvent> events = new ArrayList<>();
        // Subscribes to the application's event bus before the action, so every DownloadErrorEvent
        // posted afterwards lands in the returned list.
        WallpaperApplication.get(mApp).getComponent().getBus().register(DownloadErrorEvent.class)
                .subscribe(events::add);
        return events;
    }

    /**
     * Opens MainActivity and taps the first photo until its details menu shows.
     */
    private void openDetails() throws Exception {
        mActivity = TestHost.startMainActivity();
        // The click goes to a child view of the first photo row, found by a resource id, and it
        // opens that photo's details.
        TestHost.photoList(mActivity).getChildAt(0).findViewById(2131296364).performClick();
        // The details menu appears asynchronously, so the test waits until the download item is
        // visible.
        TestHost.waitFor(() -> TestHost.toolbarMenu(mActivity).findItem(R.id.photo_download).isVisible());
    }

    private void menu(int id) {
        // performIdentifierAction returns false when no item has the id, so the assertion also
        // checks that the menu holds the item.
        assertTrue(TestHost.toolbarMenu(mActivity).performIdentifierAction(id, 0));
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) mApp.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Runs the DownloadService starts the app made, as Android would; returns how many.
     */
    private int runDownloadService() {
        int count = 0;
        // Drains every started service intent but runs only those addressed to DownloadService;
        // the others are consumed and ignored.
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
                count++;
            }
        }
        // Runs the tasks now due, so work the service posted takes effect before the caller checks
        // the result.
        TestHost.runDueTasks();
        return count;
    }

    /**
     * Does the DownloadManager's part: fetches the file, sets the status, broadcasts completion.
     */
    private void complete(long id, int status) throws Exception {
        DownloadManager.Request request = shadowOf(downloadManager()).getRequest(id);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // The source address is fetched with URL directly, so the file comes from the host
            // server the request points at.
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        shadowOf(request).setStatus(status);
        // Limiting the broadcast to the app's package delivers it to the app's receiver, which
        // queues a service start.
        mApp.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(mApp.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestHost.runDueTasks();
        // Completion handling must lead to exactly one service run.
        assertEquals(1, runDownloadService());
    }
}
