/*
 * Runs background jobs chosen by intent action: showing a featured-photo notification when an
 * alarm fires, exporting favorites to a JSON file, and importing such a file back. Static helpers
 * build the intents and start the service or set the alarm, and doWakefulWork dispatches each
 * intent to the matching private method. Scheduling and unscheduling build the same service
 * PendingIntent with request code 1 and FLAG_UPDATE_CURRENT, so a new schedule replaces the
 * pending alarm and cancel removes it. Each featured-photo run sets the next one-shot alarm while
 * notifications are enabled, which keeps the chain going. Export and import both take the use
 * cases and Gson instance from the AppComponent.
 */
package com.rey.wallpaper.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.rey.common.util.ArrayUtil;
import com.rey.data.converter.PhotoConverter;
import com.rey.data.converter.PhotoModelConverter;
import com.rey.data.model.PhotoModel;
import com.rey.dependency.AppComponent;
import com.rey.dependency.ComponentUtil;
import com.rey.domain.UseCaseFactory;
import com.rey.repository.entity.ImportEvent;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.PhotoDownloadRequest;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.FileHelper;
import com.rey.wallpaper.R;
import com.rey.wallpaper.WallpaperApplication;
import com.rey.wallpaper.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Calendar;

import timber.log.Timber;

public class WorkService extends WakefulIntentService {
    /**
     * Shared by schedule and unschedule so both produce matching PendingIntents. A PendingIntent
     * match compares action and component, not extras.
     */
    public static Intent getFeaturedPhotoIntent(Context context) {
        return new Intent(context, WorkService.class)
                .setAction(WorkService.ACTION_FEATURED_PHOTO);
    }

