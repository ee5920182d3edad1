/*
 * Runs MuzeiService the way its host triggers it, then checks what it stores in the art source's
 * SharedPreferences and the alarm it schedules. MuzeiSettingActivity is driven to store
 * MuzeiSetting values, which later updates then follow. Each test starts TestHost and empties the
 * photo and favorite books. update cancels earlier alarms first, so assertAlarm sees only the one
 * set by the latest run.
 */
package com.rey.feature.muzei;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.rey.repository.entity.MuzeiSetting;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.R;
import com.rey.wallpaper.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.paperdb.Paper;

import static com.rey.wallpaper.TestHost.useCases;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MuzeiService run as the Muzei stand-in runs it, and MuzeiSettingActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MuzeiTest {
    private Application mApp;
    /**
     * Shadow used to read and clear the alarms the service sets.
     */
    private ShadowAlarmManager mAlarms;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, not once per class.
        TestHost.start();
        // Empties photo and favorite storage, so each update loads from the server and favorites
        // start empty.
        for (String book : new String[]{"photos", "photos_time", "favorite_photo", "favorite_time"}) {
            Paper.book(book).destroy();
        }
        mApp = RuntimeEnvironment.getApplication();
        mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    }

    SharedPreferences artwork() {
        // The preferences the art source writes its published artwork to.
        return mApp.getSharedPreferences("muzei_art_source_WallReyArtSource", Context.MODE_PRIVATE);
    }

    /**
     * Sends the update request the host sends and waits until the source is done with it.
     */
    void update() throws Exception {
        AlarmManager manager = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        // Cancels earlier alarms, so exactly one is expected after this run.
        mAlarms.getScheduledAlarms().forEach(alarm -> manager.cancel(alarm.operation));
        MuzeiService service = Robolectric.buildIntentService(MuzeiService.class).create().get();
        // Start id 1; the service stopping itself marks the end of the update.
        service.onStartCommand(new Intent(mApp, MuzeiService.class), 0, 1);
        TestHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * The one alarm set: its request code (0 scheduled update, 1 retry) and its delay from now.
     */
    void assertAlarm(int requestCode, long delay) {
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
        // Request code 0 is a scheduled update, 1 is a retry.
        assertEquals(requestCode, shadowOf(alarm.operation).getRequestCode());
        // Up to 5000 ms may pass between scheduling and this check.
        assertEquals(System.currentTimeMillis() + delay, alarm.triggerAtTime, 5000);
    }

    MuzeiSettingActivity open() throws Exception {
        MuzeiSettingActivity activity = Robolectric.buildActivity(MuzeiSettingActivity.class).setup().get();
        // Waits until one radio button reflects the loaded setting, so clicks act on the loaded
        // state.
        TestHost.waitFor(() -> activity.mEveryView.isChecked() || activity.mNotChangeView.isChecked());
        return activity;
    }

    /**
     * Waits until the setting is stored and its echo has come back to the screen, as it has by a
     * user's next touch.
     */
    void waitForSaved(MuzeiSetting setting) throws Exception {
        // Checked again after the pause, so the stored value must still hold once the echo has had
        // time to arrive.
        TestHost.waitFor(() -> setting.equals(useCases().getMuzeiSetting().get()));
        Thread.sleep(300);
        TestHost.waitFor(() -> setting.equals(useCases().getMuzeiSetting().get()));
    }

    @Test
    public void updatePublishesStandInPhotoAndSchedulesNext() throws Exception {
        update();
        String token = artwork().getString("token", null);
        // The token is a photo id of the form p plus digits.
        assertTrue(token, token.matches("p\\d+"));
        assertEquals(mApp.getString(R.string.app_name), artwork().getString("title", null));
        assertTrue(artwork().getString("image_uri", null).endsWith("/images/" + token));
        // The user is whatever follows "Photo by ", then checked against the formatted byline.
        String user = artwork().getString("byline", null).substring("Photo by ".length());
        assertEquals(mApp.getString(R.string.muzei_byline, user), artwork().getString("byline", null));
        assertTrue(Intent.parseUri(artwork().getString("view_intent", null), Intent.URI_INTENT_SCHEME)
                .getDataString().endsWith("/@" + user));
        // The saved interval by default: one day.
        assertAlarm(0, TimeUnit.DAYS.toMillis(1));

        // A second update publishes a different photo.
        update();
        assertNotEquals(token, artwork().getString("token", null));

        // A tap on "every" before the setting has arrived is ignored.
        ActivityController<MuzeiSettingActivity> early = Robolectric.buildActivity(MuzeiSettingActivity.class).create();
        early.get().onEveryClick();
        early.destroy();

        // "Do not change" saves time 0: the next update schedules nothing. Favorite is pro only.
        MuzeiSettingActivity activity = open();
        // Without pro there are two sources.
        assertEquals(2, activity.mSourceAdapter.getCount());
        activity.findViewById(R.id.muzei_setting_not_change).performClick();
        // "Do not change" stores time 0 with the explore source and days.
        waitForSaved(MuzeiSetting.instance(MuzeiSetting.Source.EXPLORE, 0, MuzeiSetting.TimeUnit.DAYS));
        update();
        assertEquals(0, mAlarms.getScheduledAlarms().size());
    }

    @Test
    public void proChoosesFavoriteEveryThreeHoursAndServiceUsesIt() throws Exception {
        useCases().setProFeatureSetting(true).get();
        // The sixth photo of the first page becomes the only favorite.
        Photo photo = useCases().getPhotos(0, 20, 0).get()[5];
        useCases().favoritePhoto(photo, System.currentTimeMillis()).get();

        MuzeiSettingActivity activity = open();
        // With pro a third source appears; index 2 is favorite.
        assertEquals(3, activity.mSourceAdapter.getCount());
        activity.mSourceSpinner.setSelection(2);
        // Choosing the source keeps the default interval of one day.
        waitForSaved(MuzeiSetting.instance(MuzeiSetting.Source.FAVORITE, 1, MuzeiSetting.TimeUnit.DAYS));
        // Unit index 0 is hours.
        activity.mUnitSpinner.setSelection(0);
        waitForSaved(MuzeiSetting.instance(MuzeiSetting.Source.FAVORITE, 1, MuzeiSetting.TimeUnit.HOURS));
        activity.mTimeView.setText("3");
        // Enter commits the typed time.
        activity.mTimeView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForSaved(MuzeiSetting.instance(MuzeiSetting.Source.FAVORITE, 3, MuzeiSetting.TimeUnit.HOURS));

        // A reopened screen shows the stored source, unit, time and the "every" choice.
        MuzeiSettingActivity again = open();
        TestHost.waitFor(() -> again.mSourceSpinner.getSelectedItemPosition() == 2);
        assertEquals(Arrays.asList(MuzeiSetting.TimeUnit.HOURS, "3", true, false), Arrays.asList(
                again.mUnitSpinner.getSelectedItem(), again.mTimeView.getText().toString(),
                again.mEveryView.isChecked(), again.mNotChangeView.isChecked()));

        // A single favorite is published again and again.
        update();
        // With one favorite, two updates both publish that same photo.
        update();
        assertEquals(photo.id(), artwork().getString("token", null));
        assertAlarm(0, TimeUnit.HOURS.toMillis(3));
    }

    @Test
    public void loadErrorRetriesLater() throws Exception {
        String url = System.getProperty("wallpaper.unsplash.url");
        // Port 1 on loopback, so the update's load fails.
        System.setProperty("wallpaper.unsplash.url", "http://127.0.0.1:1/");
        try {
            update();
        } finally {
            System.setProperty("wallpaper.unsplash.url", url);
        }
        // A failed load sets a retry alarm, request code 1, 30 seconds ahead.
        assertAlarm(1, TimeUnit.SECONDS.toMillis(30));
    }
}
