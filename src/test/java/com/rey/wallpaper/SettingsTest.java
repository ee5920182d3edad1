/*
 * Tests the featured-photo notification, the rating card and house ads, each driven by settings
 * that setting() writes into the database file read by the app. WorkService schedules and posts
 * the notification through AlarmManager, and its errors go to Crashlytics. The rating engine
 * decides from tracked starts, days, dismissals, crashes and ratings whether MainActivity's list
 * shows a rating card, and ad settings put ad cards into the list. Each test clears the ad setting
 * books and the recorded Answers events and Crashlytics exceptions, so counts cover only that
 * test.
 */
package com.rey.wallpaper;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rey.data.PreferencesAppStatisticTracker;
import com.rey.feature.photo.PhotoListFragment;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.RatingSetting;
import com.rey.wallpaper.activity.MainActivity;
import com.rey.wallpaper.service.DownloadService;
import com.rey.wallpaper.service.WorkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Featured-photo notification, rating card and ads, driven from MainActivity and
 * WorkService with the settings of the Firebase stand-in's data file.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One day in milliseconds, used to move tracked times into the past.
     */
    private static final long DAY = 86400000L;
    /**
     * A rating setting that is met after a single start and one used day, so the card shows on the
     * first launch.
     */
    private static final String RATING = "{'enabled':true,'layoutRow':2,'appStartCount':1,'usedDays':1,"
            + "'postponeDays':0,'maxDismissals':3,'lastCrashDays':2}";

    private Application mApp;
    private ShadowAlarmManager mAlarms;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Emptying both ad books removes any ad settings stored by earlier tests.
        Paper.book("adsettings").destroy();
        Paper.book("adsettings_time").destroy();
        // Recorded events and exceptions are cleared, so assertions count only this test's.
        Answers.EVENTS.clear();
        Crashlytics.EXCEPTIONS.clear();
        mApp = RuntimeEnvironment.getApplication();
        mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Replaces setting/{name} in the database file (single quotes stand for double ones).
     */
    static void setting(String name, String json) throws Exception {
        File file = new File(System.getProperty("wallpaper.firebase.file"));
        // The file is parsed, one child of "setting" is replaced and the whole tree is written
        // back. For example, "{'enabled':false}" is stored as {"enabled":false}.
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        root.getAsJsonObject("setting").add(name, new JsonParser().parse(json.replace('\'', '"')));
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    RecyclerView explore() throws Exception {
        // The activity is kept in a field so the ad test can reach its fragment later.
        mActivity = TestHost.startMainActivity();
        return TestHost.photoList(mActivity);
    }

    /**
     * View types of the list: 1 photo, 2 rating card, -1 - row an ad card.
     */
    static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    static View view(RecyclerView list, int position, int id) throws Exception {
        // Scrolling makes the row bind, and the wait covers the asynchronous layout before its
        // holder is read.
        list.scrollToPosition(position);
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void click(RecyclerView list, int position, int id) throws Exception {
        view(list, position, id).performClick();
        // Due tasks run so the click's effects are visible to the next assertion.
        TestHost.runDueTasks();
    }

    static String text(RecyclerView list, int position, int id) throws Exception {
        return ((TextView) view(list, position, id)).getText().toString();
    }

    Notification runWorkService(Intent intent) throws Exception {
        // The service is built and its command started directly with the given intent.
        WorkService service = Robolectric.buildIntentService(WorkService.class).create().get();
        service.onStartCommand(intent, 0, 1);
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // A reported exception also ends the wait, in which case notification 2 is absent and null
        // is returned.
        TestHost.waitFor(() -> shadowOf(manager).getNotification(2) != null || !Crashlytics.EXCEPTIONS.isEmpty());
        return shadowOf(manager).getNotification(2);
    }

    @Test
    public void featuredPhotoNotificationIsScheduledPostedAndOpensApp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity schedules the featured-photo alarm asynchronously.
        TestHost.waitFor(() -> mAlarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // The alarm falls tomorrow at 09:30.
        assertEquals(Arrays.asList(tomorrow.get(Calendar.DAY_OF_YEAR), 9, 30), Arrays.asList(
                at.get(Calendar.DAY_OF_YEAR), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));

        ((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // The alarm is cancelled first, so the alarm found afterwards must have been scheduled
        // again by the service.
        Notification notification = runWorkService(shadowOf(alarm.operation).getSavedIntent());
        assertNotNull(Crashlytics.EXCEPTIONS.toString(), notification);
        assertNotNull(mAlarms.peekNextScheduledAlarm());
        assertEquals(mApp.getString(R.string.service_notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // Both actions go to DownloadService with the same photo: the first completes a download,
        // the second sets it as wallpaper.
        assertEquals(2, notification.actions.length);
        for (int i = 0; i < 2; i++) {
            Intent action = shadowOf(notification.actions[i].actionIntent).getSavedIntent();
            assertEquals(DownloadService.class.getName(), action.getComponent().getClassName());
            assertEquals(i == 0 ? "SHOW_COMPLETE" : "SET_WALLPAPER", action.getStringExtra("action"));
            // Drawn from the first page of 10 featured photos.
            assertTrue(TestHost.standInPhotoIds("featured").subList(0, 10).contains(action.getStringExtra("photo_id")));
        }
        // Posting the notification logs a content view for the featured photo.
        assertTrue(Answers.EVENTS.contains("ContentView{name=FEATURED_PHOTO, id=0}"));

        // The tap opens MainActivity; a disabled setting now cancels the alarm.
        setting("notification", "{'enabled':false,'showTime':'09:30','postponeDays':1}");
        // Opening the tap intent logs the interaction, and the activity then reads the disabled
        // setting and cancels the alarm.
        Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        assertTrue(Answers.EVENTS.contains("Custom{name=INTERACT_FEATURED_PHOTO}"));
        TestHost.waitFor(() -> mAlarms.peekNextScheduledAlarm() == null);
    }

    @Test
    public void passedShowTimeMovesToNextDay() {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        // Two minutes ahead is still today; the 5000 ms tolerance absorbs the seconds dropped by
        // passing only hour and minute.
        WorkService.scheduleShowFeaturedPhoto(mApp, 0, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        assertEquals(soon.getTimeInMillis(), mAlarms.peekNextScheduledAlarm().triggerAtTime, 5000);

        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.MINUTE, -1);
        WorkService.scheduleShowFeaturedPhoto(mApp, 0, passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
        passed.add(Calendar.DAY_OF_YEAR, 1);
        // Scheduling again replaces the earlier alarm rather than adding one, and the passed time
        // moves to the next day.
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        assertEquals(passed.getTimeInMillis(), mAlarms.peekNextScheduledAlarm().triggerAtTime, 5000);
    }

    @Test
    public void featuredPhotoErrorIsReportedNotThrown() throws Exception {
        TestHost.clearPhotoCache();
        String url = System.getProperty("wallpaper.unsplash.url");
        // Port 1 refuses connections, so the fetch fails; the URL is restored in finally even if
        // the assertion fails.
        System.setProperty("wallpaper.unsplash.url", "http://127.0.0.1:1/");
        try {
            assertNull(runWorkService(WorkService.getFeaturedPhotoIntent(mApp)));
        } finally {
            System.setProperty("wallpaper.unsplash.url", url);
        }
        // The failure is reported once and not thrown out of the service.
        assertEquals(1, Crashlytics.EXCEPTIONS.size());
        // The next notification was scheduled before the failing fetch.
        assertNotNull(mAlarms.peekNextScheduledAlarm());
    }

    @Test
    public void ratingCardLeadsToFeedbackDismissalOrRating() throws Exception {
        setting("rating", RATING);
        // This tracker reads the same stored statistics the app writes, so it sees the dismissals
        // and ratings below.
        PreferencesAppStatisticTracker stats = new PreferencesAppStatisticTracker(mApp);

        // Declined nudge -> feedback prompt, accepted -> mail chooser.
        RecyclerView list = explore();
        // With this setting the card sits at adapter position 4.
        TestHost.waitFor(() -> types(list).indexOf(2) == 4);
        assertEquals(mApp.getString(R.string.rating_nudge_title), text(list, 4, R.id.rating_title));
        click(list, 4, R.id.rating_decline);
        assertEquals(mApp.getString(R.string.rating_feedback_title), text(list, 4, R.id.rating_title));
        click(list, 4, R.id.rating_accept);
        assertFalse(types(list).contains(2));
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Taking the feedback route still counts one dismissal.
        assertEquals(1, stats.getDismissRatingCount());

        // Declined prompt -> one more dismissal, card removed.
        RecyclerView second = explore();
        TestHost.waitFor(() -> types(second).indexOf(2) == 4);
        click(second, 4, R.id.rating_decline);
        // The first decline turns the nudge into the feedback prompt; the second dismisses the
        // card.
        click(second, 4, R.id.rating_decline);
        assertFalse(types(second).contains(2));
        assertEquals(2, stats.getDismissRatingCount());

        // Accepted nudge -> rate prompt, accepted -> store page, rated.
        RecyclerView third = explore();
        TestHost.waitFor(() -> types(third).indexOf(2) == 4);
        click(third, 4, R.id.rating_accept);
        assertEquals(mApp.getString(R.string.rating_rate_title), text(third, 4, R.id.rating_title));
        click(third, 4, R.id.rating_accept);
        assertFalse(types(third).contains(2));
        // Rating opens the store page for the app's package.
        assertEquals("market://details?id=com.rey.wallpaper", shadowOf(mApp).getNextStartedActivity().getDataString());
        assertTrue(stats.isRated());
        // Only custom events are kept, and they must come in this order.
        assertEquals(Arrays.asList("Custom{name=FEEDBACK}", "Custom{name=DISMISS_RATING}", "Custom{name=RATE}"),
                Arrays.asList(Answers.EVENTS.stream().filter(e -> e.startsWith("Custom")).toArray()));
    }

    @Test
    public void ratingThresholdsAndUsedDays() {
        PreferencesAppStatisticTracker stats = new PreferencesAppStatisticTracker(mApp);
        // The component's engine works on the same statistics as the tracker.
        RatingEngine engine = WallpaperApplication.get(mApp).getComponent().getRatingEngine();
        // WallpaperApplication counted this start.
        assertEquals(Arrays.asList(1, 1L), Arrays.asList(stats.getAppStartCount(), stats.getUsedDays()));
        // With one start and one used day the engine says no. Changing only the first argument to
        // false, or the fourth from 2 to 3, keeps the answer no even after 3 starts over 2 days,
        // as the checks below show.
        RatingSetting setting = RatingSetting.instance(true, 2, 3, 2, 7, 2, 2);
        assertFalse(engine.shouldShowRating(setting));
        engine.trackAppStart();
        stats.setLastAppStartTime(System.currentTimeMillis() - DAY);
        // The start is dated a day back, so this next start counts a second used day: 3 starts
        // over 2 days.
        engine.trackAppStart();
        assertEquals(Arrays.asList(3, 2L), Arrays.asList(stats.getAppStartCount(), stats.getUsedDays()));
        assertTrue(engine.shouldShowRating(setting));
        assertFalse(engine.shouldShowRating(RatingSetting.instance(false, 2, 3, 2, 7, 2, 2)));
        assertFalse(engine.shouldShowRating(RatingSetting.instance(true, 2, 3, 3, 7, 2, 2)));

        // A dismissal just now blocks the card; moved 8 days back it no longer does, and a count
        // of 2 blocks it again.
        engine.trackDismissal();
        assertFalse(engine.shouldShowRating(setting));
        stats.setLastDismissRatingTime(System.currentTimeMillis() - 8 * DAY);
        assertTrue(engine.shouldShowRating(setting));
        stats.setDismissRatingCount(2);
        assertFalse(engine.shouldShowRating(setting));
        stats.setDismissRatingCount(1);

        // A crash just now blocks the card; one 3 days back does not.
        engine.trackAppCrash();
        assertFalse(engine.shouldShowRating(setting));
        stats.setLastCrashTime(System.currentTimeMillis() - 3 * DAY);
        assertTrue(engine.shouldShowRating(setting));
        // Once rated, the card is not shown.
        engine.trackRated();
        assertFalse(engine.shouldShowRating(setting));
    }

    @Test
    public void houseAdsOpenStoreOrDownloadAndHide() throws Exception {
        // Four ads at rows 0, 4, 10 and 12: two of type 2, one of type 1 and one of type 3. Going
        // by the view type rule above, row 0 gives -1, row 4 gives -5, row 10 would give -11 and
        // row 12 would give -13.
        setting("ads", "{'150010205':[{'enabled':true,'layoutRow':0,'type':2,'title':'Apk','description':'D',"
                + "'action':'Get','image':'i','file':'http://127.0.0.1:1/app.apk','packageName':'a.b','skipStore':true},"
                + "{'enabled':true,'layoutRow':4,'type':2,'title':'Store','description':'D','action':'Get',"
                + "'image':'i','packageName':'c.d','skipStore':false},{'enabled':true,'layoutRow':10,'type':1,'id':'b'},"
                + "{'enabled':true,'layoutRow':12,'type':3,'id':'n'}]}");
        RecyclerView list = explore();
        TestHost.waitFor(() -> types(list).contains(-1) && types(list).contains(-5));
        // Banner and native ads go through the ads stand-in, which loads nothing.
        assertFalse(types(list).contains(-11) || types(list).contains(-13));

        // -5 is the ad set at row 4, whose skipStore is false.
        int store = types(list).indexOf(-5);
        assertEquals("Store", text(list, store, R.id.item_title));
        click(list, store, R.id.item_house_ads);
        // With skipStore false the click opens the store page of its package.
        assertEquals("market://details?id=c.d", shadowOf(mApp).getNextStartedActivity().getDataString());
        // Earlier started services are cleared, so the next one found is the download.
        shadowOf(mApp).clearStartedServices();
        click(list, types(list).indexOf(-1), R.id.item_house_ads);
        Intent download = shadowOf(mApp).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // With skipStore true the click starts DownloadService with the ad's file URL.
        assertTrue(download.getExtras().toString().contains("http://127.0.0.1:1/app.apk"));
        assertEquals(2, Collections.frequency(Answers.EVENTS, "Custom{name=CLICK_HOUSE_ADS}"));

        // A disabled setting removes its card; pro removes every ad.
        PhotoListFragment fragment = (PhotoListFragment) mActivity.getSupportFragmentManager()
               .findFragmentById(R.id.fl_container);
        // Disabling only the setting for row 4 removes its card and keeps the one for row 0.
        fragment.updateAdSetting(new AdSetting[]{AdSetting.instance(false, 4, null)});
        assertFalse(types(list).contains(-5));
        assertTrue(types(list).contains(-1));
        TestHost.useCases().setProFeatureSetting(true).get();
        // Storing pro removes the remaining ad card asynchronously.
        TestHost.waitFor(() -> !types(list).contains(-1));
    }
}
