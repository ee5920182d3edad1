package com.rey.wallpaper;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.stub.UnsplashServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the two server stand-ins on this machine, points the app at them, and runs the main
 * looper until a condition holds.
 */
public class TestHost {
    private static UnsplashServer sServer;
    private static File sDatabase;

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
     * Collects the non-empty texts shown under the view, in layout order.
     */
    public static void texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
