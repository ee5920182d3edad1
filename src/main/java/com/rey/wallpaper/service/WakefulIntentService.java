package com.rey.wallpaper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService that holds a partial wake lock while doWakefulWork runs, so work started by a
 * wake-up alarm finishes before the device sleeps again.
 */
public abstract class WakefulIntentService extends IntentService {

    public WakefulIntentService(String name) {
        super(name);
    }

    /**
     * Runs on the service's worker thread, one intent at a time.
     */
    protected abstract void doWakefulWork(Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        lock.acquire();
        try {
            doWakefulWork(intent);
        } finally {
            lock.release();
        }
    }
}
