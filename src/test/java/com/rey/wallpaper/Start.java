package com.rey.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.wallpaper.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView photos = (RecyclerView) activity.findViewById(R.id.photo_list_recycler_view);
        TestHost.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 1);

        System.out.println("Title: " + activity.getTitle());
        List<String> drawer = new ArrayList<>();
        texts(activity.findViewById(R.id.fl_nav_drawer), drawer);
        System.out.println("Drawer: " + drawer);
        System.out.println("Photos listed: " + photos.getAdapter().getItemCount());
        for (int i = 0; i < photos.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(photos.getChildAt(i), row);
            System.out.println("  " + photos.getChildViewHolder(photos.getChildAt(i)).getClass().getSimpleName() + " " + row);
        }
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
