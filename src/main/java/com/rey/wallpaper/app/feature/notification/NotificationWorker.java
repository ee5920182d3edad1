package com.rey.wallpaper.app.feature.notification;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rey.wallpaper.R;
import com.rey.wallpaper.app.data.model.UnsplashModelKt;
import com.rey.wallpaper.core.repository.entity.TagUtils;

import j.I;
import j.M;
import j.Q;
import j.T;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import k.g_2;
import k.s;

import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

@Metadata(bv = {1, 0, 3}, d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\b\u0010\b\u001a\u00020\tH\u0016J\u0010\u0010\n\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\fH\u0002J\u0018\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0010H\u0002J\u0018\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u000b\u001a\u00020\fH\u0002J\u0010\u0010\u0016\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\u0017H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018"}, d2 = {"Lcom/rey/wallpaper/app/feature/notification/NotificationWorker;", "Landroidx/work/Worker;", "Lorg/koin/core/KoinComponent;", "context", "Landroid/content/Context;", "params", "Landroidx/work/WorkerParameters;", "(Landroid/content/Context;Landroidx/work/WorkerParameters;)V", "doWork", "Landroidx/work/ListenableWorker$Result;", "downloadPhoto", "data", "Lcom/rey/wallpaper/app/feature/notification/PhotoNotificationData;", "getNextInterval", "", "hour", "", "minute", "schedulePhotoNotification", "", "file", "Ljava/io/File;", "showPhoto", "Landroidx/work/Data;", "app_release"}, k = 1, mv = {1, 1, 15})
public final class NotificationWorker extends androidx.work.Worker implements KoinComponent {
    private final android.content.Context context;
    private final androidx.work.WorkerParameters params;
    
    // Milliseconds from now until the next occurrence of hour:minute.
    private final long getNextInterval(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int target = hour * 60 + minute;
        return (target >= now ? target - now : target - now + 1440) * 60000L;
    }
    
    private final androidx.work.ListenableWorker.Result showPhoto(androidx.work.Data data) {
        String id = data.getString("id");
        if (id == null) {
            id = "";
        }
        File file = new File(context.getCacheDir(), "photo_cache.jpg");
        String message = data.getString("message");
        if (message == null) {
            message = "";
        }
        String url = data.getString("url");
        if (url == null) {
            url = "";
        }
        PhotoNotificationManager manager = (PhotoNotificationManager) getKoin().b()
                .a(Reflection.getOrCreateKotlinClass(PhotoNotificationManager.class), null, null);
        TagUtils.register(id);
        manager.show(id, file, message, url);
        return ListenableWorker.Result.success();
    }
    
    private final androidx.work.ListenableWorker.Result downloadPhoto(com.rey.wallpaper.app.feature.notification.PhotoNotificationData data) {
        n.a.b_2.a("Start work on %s", data);
        // Only handle notifications whose version range includes this build.
        if (data.getMinVersion() <= 210020008 && data.getMaxVersion() >= 210020008) {
            try {
                String url = UnsplashModelKt.toCustomWidthUrl(data.getUrl(), 400);
                M.a_2 requestBuilder = new M.a_2();
                requestBuilder.b(url);
                M request = requestBuilder.a();
                Q response = ((I) getKoin().b().a(Reflection.getOrCreateKotlinClass(I.class), null, null))
                        .a(request).execute();
                File file = new File(context.getCacheDir(), "photo_cache.jpg");
                if (file.exists()) {
                    file.delete();
                }
                g_2 sink = s.a(s.b(file));
                T body = response.a();
                sink.a(body.c());
                sink.close();
                schedulePhotoNotification(file, data);
            } catch (Exception e) {
                n.a.b_2.a(e, "Error when download photo");
                return ListenableWorker.Result.retry();
            }
            n.a.b_2.a("End work on %s", data);
            return ListenableWorker.Result.success();
        }
        n.a.b_2.a("Skip due version not in range");
        return ListenableWorker.Result.success();
    }
    
    private final void schedulePhotoNotification(java.io.File file, com.rey.wallpaper.app.feature.notification.PhotoNotificationData data) {
        String message;
        if (StringsKt.isBlank(data.getMessage())) {
            message = context.getString(R.string.msgFeaturedPhoto);
        } else {
            message = data.getMessage();
        }
        long interval = getNextInterval(data.getHour(), data.getMinute());
        if (interval <= 60000) {
            n.a.b_2.a("interval %s to small. Start show notification", Long.valueOf(interval));
            PhotoNotificationManager manager = (PhotoNotificationManager) getKoin().b()
                    .a(Reflection.getOrCreateKotlinClass(PhotoNotificationManager.class), null, null);
            manager.show(data.getId(), file, message, data.getUrl());
        } else {
            n.a.b_2.a("Schedule show notification at %s", new Date(System.currentTimeMillis() + interval));
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(NetworkType.NOT_REQUIRED);
            constraintsBuilder.a(false);
            Constraints constraints = constraintsBuilder.build();
            Data.Builder dataBuilder = new Data.Builder();
            dataBuilder.putString("job", "show_photo");
            dataBuilder.putString("id", data.getId());
            dataBuilder.putString("message", message);
            dataBuilder.putString("url", data.getUrl());
            Data inputData = dataBuilder.build();
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
            requestBuilder.setInputData(inputData);
            requestBuilder.a(interval, TimeUnit.MILLISECONDS);
            requestBuilder.setConstraints(constraints);
            requestBuilder.addTag("show_photo");
            OneTimeWorkRequest request = requestBuilder.build();
            WorkManager.getInstance().enqueue(request);
        }
    }
    
    @java.lang.Override()
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
    
    @java.lang.Override()
    public androidx.work.ListenableWorker.Result doWork() {
        String job = params.getInputData().getString("job");
        ListenableWorker.Result result;
        if ("download_photo".equals(job)) {
            Data inputData = params.getInputData();
            result = downloadPhoto(PhotoNotificationDataKt.toPhotoNotificationData(inputData));
        } else if ("show_photo".equals(job)) {
            Data inputData = params.getInputData();
            result = showPhoto(inputData);
        } else {
            n.a.b_2.a("Unknown job %s", job);
            result = ListenableWorker.Result.success();
        }
        return result;
    }
    
    public NotificationWorker(android.content.Context context, androidx.work.WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.params = params;
    }
}
