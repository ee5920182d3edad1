/*
 * Builds the target files for downloads in the shared public external storage directories.
 */
package com.rey.wallpaper;

import android.content.Context;
import android.os.Environment;

import com.rey.wallpaper.R;
import com.rey.repository.entity.Photo;

import java.io.File;
import java.util.Locale;

public class FileHelper {

    /**
     * Photos go under the public Pictures directory as <app name>_<photo id>.jpg, so the same
     * photo id maps to the same file; for example, id abc gives <app name>_abc.jpg.
     */
    public static File getDownloadPhotoFile(Context context, Photo photo) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                String.format(Locale.ENGLISH, "%s_%s.jpg",
                        context.getResources().getString(R.string.app_name),
                        photo.id()));
    }

    /**
     * APKs go under the public Downloads directory as <appName>_<versionName>.apk; Locale.ENGLISH
     * keeps the formatting independent of the device locale.
     */
    public static File getDownloadAppFile(Context context, String appName, String versionName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                String.format(Locale.ENGLISH, "%s_%s.apk", appName, versionName));
    }
}
