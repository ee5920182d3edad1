package com.rey.common.util;

import android.os.Build;

/**
 * Describes the device, e.g. for the body of a feedback email.
 */
public class DeviceInfo {

    @Override
    public String toString() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
