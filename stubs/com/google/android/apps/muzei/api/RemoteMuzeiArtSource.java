// Stand-in for com.google.android.apps.muzei.api.RemoteMuzeiArtSource (Muzei API, not served
// here), written from the app's callers: the host's side that an art source needs. Each intent
// that starts the service runs onTryUpdate on the worker thread; the published artwork is kept in
// SharedPreferences; scheduleUpdate sets an alarm; a RetryException retries later.
package com.google.android.apps.muzei.api;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Art source that loads its artwork from the network. Subclasses implement onTryUpdate.
 */
public abstract class RemoteMuzeiArtSource extends IntentService {

    /**
     * Thrown by onTryUpdate when the update failed and should run again later.
     */
    public static class RetryException extends Exception {
    }

    private static final String ACTION_HANDLE_COMMAND =
            "com.google.android.apps.muzei.api.action.HANDLE_COMMAND";
    private static final String EXTRA_COMMAND_ID =
            "com.google.android.apps.muzei.api.extra.COMMAND_ID";
    private static final String EXTRA_REASON =
            "com.google.android.apps.muzei.api.extra.UPDATE_REASON";

    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;
    private static final int UPDATE_REASON_OTHER = 0;
    private static final int UPDATE_REASON_USER_NEXT = 2;
    private static final int UPDATE_REASON_SCHEDULED = 3;

    private static final int REQUEST_SCHEDULED = 0;
    private static final int REQUEST_RETRY = 1;
    private static final long RETRY_DELAY = 30 * 1000;

    private String mName;
    private List<Integer> mUserCommands = new ArrayList<>();

    public RemoteMuzeiArtSource(String name) {
        super(name);
        mName = name;
    }

    /**
     * Sets the commands the user may send; the next artwork command runs an update.
     */
    protected void setUserCommands(int... commandIds) {
        mUserCommands.clear();
        for (int id : commandIds) {
            mUserCommands.add(id);
        }
    }

    protected abstract void onTryUpdate(int reason) throws RetryException;

    @Override
    protected void onHandleIntent(Intent intent) {
        int reason = intent.getIntExtra(EXTRA_REASON, UPDATE_REASON_OTHER);
        if (ACTION_HANDLE_COMMAND.equals(intent.getAction())) {
            int commandId = intent.getIntExtra(EXTRA_COMMAND_ID, 0);
            if (commandId != BUILTIN_COMMAND_ID_NEXT_ARTWORK || !mUserCommands.contains(commandId))
                return;
            reason = UPDATE_REASON_USER_NEXT;
        }

        try {
            onTryUpdate(reason);
        } catch (RetryException e) {
            setAlarm(REQUEST_RETRY, System.currentTimeMillis() + RETRY_DELAY, reason);
        }
    }

    /**
     * Runs an update at the given wall clock time, replacing the earlier schedule.
     */
    protected void scheduleUpdate(long scheduledUpdateTimeMillis) {
        setAlarm(REQUEST_SCHEDULED, scheduledUpdateTimeMillis, UPDATE_REASON_SCHEDULED);
    }

    /**
     * Makes the artwork the current one.
     */
    protected void publishArtwork(Artwork artwork) {
        getPrefs().edit()
                .putBoolean("artwork", true)
                .putString("title", artwork.mTitle)
                .putString("byline", artwork.mByline)
                .putString("image_uri",
                        artwork.mImageUri == null ? null : artwork.mImageUri.toString())
                .putString("token", artwork.mToken)
                .putString("view_intent", artwork.mViewIntent == null ? null
                        : artwork.mViewIntent.toUri(Intent.URI_INTENT_SCHEME))
                .apply();
    }

    /**
     * The last published artwork, null before the first.
     */
    protected Artwork getCurrentArtwork() {
        SharedPreferences prefs = getPrefs();
        if (!prefs.getBoolean("artwork", false)) return null;

        Artwork artwork = new Artwork();
        artwork.mTitle = prefs.getString("title", null);
        artwork.mByline = prefs.getString("byline", null);
        String imageUri = prefs.getString("image_uri", null);
        artwork.mImageUri = imageUri == null ? null : Uri.parse(imageUri);
        artwork.mToken = prefs.getString("token", null);
        String viewIntent = prefs.getString("view_intent", null);
        try {
            artwork.mViewIntent = viewIntent == null ? null
                    : Intent.parseUri(viewIntent, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            artwork.mViewIntent = null;
        }
        return artwork;
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences("muzei_art_source_" + mName, Context.MODE_PRIVATE);
    }

    private void setAlarm(int requestCode, long time, int reason) {
        Intent intent = new Intent(this, getClass()).putExtra(EXTRA_REASON, reason);
        PendingIntent pendingIntent = PendingIntent.getService(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
