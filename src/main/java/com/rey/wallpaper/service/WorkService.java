package com.rey.wallpaper.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.rey.dependency.AppComponent;
import com.rey.dependency.ComponentUtil;
import com.rey.domain.UseCaseFactory;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.PhotoDownloadRequest;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.FileHelper;
import com.rey.wallpaper.R;
import com.rey.wallpaper.WallpaperApplication;
import com.rey.wallpaper.activity.MainActivity;

import java.util.Calendar;

import timber.log.Timber;

public class WallpaperService extends WakefulIntentService {
    public static Intent getFeaturedPhotoIntent(Context context) {
        return new Intent(context, WallpaperService.class)
                .setAction(WallpaperService.ACTION_FEATURED_PHOTO);
    }

    public static void unscheduleShowFeaturedPhoto(Context context) {
        AlarmManager manager = (AlarmManager)context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = WallpaperService.getFeaturedPhotoIntent(context);
        // Request code 1 and the same intent must match scheduleShowFeaturedPhoto, or cancel()
        // won't find the pending alarm.
        PendingIntent pIntent = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pIntent);
    }

    /**
     * Only hour and minute are replaced, so seconds and milliseconds carry over from now. For
     * example, at 10:00 with postponeDays 0, hour 9 and minute 30, 09:30 today has passed and the
     * result is 09:30 tomorrow.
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
        Intent intent = WallpaperService.getFeaturedPhotoIntent(context);
        PendingIntent pIntent = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // A one-shot alarm that wakes the device; the next one is set from showFeaturedPhoto.
        manager.set(AlarmManager.RTC_WAKEUP, calculateTime(postponeDays, hour, minute), pIntent);
    }

    private static final String ACTION_FEATURED_PHOTO = "com.rey.wallpaper.service.ACTION_FEATURED_PHOTO";

    public WallpaperService() {
        super("Wallpaper Service");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().equals(ACTION_FEATURED_PHOTO)) {
            // Failures are logged and reported instead of propagating out of the service.
            try {
                showFeaturedPhoto();
            } catch (Exception err) {
                Timber.e(err, "Error show featured photo");

                Crashlytics.logException(err);
            }
        }
    }

    private void showFeaturedPhoto() throws Exception {
        AppComponent component = ComponentUtil.getComponent(getApplicationContext(), AppComponent.class);
        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        NotificationSetting setting = useCaseFactory.getNotificationSetting().get();

        // Rescheduling happens before the photo fetch, so the daily chain continues even when
        // loading or notifying fails below.
        if (setting != null && setting.enabled()) {
            // schedule the next notification
            scheduleShowFeaturedPhoto(this, setting.postponeDays(), setting.showTimeHour(), setting.showTimeMinute());
        }

        int width = 400;
        // get() blocks until the use case returns; a null photo means no notification is posted.
        Photo photo = useCaseFactory.getRandomFeaturedPhoto(width).get();

        if (photo != null) {
            int imageWidth = 400, imageHeight = 200;
            // Blocks while the image is fetched and center-cropped to 400x200 for the big-picture
            // style.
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
            PendingIntent featuredPending = PendingIntent.getActivity(this, 0, featuredIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            final String downloadPath = FileHelper.getDownloadPhotoFile(this, photo).getAbsolutePath();

            Intent saveIntent = DownloadService.getDownloadPhotoIntent(this,
                    PhotoDownloadRequest.instance(photo.id(), photo.url(), downloadPath, PhotoDownloadRequest.Action.SHOW_COMPLETE, true));
            // Request codes 2 and 3 must differ. Both intents target the same service and differ
            // only in extras, so sharing a code with FLAG_UPDATE_CURRENT would let the second
            // overwrite the first.
            PendingIntent savePending = PendingIntent.getService(this, 2, saveIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent wallpaperIntent = DownloadService.getDownloadPhotoIntent(this,
                    PhotoDownloadRequest.instance(photo.id(), photo.url(), downloadPath, PhotoDownloadRequest.Action.SET_WALLPAPER, true));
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
            // The fixed id 2 makes each new featured notification replace the previous one.
            manager.notify(2, notification);

            // track event
            WallpaperApplication app = WallpaperApplication.get(this);
            AnalyticTracker tracker = app.getComponent().getAnalyticTracker();
            // The view is tracked only once a notification has actually been posted.
            tracker.trackView(AnalyticTracker.View.FEATURED_PHOTO, 0);
        }
    }
}
