/*
 * Supplies artwork to Muzei as a remote source. On each update request it reads the saved setting
 * and fetches photos for the chosen source. It publishes a random photo that differs from the
 * current artwork when possible, then schedules the next update from the setting's interval. A
 * failure while reading the setting or loading photos becomes a RetryException, so the base class
 * tries again later.
 */
package com.rey.feature.muzei;

import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.rey.wallpaper.R;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.rey.common.util.ArrayUtil;
import com.rey.common.util.ObjectUtil;
import com.rey.domain.UseCaseFactory;
import com.rey.repository.entity.MuzeiSetting;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.WallpaperApplication;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MuzeiService extends RemoteMuzeiArtSource
{

    public MuzeiService()
    {
        super("WallReyArtSource");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // built-in "next artwork" command
        setUserCommands(BUILTIN_COMMAND_ID_NEXT_ARTWORK);
    }

    /**
     * Picks the use case for the configured source and blocks on get() until its photos arrive; a
     * source with no case here yields null.
     */
    private Photo[] loadPhotos(UseCaseFactory useCaseFactory, MuzeiSetting.Source source)
    {
        switch (source)
        {
            case EXPLORE:
                return useCaseFactory.getPhotos(0, 30, 0).get();
            case FEATURED:
                return useCaseFactory.getFeaturedPhotos(0, 30, 0).get();
            case FAVORITE:
                return useCaseFactory.getFavoritePhotos(0, 9999, 0).get();
        }

        return null;
    }

    /**
     * Converts the setting's interval to milliseconds. 0 comes from time 0 or from any unit other
     * than HOURS or DAYS, and it means no update is scheduled. Example: time 3 with HOURS gives 3
     * × 3,600,000 = 10,800,000 ms.
     */
    public long getTimeInMilis(MuzeiSetting setting)
    {
        switch (setting.unit())
        {
            case HOURS:
                return TimeUnit.HOURS.toMillis(setting.time());
            case DAYS:
                return TimeUnit.DAYS.toMillis(setting.time());
            default:
                return 0;
        }
    }

    @Override
    protected void onTryUpdate(int reason) throws RetryException
    {
        WallpaperApplication app = WallpaperApplication.get(this);
        UseCaseFactory useCaseFactory = app.getComponent().getUseCaseFactory();
        Photo[] photos;
        MuzeiSetting muzeiSetting;

        try
        {
            // The setting read and the photo load share one try. A failure in either is logged,
            // reported and rethrown as RetryException, and nothing is published or scheduled.
            muzeiSetting = useCaseFactory.getMuzeiSetting().get();
            photos = loadPhotos(useCaseFactory, muzeiSetting.source());
        }
        catch (Exception e)
        {
            Timber.d(e, "Error update muzei.");
            Crashlytics.logException(e);
            throw new RetryException();
        }

        Timber.d("muzei setting: %s", muzeiSetting);

        long timeInMilis = getTimeInMilis(muzeiSetting);

        if (ArrayUtil.isEmpty(photos))
        {
            Timber.d("No photo available.");

            // A positive interval still schedules the next attempt when no photos came back, so a
            // later update can find some.
            if (timeInMilis > 0)
                scheduleUpdate(System.currentTimeMillis() + timeInMilis);
        }
        else
        {
            // Each published artwork carries its photo id as the token, so this token is compared
            // with candidate ids below; with no current artwork it is null.
            Artwork currentArtwork = getCurrentArtwork();
            String currentToken = currentArtwork != null ? currentArtwork.getToken() : null;

            // get random photo different from the current one
            Random rand = new Random();
            Photo photo;
            String photoId;
            // Redraws while the drawn id equals the current token. With a single photo the loop
            // stops after one draw, since no other id exists. Example: photos [a, b] with current
            // token a; drawing a repeats, drawing b stops.
            do
            {
                photo = photos[rand.nextInt(photos.length)];
                photoId = photo.id();
            } while (photos.length > 1 && ObjectUtil.equals(photoId, currentToken));

            // publish artwork
            publishArtwork(new Artwork.Builder().title(getString(R.string.app_name))
                    .byline(getString(R.string.muzei_byline, photo.userName())).imageUri(Uri.parse(photo.url()))
                    .token(photoId).viewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(photo.userLink()))).build());

            // With interval 0 nothing is scheduled and the artwork stays until the built-in
            // next-artwork command is used.
            if (timeInMilis > 0)
                scheduleUpdate(System.currentTimeMillis() + timeInMilis);
        }
    }
}
