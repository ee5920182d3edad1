/*
 * Stand-in for com.crashlytics.android.answers.Answers (Fabric Answers, not served here): logs
 * each event and keeps them in EVENTS, e.g. "ContentView{name=EXPLORE, id=0}".
 */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static final Answers sInstance = new Answers();

    public static Answers getInstance() {
        return sInstance;
    }

    public void logContentView(ContentViewEvent event) {
        log(event.toString());
    }

    public void logCustom(CustomEvent event) {
        log(event.toString());
    }

    private void log(String event) {
        Log.i("Answers", event);
        EVENTS.add(event);
    }
}
