/*
 * Checks the update dialog MainActivity shows, driven by the update setting in this class's copy
 * of the sample database. writeUpdate rewrites that setting before each activity start, so every
 * check must write first and then open a fresh activity through showDialog. The OK path without
 * force is followed past the dialog: the started DownloadService is run by hand and the
 * DownloadManager request it queues is inspected.
 */
package com.rey.wallpaper;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rey.repository.entity.AppDownloadRequest;
import com.rey.wallpaper.activity.MainActivity;
import com.rey.wallpaper.service.DownloadService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update dialog that MainActivity shows from the update setting in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The file TestHost.start() copied for this class; writeUpdate edits it in place, so each test
     * sees the last setting any earlier one wrote.
     */
    private static File sDatabase;
    private Application mApp;

    @BeforeClass
    public static void startServers() throws Exception {
        sDatabase = TestHost.start();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Cleared so that the read of key "0" at the end of the OK test can only find a request
        // made in that test.
        Paper.book("download_request").destroy();
    }

    @Test
    public void okWithoutStoreDownloadsTheApk() throws Exception {
        String apk = System.getProperty("wallpaper.unsplash.url") + "files/wallpaper-1.2.6.apk";
        // Version code 150010206 gives versionName "1.2." + 150010206 % 100 = "1.2.6", the number
        // the dialog text and the apk name carry.
        writeUpdate(150010206, apk, false);
        // Robolectric then fails any activity start that no installed activity resolves.
        shadowOf(mApp).checkActivities(true);
        Dialog dialog = showDialog();
        assertNotNull(TestHost.findViewByText(dialog.getWindow().getDecorView(), "Version 1.2.6 is out. Update now?"));

        TestHost.findViewByText(dialog.getWindow().getDecorView(), mApp.getString(R.string.action_ok)).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(mApp).getNextStartedService();
        while (intent.getComponent() == null) intent = shadowOf(mApp).getNextStartedService();
        // Runs the service's work on the test thread, so the request is queued before the next
        // line.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();

        DownloadManager manager = (DownloadManager) mApp.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(apk, shadowOf(request).getUri().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Wallpapers_1.2.6.apk").getPath(), shadowOf(request).getDestination().getPath());
        assertTrue(Paper.book("download_request").read("0") instanceof AppDownloadRequest);
    }

    @Test
    public void forcedDialogStaysOptionalOneClosesOnLaterOlderShowsNothing() throws Exception {
        writeUpdate(150010206, null, true);
        // With force set the dialog can't be cancelled and hides Later.
        Dialog dialog = showDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertLater(dialog, false);
        TestHost.findViewByText(dialog.getWindow().getDecorView(), mApp.getString(R.string.action_ok)).performClick();
        assertEquals("market://details?id=com.rey.wallpaper",
                shadowOf(mApp).getNextStartedActivity().getDataString());

        writeUpdate(150010206, null, false);
        dialog = showDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertLater(dialog, true);
        TestHost.findViewByText(dialog.getWindow().getDecorView(), mApp.getString(R.string.action_later))
                .performClick();
        // Moves the clock a second so the dismissal posted by the click can run.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());

        // 150010205 is a lower code than the one just shown, and opening MainActivity with it must
        // show no dialog at all.
        writeUpdate(150010205, null, false);
        // Drops dialogs from the earlier activities, so only one shown by this start would count.
        ShadowDialog.reset();
        TestHost.startMainActivity();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void assertLater(Dialog dialog, boolean shown) {
        View later = TestHost.findViewByText(dialog.getWindow().getDecorView(), "Later");
        // A Later view that is absent counts the same as one that is not visible.
        assertEquals(shown, later != null && later.getVisibility() == View.VISIBLE);
    }

    /**
     * Opens MainActivity and returns the update dialog it shows.
     */
    private Dialog showDialog() throws Exception {
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // waitFor keeps idling the main looper until a dialog is showing, failing after ten
        // seconds.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void writeUpdate(int versionCode, String file, boolean force) throws Exception {
        // The whole file is parsed, edited as a tree and written back, so every other setting
        // keeps its value.
        JsonObject root = new Gson().fromJson(new String(Files.readAllBytes(sDatabase.toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        JsonObject update = root.getAsJsonObject("setting").getAsJsonObject("update");
        update.addProperty("versionCode", versionCode);
        update.addProperty("versionName", "1.2." + (versionCode % 100));
        update.addProperty("file", file);
        update.addProperty("force", force);
        Files.write(sDatabase.toPath(), new Gson().toJson(root).getBytes(StandardCharsets.UTF_8));
    }
}
