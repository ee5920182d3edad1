/*
 * Turns download requests into DownloadManager jobs and reacts when they finish. download, or a
 * notification's PendingIntent, starts the service with an action and the request in the extras.
 * onHandleIntent rebuilds the request, checks that the DownloadManager is enabled, enqueues the
 * job and stores the request in the repository under the returned id. The completion broadcast
 * comes back through DownloadCompleteReceiver as a third action. The stored request is then
 * removed and the job's status queried, and either a failure is posted on the bus or, for
 * SET_WALLPAPER, the file is applied as wallpaper. IntentService handles one intent at a time on
 * its worker thread, where the blocking get() calls wait.
 */
package com.rey.wallpaper.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.rey.common.util.PermissionUtil;
import com.rey.dependency.AppComponent;
import com.rey.dependency.ComponentUtil;
import com.rey.domain.UseCaseFactory;
import com.rey.repository.entity.AppDownloadRequest;
import com.rey.repository.entity.DownloadErrorEvent;
import com.rey.repository.entity.DownloadRequest;
import com.rey.repository.entity.PhotoDownloadRequest;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.DownloadManagerHelper;
import com.rey.wallpaper.activity.PermissionActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Downloads photos and apps with Android's DownloadManager to the file of the request. Pending
 * requests are kept in the download repository under their download id until the DownloadManager
 * reports them complete.
 */
public class DownloadService extends IntentService {
    /**
     * These two actions tell onHandleIntent which extras to read; the third action it handles is
     * DownloadManager's own completion action.
     */
    private static final String ACTION_DOWNLOAD_PHOTO = "com.rey.wallpaper.service.ACTION_DOWNLOAD_PHOTO";
    private static final String ACTION_DOWNLOAD_APP = "com.rey.wallpaper.service.ACTION_DOWNLOAD_APP";

    /**
     * Only EXTRA_FILE is written by both request types; every other key belongs to just one of
     * them.
     */
    private static final String EXTRA_PHOTO_ID = "photo_id";
    private static final String EXTRA_PHOTO_URL = "photo_url";
    private static final String EXTRA_PHOTO_DOWNLOAD_URL = "photo_download_url";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_FEATURED = "featured";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE = "file";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESCRIPTION = "description";

    /**
     * The request travels in the extras; getPhotoDownloadRequest reads it back from them.
     */
    public static Intent getDownloadPhotoIntent(Context context, PhotoDownloadRequest request) {
        return new Intent(context, DownloadService.class)
                .setAction(ACTION_DOWNLOAD_PHOTO)
                .putExtra(EXTRA_PHOTO_ID, request.photoId())
                .putExtra(EXTRA_PHOTO_URL, request.photoUrl())
                .putExtra(EXTRA_PHOTO_DOWNLOAD_URL, request.photoDownloadUrl())
                .putExtra(EXTRA_FILE, request.file())
                .putExtra(EXTRA_ACTION, request.action().name())
                .putExtra(EXTRA_FEATURED, request.featured());
    }

    /**
     * valueOf throws for a missing or unknown action name, and inside onHandleIntent that
     * exception is caught and logged; a missing featured flag reads as false.
     */
    public static PhotoDownloadRequest getPhotoDownloadRequest(Bundle extras) {
        return PhotoDownloadRequest.instance(
                extras.getString(EXTRA_PHOTO_ID),
                extras.getString(EXTRA_PHOTO_URL),
                extras.getString(EXTRA_PHOTO_DOWNLOAD_URL),
                extras.getString(EXTRA_FILE),
                PhotoDownloadRequest.Action.valueOf(extras.getString(EXTRA_ACTION)),
                extras.getBoolean(EXTRA_FEATURED));
    }

    /**
     * Takes a PhotoDownloadRequest or an AppDownloadRequest.
     */
    public static void download(Context context, DownloadRequest request) {
        // Anything that is not a PhotoDownloadRequest is cast to AppDownloadRequest, so any other
        // DownloadRequest type fails here with a ClassCastException.
        if (request instanceof PhotoDownloadRequest) {
            context.startService(getDownloadPhotoIntent(context, (PhotoDownloadRequest) request));
        } else {
            AppDownloadRequest appRequest = (AppDownloadRequest) request;
            context.startService(new Intent(context, DownloadService.class)
                    .setAction(ACTION_DOWNLOAD_APP)
                    .putExtra(EXTRA_URL, appRequest.url())
                    .putExtra(EXTRA_FILE, appRequest.file())
                    .putExtra(EXTRA_TITLE, appRequest.title())
                    .putExtra(EXTRA_DESCRIPTION, appRequest.description()));
        }
    }

