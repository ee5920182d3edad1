/*
 * Stores layout, Muzei and pro-feature settings in a private SharedPreferences file. Each read or
 * write is handed back as an Observable built with fromCallable, so nothing touches the
 * preferences until a subscriber arrives, and the work runs on whatever scheduler it subscribes
 * on. Enums are kept by their name() and rebuilt with valueOf, so each load returns the stored
 * value, or the default when the key is unset. Each persist method writes through apply and emits
 * the value it was given once the write is queued, not once it reaches disk.
 */
package com.rey.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.MuzeiSetting;
import com.rey.repository.source.UserSettingDataSource;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Keeps the user settings in SharedPreferences. Defaults: multi column layout, Muzei showing
 * Explore photos changed every day, pro features off.
 */
public class PreferenceUserSettingDataSource implements UserSettingDataSource {
    /**
     * Every key below lives in this one file; renaming the file or a key leaves earlier stored
     * values unread, and the defaults come back.
     */
    private static final String PREF_NAME = "user_setting";

    private static final String KEY_LAYOUT = "layout";
    private static final String KEY_MUZEI_SOURCE = "muzei_source";
    private static final String KEY_MUZEI_TIME = "muzei_time";
    private static final String KEY_MUZEI_UNIT = "muzei_unit";
    private static final String KEY_PRO_FEATURE = "pro_feature";

    private SharedPreferences mPreferences;

    public PreferenceUserSettingDataSource(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Observable<LayoutSetting> loadLayoutSetting() {
        return Observable.fromCallable(new Callable<LayoutSetting>() {
            @Override
            public LayoutSetting call() throws Exception {
                // valueOf throws IllegalArgumentException if the stored name matches no
                // LayoutSetting constant, and fromCallable turns that into onError rather than a
                // default.
                return LayoutSetting.valueOf(mPreferences.getString(KEY_LAYOUT, LayoutSetting.MULTI.name()));
            }
        });
    }

    @Override
    public Observable<LayoutSetting> persitLayoutSetting(final LayoutSetting layoutSetting) {
        return Observable.fromCallable(new Callable<LayoutSetting>() {
            @Override
            public LayoutSetting call() throws Exception {
                // apply updates the in-memory map at once and writes to disk later, so a load
                // subscribed right after this still sees the new value.
                mPreferences.edit().putString(KEY_LAYOUT, layoutSetting.name()).apply();
                return layoutSetting;
            }
        });
    }

    @Override
    public Observable<MuzeiSetting> loadMuzeiSetting() {
        return Observable.fromCallable(new Callable<MuzeiSetting>() {
            @Override
            public MuzeiSetting call() throws Exception {
                // The three keys are read separately; with none stored this gives EXPLORE, 1 and
                // DAYS, that is one change every day.
                return MuzeiSetting.instance(
                        MuzeiSetting.Source.valueOf(mPreferences.getString(KEY_MUZEI_SOURCE, MuzeiSetting.Source.EXPLORE.name())),
                        mPreferences.getInt(KEY_MUZEI_TIME, 1),
                        MuzeiSetting.TimeUnit.valueOf(mPreferences.getString(KEY_MUZEI_UNIT, MuzeiSetting.TimeUnit.DAYS.name())));
            }
        });
    }

    @Override
    public Observable<MuzeiSetting> persitMuzeiSetting(final MuzeiSetting muzeiSetting) {
        return Observable.fromCallable(new Callable<MuzeiSetting>() {
            @Override
            public MuzeiSetting call() throws Exception {
                // One editor and a single apply, so the three Muzei values are stored together
                // rather than as three separate writes.
                mPreferences.edit()
                        .putString(KEY_MUZEI_SOURCE, muzeiSetting.source().name())
                        .putInt(KEY_MUZEI_TIME, muzeiSetting.time())
                        .putString(KEY_MUZEI_UNIT, muzeiSetting.unit().name())
                        .apply();
                return muzeiSetting;
            }
        });
    }

    @Override
    public Observable<Boolean> loadProFeatureSetting() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return mPreferences.getBoolean(KEY_PRO_FEATURE, false);
            }
        });
    }

    @Override
    public Observable<Boolean> persitProFeatureSetting(final boolean isProFeatureEnabled) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                mPreferences.edit().putBoolean(KEY_PRO_FEATURE, isProFeatureEnabled).apply();
                return isProFeatureEnabled;
            }
        });
    }
}
