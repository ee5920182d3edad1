/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, not served here): logs each
 * reported exception and keeps them in EXCEPTIONS.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Crashlytics {
    public static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<Throwable>());

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
        EXCEPTIONS.add(throwable);
    }
}
