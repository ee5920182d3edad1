package com.rey.wallpaper;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the app in Robolectric against the two server stand-ins, opens
 * MainActivity and prints what is on screen once the first page shows.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = TestHost.startMainActivity();

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Drawer: " + drawer(activity));
        TestHost.clickDrawer(activity, activity.getString(R.string.category));
        System.out.println("Drawer, categories open: " + drawer(activity));
        System.out.println("Photos listed:");
        for (Photo photo : TestHost.listedPhotos(activity)) {
            System.out.println("  " + photo.id() + " by " + photo.userName()
                    + " (" + photo.width() + " x " + photo.height() + ")");
        }
    }

    /**
     * Names of the drawer's items.
     */
    static List<String> drawer(MainActivity activity) {
        List<String> names = new ArrayList<>();
        FastAdapter<?> adapter = TestHost.drawerAdapter(activity);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof Nameable)
                names.add(((Nameable) adapter.getItem(i)).getName().getText(activity));
        }
        return names;
    }
}