    /**
     * The name only labels the service's worker thread.
     */
    public DownloadService() {
        super("Download Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppComponent component = ComponentUtil.getComponent(getApplicationContext(), AppComponent.class);
        // Failures are logged instead of propagating out of the service.
        try {
            // An intent with any other action is dropped without logging.
            if (ACTION_DOWNLOAD_PHOTO.equals(intent.getAction())) {
                downloadPhoto(component, intent.getExtras());
            } else if (ACTION_DOWNLOAD_APP.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                AppDownloadRequest request = AppDownloadRequest.instance(extras.getString(EXTRA_URL),
                        extras.getString(EXTRA_FILE), extras.getString(EXTRA_TITLE), extras.getString(EXTRA_DESCRIPTION));
                if (checkDownloadManager(component, request)) {
                    enqueue(component, request, request.url(), request.file(), request.title(), request.description());
                }
            } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // A broadcast without an id arrives as -1 and is looked up like any other id.
                onDownloadComplete(component, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        } catch (Exception err) {
            Timber.e(err, "Error handle %s", intent);
        }
    }

    /**
     * Without storage permission (a notification action has no activity to ask from) the request
     * goes through PermissionActivity, which starts it again once granted. A photo already
     * pending is not enqueued twice.
     */
    private void downloadPhoto(AppComponent component, Bundle extras) throws Exception {
        if (!PermissionUtil.hasReadWritePermission(this)) {
            // The same extras are handed on, so the request can be rebuilt from them once
            // permission is granted.
            PermissionActivity.requestWritePermission(this, extras);
            return;
        }

        PhotoDownloadRequest request = getPhotoDownloadRequest(extras);
        // This is counted before the DownloadManager and duplicate checks, so a tap from the
        // featured notification is tracked even when nothing is enqueued.
        if (request.featured()) {
            component.getAnalyticTracker().trackAction(AnalyticTracker.Action.INTERACT_FEATURED_PHOTO);
        }
        if (!checkDownloadManager(component, request)) {
            return;
        }

        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        // Boolean.TRUE.equals treats a null answer as not pending.
        if (Boolean.TRUE.equals(useCaseFactory.hasPhotoDownloadRequest(request.photoId()).get())) {
            return;
        }

        // The API counts a download when its download address is requested; the answer is not
        // needed, as the file comes from the photo url. A failed count does not stop the download.
        if (request.photoDownloadUrl() != null) {
            try {
                Response response = component.getHttpClient()
                        .newCall(new Request.Builder().url(request.photoDownloadUrl()).build())
                        .execute();
                // Closing releases the connection; the body is never read.
                response.close();
            } catch (Exception err) {
                Timber.w(err, "Error request %s", request.photoDownloadUrl());
            }
        }

        // The notification title is the file's bare name, for example "abc.jpg" for
        // "/x/y/abc.jpg", and no description is shown.
        File file = new File(request.file());
        enqueue(component, request, request.photoUrl(), request.file(), file.getName(), null);
    }

    /**
     * A disabled DownloadManager posts a DownloadErrorEvent, so the app can ask to enable it.
     */
    private boolean checkDownloadManager(AppComponent component, DownloadRequest request) {
        if (DownloadManagerHelper.isDownloadManagerEnabled(this)) {
            return true;
        }

        component.getBus().post(DownloadErrorEvent.instance(request, false));
        return false;
    }

    /**
     * The DownloadManager's notification shows the progress and, when done, the completion.
     */
    private void enqueue(AppComponent component, DownloadRequest request, String url, String file,
                         String title, String description) {
        File destination = new File(file);
        // The DownloadManager writes to the exact file given, so its folders are created first.
        destination.getParentFile().mkdirs();
        DownloadManager.Request managerRequest = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(destination))
                .setTitle(title)
                .setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = manager.enqueue(managerRequest);
        // get() blocks until the request is stored. onDownloadComplete looks the job up by this
        // same id, and a job without a stored entry is ignored there.
        component.getUseCaseFactory().addDownloadRequest(downloadId, request).get();
    }

    /**
     * Ids the repository does not know are not ours. A failed download posts a DownloadErrorEvent
     * with the DownloadManager enabled; SET_WALLPAPER sets the downloaded file as wallpaper.
     */
    private void onDownloadComplete(AppComponent component, long downloadId) throws Exception {
        // The entry is removed rather than read, so each id is acted on at most once.
        DownloadRequest request = component.getUseCaseFactory().removeDownloadRequest(downloadId).get();
        if (request == null) {
            return;
        }

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The status starts as failed, so a null cursor or a row no longer present counts as a
        // failed download.
        int status = DownloadManager.STATUS_FAILED;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            cursor.close();
        }

        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            component.getBus().post(DownloadErrorEvent.instance(request, true));
        } else if (request instanceof PhotoDownloadRequest &&
                ((PhotoDownloadRequest) request).action() == PhotoDownloadRequest.Action.SET_WALLPAPER) {
            // The stream is closed in finally even if setStream throws; such an exception then
            // ends up in onHandleIntent's catch.
            InputStream in = new FileInputStream(((PhotoDownloadRequest) request).file());
            try {
                WallpaperManager.getInstance(this).setStream(in);
            } finally {
                in.close();
            }
        }
    }

    /**
     * Hands the DownloadManager's completion broadcast to the service.
     */
    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The copy keeps the broadcast's action and EXTRA_DOWNLOAD_ID, and setClass redirects
            // it to this service, where onHandleIntent matches ACTION_DOWNLOAD_COMPLETE.
            context.startService(new Intent(intent).setClass(context, DownloadService.class));
        }
    }
}
