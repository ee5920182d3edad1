package com.rey.wallpaper;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.rey.domain.UseCaseFactory;
import com.rey.feature.photo.PhotoListAdapter;
import com.rey.feature.photo.item.PhotoItem;
import com.rey.repository.entity.Photo;
import com.rey.stub.UnsplashServer;
import com.rey.wallpaper.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the two server stand-ins on this machine, points the app at them, runs the main looper
 * until a condition holds, and holds the helpers the tests share to drive MainActivity.
 */
public class TestHost {
    private static UnsplashServer sServer;
    private static File sDatabase;

    /**
     * The controller of the MainActivity that startMainActivity() started last.
     */
    public static ActivityController<MainActivity> sMainActivityController;

    /**
     * Starts the Unsplash stand-in once and gives each call a fresh copy of the sample database,
     * so a test can write its own settings into it.
     */
    public static File start() throws Exception {
        if (sServer == null) {
            sServer = new UnsplashServer();
            System.setProperty("wallpaper.unsplash.url", sServer.start(0));
        }
        sDatabase = File.createTempFile("firebase", ".json");
        Files.copy(Paths.get("stubs/firebase-database.json"), sDatabase.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("wallpaper.firebase.file", sDatabase.getAbsolutePath());
        return sDatabase;
    }

    public static UnsplashServer server() {
        return sServer;
    }

    /**
     * The MockWebServer inside the Unsplash stand-in, whose dispatcher a test may swap.
     */
    public static MockWebServer mockWebServer() throws Exception {
        Field server = UnsplashServer.class.getDeclaredField("mServer");
        server.setAccessible(true);
        return (MockWebServer) server.get(sServer);
    }

    /**
     * From now on the stand-in's requests are listed (path and query).
     */
    public static List<String> recordRequests() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        mockWebServer().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getPath());
                return sServer.dispatch(request);
            }
        });
        return requests;
    }

    /**
     * Ids of the stand-in's photos in file order: all (null), the featured ones or those of a tag.
     */
    public static List<String> standInPhotoIds(String tag) {
        JsonObject data = new Gson().fromJson(new InputStreamReader(UnsplashServer.class
                .getResourceAsStream("unsplash.json"), StandardCharsets.UTF_8), JsonObject.class);
        List<String> ids = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("photos")) {
            JsonObject photo = element.getAsJsonObject();
            if (tag == null || (tag.equals("featured") ? photo.get("featured").getAsBoolean()
                    : photo.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))) {
                ids.add(photo.get("id").getAsString());
            }
        }
        return ids;
    }

    /**
     * Pages come from the stand-in, not from Paper (one store for the whole run).
     */
    public static void clearPhotoCache() {
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book("photos").destroy();
        Paper.book("photos_time").destroy();
    }

    /**
     * The use cases of the component that WallpaperApplication built.
     */
    public static UseCaseFactory useCases() {
        return WallpaperApplication.get(RuntimeEnvironment.getApplication()).getComponent().getUseCaseFactory();
    }

    /**
     * Runs the main looper, waiting for background work, until the condition holds (10 s).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out: " + condition);
            Thread.sleep(20);
        }
    }

    /**
     * Runs the tasks the main looper has due now, without moving the clock.
     */
    public static void runDueTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper with the clock moving (animations end) until the condition holds (10 s).
     */
    public static void advanceClockUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (!condition.call());
    }

    /**
     * Runs the main looper with the clock moving half a second, in ten steps.
     */
    public static void advanceClockHalfASecond() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Starts MainActivity and waits for the first page of Explore.
     */
    public static MainActivity startMainActivity() throws Exception {
        sMainActivityController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = sMainActivityController.get();
        waitFor(() -> photoList(activity).getAdapter() != null && photoList(activity).getAdapter().getItemCount() > 1);
        return activity;
    }

    /**
     * The shown photo list.
     */
    public static RecyclerView photoList(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.photo_list_recycler_view);
    }

    /**
     * The photos the shown list holds, in order.
     */
    public static List<Photo> listedPhotos(Activity activity) throws Exception {
        List<Photo> photos = new ArrayList<>();
        if (photoList(activity) == null || photoList(activity).getAdapter() == null) return photos;
        Field items = PhotoListAdapter.class.getDeclaredField("mItems");
        items.setAccessible(true);
        for (Object item : (List<?>) items.get(photoList(activity).getAdapter())) {
            if (item instanceof PhotoItem) photos.add(((PhotoItem) item).photo());
        }
        return photos;
    }

    /**
     * Ids of the photos the shown list holds, in order.
     */
    public static List<String> photoIds(Activity activity) throws Exception {
        List<String> ids = new ArrayList<>();
        for (Photo photo : listedPhotos(activity)) ids.add(photo.id());
        return ids;
    }

    /**
     * The menu of the app bar.
     */
    public static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu();
    }

    /**
     * Taps the photo of a shown row and waits for the details menu.
     */
    public static void openDetails(Activity activity, int row) throws Exception {
        photoList(activity).getChildAt(row).findViewById(R.id.item_photo).performClick();
        waitFor(() -> toolbarMenu(activity).findItem(R.id.photo_share).isVisible());
    }

    /**
     * Presses and releases Back, then moves the clock half a second.
     */
    public static void pressBack(Activity activity) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        advanceClockHalfASecond();
    }

    /**
     * The adapter of the navigation drawer's items.
     */
    public static FastAdapter<?> drawerAdapter(Activity activity) {
        return (FastAdapter<?>) drawerList(activity).getAdapter();
    }

    private static RecyclerView drawerList(Activity activity) {
        return (RecyclerView) activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
    }

    /**
     * The drawer's row of the named item, scrolled into view.
     */
    public static View drawerRow(Activity activity, String name) throws Exception {
        RecyclerView drawer = drawerList(activity);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            Object item = drawerAdapter(activity).getItem(i);
            if (item instanceof Nameable && name.equals(((Nameable) item).getName().getText(activity))) {
                drawer.scrollToPosition(i);
                advanceClockHalfASecond();
                return drawer.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("No drawer item " + name);
    }

    /**
     * Taps the drawer's named item and moves the clock half a second.
     */
    public static void clickDrawer(Activity activity, String name) throws Exception {
        drawerRow(activity, name).performClick();
        advanceClockHalfASecond();
    }

    /**
     * The name of the drawer's selected item, or null.
     */
    public static String selectedDrawerItem(Activity activity) {
        for (Object item : drawerAdapter(activity).getSelectedItems()) {
            return ((Nameable) item).getName().getText(activity);
        }
        return null;
    }

    /**
     * Collects the non-empty texts shown under the view, in layout order.
     */
    public static void texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * The non-empty texts shown under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        return texts;
    }

    /**
     * The text of the activity's TextView with the id.
     */
    public static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first view under the view (depth first) that shows the text, or null.
     */
    public static TextView findViewByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findViewByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Taps the row that shows the text: its nearest ancestor with a click listener.
     */
    public static void clickViewWithText(View root, String text) {
        View view = findViewByText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
