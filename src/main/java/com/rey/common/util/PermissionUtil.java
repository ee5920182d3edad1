/*
 * Checks storage access before files are read or written, so callers can ask for permissions when
 * it returns false.
 */
package com.rey.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * True only when both external storage permissions are granted.
     */
    public static boolean hasReadWritePermission(Context context) {
        // The write check runs first, and && stops there when it fails, so the read check is
        // skipped.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
