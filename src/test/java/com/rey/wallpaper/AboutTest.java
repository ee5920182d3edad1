/*
 * Robolectric tests of the about screen, its links and the analytics events they record, run
 * against the shared host that TestHost.start brings up once per class. Each test drives real
 * activities, takes the intents they start from the shadow's queue, and compares their action,
 * data and extras. Before each test, clear empties both trackers' recorded event lists, so each
 * test's event checks see only that test's events. The store test registers a browser for two web
 * pages and turns on activity checking, so the rate and more-apps links open those pages.
 */
package com.rey.wallpaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.common.util.DeviceInfo;
import com.rey.wallpaper.activity.AboutActivity;
import com.rey.wallpaper.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.rey.wallpaper.TestHost.clickViewWithText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About screen and feedback, analytics: driven from MainActivity; the trackers are the
 * Fabric and Firebase stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Before
    public void clear() {
        // The event lists are static and outlive a test, so without this one test's events could
        // satisfy another test's checks.
        Answers.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
    }

    @Test
    public void aboutScreenAndFeedback() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the drawer item only queues an intent. The test then builds AboutActivity from
        // that intent, so the screen receives the same extras.
        clickViewWithText(main.findViewById(R.id.fl_nav_drawer), "About");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        View root = about.getWindow().getDecorView();

        assertEquals("About", about.getTitle());
        // Every text on the screen in view order. One entry is read from a resource id, so the
        // check follows that string's value.
        assertEquals(Arrays.asList("About", "Wallpapers", about.getString(2131623965), "Version", "1.2.5",
                "Privacy policy", "Send feedback", "Rate this app", "Share this app", "More apps"),
                TestHost.texts(root));
        // The image is the first child of the row holding the app name, and it must have a
        // drawable loaded.
        ViewGroup titleRow = (ViewGroup) TestHost.findViewByText(root, "Wallpapers").getParent();
        assertNotNull(((ImageView) titleRow.getChildAt(0)).getDrawable());

        clickViewWithText(root, "Privacy policy");
        assertView("https://privacy.example/privacy_policy.html", shadowOf(about).getNextStartedActivity());

        clickViewWithText(root, "Send feedback");
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals("Send feedback via", mail.getStringExtra(Intent.EXTRA_TITLE));
        // The feedback intent is a chooser wrapping the mail intent. mail is reassigned to the
        // inner intent, which is later compared with the drawer's.
        mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Wallpapers feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body is the device description, so it must equal a new DeviceInfo built in the
        // same environment.
        assertEquals(new DeviceInfo().toString(), mail.getStringExtra(Intent.EXTRA_TEXT));

        clickViewWithText(root, "Rate this app");
        assertView("market://details?id=com.rey.wallpaper", shadowOf(about).getNextStartedActivity());

        clickViewWithText(root, "Share this app");
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.rey.wallpaper",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The drawer's Feedback item opens the same mail chooser.
        clickViewWithText(main.findViewById(R.id.fl_nav_drawer), "Feedback");
        Intent drawerMail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Comparing the string forms of the extras checks recipients, subject and body in one
        // step.
        assertEquals(mail.getExtras().toString(), drawerMail.getExtras().toString());

        assertTrue(Answers.EVENTS.containsAll(Arrays.asList(
                "Custom{name=FEEDBACK}", "Custom{name=RATE}")));
        // Two feedback events are expected, one from the about screen and one from the drawer
        // item.
        assertEquals(2, FirebaseAnalytics.EVENTS.stream().filter("feedback {}"::equals).count());
        assertTrue(FirebaseAnalytics.EVENTS.contains("rate {}"));
    }

    @Test
    public void explorePageReachesBothTrackers() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The page view is recorded asynchronously, so the test waits for it before checking the
        // second tracker, which must then hold the matching event.
        TestHost.waitFor(() -> Answers.EVENTS.contains("ContentView{name=EXPLORE, id=0}"));
        assertTrue(FirebaseAnalytics.EVENTS.contains("view_item {item_id=0, item_name=EXPLORE}"));
    }

    @Test
    public void storeLinksFallBackToWebPages() throws Exception {
        // With activity checking on, starting an intent that nothing resolves fails, so only the
        // pages registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String appPage = "https://play.google.com/store/apps/details?id=com.rey.wallpaper";
        String developerPage = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
        for (String page : new String[]{appPage, developerPage}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            // Each page gets a browser entry for an ACTION_VIEW intent with exactly that address.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(page)), browser);
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = about.getWindow().getDecorView();

        clickViewWithText(root, "Rate this app");
        // The rate link opens the web page and still records the rate event.
        assertView(appPage, shadowOf(about).getNextStartedActivity());
        assertTrue(Answers.EVENTS.contains("Custom{name=RATE}"));
        clickViewWithText(root, "More apps");
        assertView(developerPage, shadowOf(about).getNextStartedActivity());
    }

    static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
