package com.rey.feature.muzei;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.rey.wallpaper.R;
import com.rey.wallpaper.TestHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import io.paperdb.Paper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MuzeiTest {

    @BeforeClass
    public static void startServers() throws Exception {
        TestHost.start();
    }

    @Before
    public void clear() {
        Paper.book("photos").destroy();
        Paper.book("photos_time").destroy();
    }

    static SharedPreferences artwork() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("muzei_art_source_WallReyArtSource", Context.MODE_PRIVATE);
    }

    static void update() throws Exception {
        MuzeiService service = Robolectric.buildIntentService(MuzeiService.class).create().get();
        final String before = artwork().getAll().toString();
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), MuzeiService.class), 0, 1);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) { TestHost.waitFor(() -> true); Thread.sleep(100); }
    }

    @Test
    public void update1() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        update();
        System.out.println("ART " + artwork().getAll());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            System.out.println("ALARM " + new Date(a.triggerAtTime) + " " + shadowOf(a.operation).getSavedIntent() + " " + shadowOf(a.operation).getSavedIntent().getExtras());
        update();
        System.out.println("ART " + artwork().getAll());
    }

    @Test
    public void setting() throws Exception {
        ActivityController<MuzeiSettingActivity> c = Robolectric.buildActivity(MuzeiSettingActivity.class).setup();
        MuzeiSettingActivity a = c.get();
        TestHost.waitFor(() -> true);
        Thread.sleep(500);
        TestHost.waitFor(() -> true);
        System.out.println("src count " + a.mSourceSpinner.getAdapter().getCount() + " sel " + a.mSourceSpinner.getSelectedItem() + " unit " + a.mUnitSpinner.getSelectedItem() + " every " + a.mEveryView.isChecked() + " time " + a.mTimeView.getText() + " notchange " + a.mNotChangeView.isChecked());
        a.mSourceSpinner.setSelection(1);
        a.mUnitSpinner.setSelection(0);
        TestHost.waitFor(() -> true);
        a.mTimeView.setText("3");
        a.mTimeView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Thread.sleep(500);
        TestHost.waitFor(() -> true);
        System.out.println("PREFS " + RuntimeEnvironment.getApplication().getSharedPreferences("user_setting", 0).getAll());
        c.pause().stop().destroy();
        MuzeiSettingActivity b = Robolectric.buildActivity(MuzeiSettingActivity.class).setup().get();
        TestHost.waitFor(() -> true);
        Thread.sleep(500);
        TestHost.waitFor(() -> true);
        System.out.println("src count " + b.mSourceSpinner.getAdapter().getCount() + " sel " + b.mSourceSpinner.getSelectedItem() + " unit " + b.mUnitSpinner.getSelectedItem() + " every " + b.mEveryView.isChecked() + " time " + b.mTimeView.getText());
        b.findViewById(R.id.muzei_setting_not_change).performClick();
        Thread.sleep(500);
        TestHost.waitFor(() -> true);
        System.out.println("PREFS " + RuntimeEnvironment.getApplication().getSharedPreferences("user_setting", 0).getAll());
    }
}