    public static void unscheduleShowFeaturedPhoto(Context context) {
        AlarmManager manager = (AlarmManager)context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = WorkService.getFeaturedPhotoIntent(context);
        PendingIntent pIntent = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pIntent);
    }

    /**
     * Returns a wall-clock time postponeDays ahead at hour:minute, keeping the current seconds and
     * milliseconds. Example: now is 10:00 on day D. With postponeDays 0, hour 9, minute 0, D 09:00
     * has passed, so the result is D+1 09:00. With postponeDays 1, D+1 09:00 is in the future and
     * is returned unchanged.
     */
    private static long calculateTime(final int postponeDays, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        long cur = cal.getTimeInMillis();

        cal.add(Calendar.DAY_OF_YEAR, postponeDays);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        // if the time is already passed for current day, schedule on next day
        if (cur >= cal.getTimeInMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        return cal.getTimeInMillis();
    }

    public static void scheduleShowFeaturedPhoto(Context context, int postponeDays, int hour, int minute) {
        AlarmManager manager = (AlarmManager)context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = WorkService.getFeaturedPhotoIntent(context);
        PendingIntent pIntent = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // set is one-shot, so showFeaturedPhoto must reschedule after each firing. RTC_WAKEUP
        // fires even while the device sleeps.
        manager.set(AlarmManager.RTC_WAKEUP, calculateTime(postponeDays, hour, minute), pIntent);
    }

    /**
     * Writes all favorites as a JSON file into the chosen folder.
     */
    public static void exportFavorites(Context context, Uri folder) {
        // The folder Uri's path is used as a directory. The file written inside it is always
        // favorites.json, overwriting any earlier export there.
        context.startService(new Intent(context, WorkService.class)
                .setAction(ACTION_EXPORT_FAVORITES)
                .setData(folder));
    }

    /**
     * Reads a file written by exportFavorites back into the favorites, then posts an ImportEvent.
     */
    public static void importFavorites(Context context, Uri file) {
        context.startService(new Intent(context, WorkService.class)
                .setAction(ACTION_IMPORT_FAVORITES)
                .setData(file));
    }

    private static final String ACTION_FEATURED_PHOTO = "com.rey.wallpaper.service.ACTION_FEATURED_PHOTO";
    private static final String ACTION_EXPORT_FAVORITES = "com.rey.wallpaper.service.ACTION_EXPORT_FAVORITES";
    private static final String ACTION_IMPORT_FAVORITES = "com.rey.wallpaper.service.ACTION_IMPORT_FAVORITES";
    private static final String FAVORITE_FILE = "favorites.json";

    public WorkService() {
        super("Wallpaper Service");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        // Featured-photo failures are also reported to Crashlytics, and export failures are only
        // logged. Import handles its own errors and shows a toast.
        if (intent.getAction().equals(ACTION_FEATURED_PHOTO)) {
            try {
                showFeaturedPhoto();
            } catch (Exception err) {
                Timber.e(err, "Error show featured photo");

                Crashlytics.logException(err);
            }
        } else if (intent.getAction().equals(ACTION_EXPORT_FAVORITES)) {
            try {
                writeFavorites(new File(intent.getData().getPath(), FAVORITE_FILE));
            } catch (Exception err) {
                Timber.e(err, "Error export favorites");
            }
        } else if (intent.getAction().equals(ACTION_IMPORT_FAVORITES)) {
            readFavorites(new File(intent.getData().getPath()));
        }
    }

    private void showFeaturedPhoto() throws Exception {
        AppComponent component = ComponentUtil.getComponent(getApplicationContext(), AppComponent.class);
        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        NotificationSetting setting = useCaseFactory.getNotificationSetting().get();

        // The next alarm is set before the photo is loaded. A failed load or notification
        // therefore still leaves the following notification scheduled.
        if (setting != null && setting.enabled()) {
            // schedule the next notification
            scheduleShowFeaturedPhoto(this, setting.postponeDays(), setting.showTimeHour(), setting.showTimeMinute());
        }

        int width = 400;
        Photo photo = useCaseFactory.getRandomFeaturedPhoto(width).get();

        if (photo != null) {
            int imageWidth = 400, imageHeight = 200;
            // get() blocks this call until the 400x200 center-cropped bitmap is ready or loading
            // throws, which ends the run through the caller's catch.
            Bitmap bitmap = Glide
                    .with(this)
                    .load(photo.urlSmall())
                    .asBitmap()
                    .centerCrop()
                    .into(imageWidth, imageHeight)
                    .get();

            String msg_title = getResources().getString(R.string.service_notification_title);
            String msg_text = getResources().getString(R.string.service_notification_text);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            final NotificationCompat.BigPictureStyle richBuilder = new NotificationCompat.BigPictureStyle();
            richBuilder
                    .bigPicture(bitmap)
                    .setBigContentTitle(msg_title)
                    .setSummaryText(msg_text);

            Intent featuredIntent = MainActivity.getFeaturedPhotoIntent(this);
            // The content intent opens the featured-photo screen. The save and wallpaper actions
            // use request codes 2 and 3, so the two never resolve to one PendingIntent whose
            // extras the other would overwrite.
            PendingIntent featuredPending = PendingIntent.getActivity(this, 0, featuredIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Both actions download to the same target file and differ only in the completion
            // action.
            final String downloadPath = FileHelper.getDownloadPhotoFile(this, photo).getAbsolutePath();

            Intent saveIntent = DownloadService.getDownloadPhotoIntent(this,
                    PhotoDownloadRequest.instance(photo.id(), photo.url(), photo.downloadUrl(), downloadPath, PhotoDownloadRequest.Action.SHOW_COMPLETE, true));
            PendingIntent savePending = PendingIntent.getService(this, 2, saveIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent wallpaperIntent = DownloadService.getDownloadPhotoIntent(this,
                    PhotoDownloadRequest.instance(photo.id(), photo.url(), photo.downloadUrl(), downloadPath, PhotoDownloadRequest.Action.SET_WALLPAPER, true));
            PendingIntent wallpaperPending = PendingIntent.getService(this, 3, wallpaperIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = builder
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(msg_title)
                    .setContentText(msg_text)
                    .setStyle(richBuilder)
                    .setContentIntent(featuredPending)
                    .addAction(R.mipmap.ic_save_black, getString(R.string.download_photo_btn_save), savePending)
                    .addAction(R.mipmap.ic_launcher, getString(R.string.download_photo_btn_wallpaper), wallpaperPending)
                    .setAutoCancel(true)
                    .build();

            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 2 makes each featured notification replace the previous one instead of
            // stacking.
            manager.notify(2, notification);

            // track event
            WallpaperApplication app = WallpaperApplication.get(this);
            AnalyticTracker tracker = app.getComponent().getAnalyticTracker();
            tracker.trackView(AnalyticTracker.View.FEATURED_PHOTO, 0);
        }
    }

    /**
     * Favorites are written newest first as an array of PhotoModel.
     */
    private void writeFavorites(File file) throws Exception {
        AppComponent component = ComponentUtil.getComponent(getApplicationContext(), AppComponent.class);
        // Asks for up to Integer.MAX_VALUE items starting at 0, which amounts to the whole
        // favorites list in one call.
        Photo[] photos = component.getUseCaseFactory().getFavoritePhotos(0, Integer.MAX_VALUE, 0).get();
        PhotoModel[] models = ArrayUtil.convert(new PhotoModelConverter(), photos);

        // The finally block closes the writer, which flushes its buffer, even if toJson throws. A
        // failure can still leave a partial file on disk.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            component.getGson().toJson(models, writer);
        } finally {
            writer.close();
        }
    }

    /**
     * The whole file is converted before anything is stored, so a file that can't be read imports
     * nothing. The first photo of the file gets the latest time, which keeps the newest-first order.
     */
    private void readFavorites(File file) {
        AppComponent component = ComponentUtil.getComponent(getApplicationContext(), AppComponent.class);
        Photo[] photos;
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                // Gson returns null for an empty file. models.length then throws, which lands in
                // the catch below and shows the import error.
                PhotoModel[] models = component.getGson().fromJson(reader, PhotoModel[].class);
                PhotoConverter converter = new PhotoConverter(0);
                photos = new Photo[models.length];
                for (int i = 0; i < models.length; i++) {
                    photos[i] = converter.convert(models[i]);
                    // A single entry that fails to convert aborts the whole import before anything
                    // is stored.
                    if (photos[i] == null) {
                        throw new IllegalArgumentException("No photo at " + i);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception err) {
            Timber.e(err, "Error read favorites from %s", file);
            showMessage(R.string.msg_import_error);
            return;
        }

        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        // Each photo's favorite time is the current time minus its index. For three photos at time
        // T they get T, T-1 and T-2, so the file's first entry sorts as newest.
        long time = System.currentTimeMillis();
        for (int i = 0; i < photos.length; i++) {
            // get() waits for each store to finish before the next one starts.
            useCaseFactory.favoritePhoto(photos[i], time - i).get();
        }
        // Posted only after every photo has been stored, so listeners can reload a complete list.
        component.getBus().post(ImportEvent.instance(photos));
    }

    /**
     * A toast needs a looper, so it is shown from the main thread.
     */
    private void showMessage(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
