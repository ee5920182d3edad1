/*
 * Exposes app settings (notification, rating, update and ad) as Rx streams read from a lazily
 * provided data source. Every getter wraps its work in Observable.defer, so the data source is
 * obtained and the load started only when a caller subscribes, not when the repository is built.
 * Notification, rating and update settings only drop consecutive equal values. Ad settings are
 * also composed with RxCache.readThenLoad under one fixed key, then pass through a
 * per-subscription filter that suppresses arrays equal to the last one it let through.
 */
package com.rey.repository.impl;

import com.rey.common.cache.Cache;
import com.rey.common.cache.RxCache;
import com.rey.common.cache.Validator;
import com.rey.common.util.ArrayUtil;
import com.rey.repository.AppSettingRepository;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.RatingSetting;
import com.rey.repository.entity.UpdateSetting;
import com.rey.repository.source.AppSettingDataSource;

import dagger.Lazy;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class AppSettingRepositoryImpl implements AppSettingRepository {
    Lazy<AppSettingDataSource> mDataSourceLazy;

    Cache<AdSetting[]> mAdSettingCache;

    public AppSettingRepositoryImpl(Lazy<AppSettingDataSource> dataSourceLazy,
                                    Cache<AdSetting[]> adSettingCache) {
        mDataSourceLazy = dataSourceLazy;
        mAdSettingCache = adSettingCache;
    }

    @Override
    public Observable<NotificationSetting> getNotificationSetting() {
        return Observable.defer(new Func0<Observable<NotificationSetting>>() {
            @Override
            public Observable<NotificationSetting> call() {
                return mDataSourceLazy.get().loadNotificationSetting()
                        .distinctUntilChanged();
            }
        });
    }

    @Override
    public Observable<RatingSetting> getRatingSetting() {
        return Observable.defer(new Func0<Observable<RatingSetting>>() {
            @Override
            public Observable<RatingSetting> call() {
                return mDataSourceLazy.get().loadRatingSetting()
                        .distinctUntilChanged();
            }
        });
    }

    @Override
    public Observable<AdSetting[]> getAdSettings() {
        // A fresh validator and filter are built on every subscription, so the filter's remembered
        // array is never shared between subscribers.
        return Observable.defer(new Func0<Observable<AdSetting[]>>() {
            @Override
            public Observable<AdSetting[]> call() {
                // Every subscriber uses the same "ad_setting" key in the ad cache, because the key
                // has no parameters.
                return mDataSourceLazy.get()
                        .loadAdSettings()
                        .compose(RxCache.readThenLoad(
                                mAdSettingCache,
                                "ad_setting",
                                new AdSettingsValidator(),
                                false))
                        .filter(new DiffAdSettingsFilter());
            }
        });
    }

    @Override
    public Observable<UpdateSetting> getUpdateSetting() {
        return Observable.defer(new Func0<Observable<UpdateSetting>>() {
            @Override
            public Observable<UpdateSetting> call() {
                return mDataSourceLazy.get().loadUpdateSetting()
                        .distinctUntilChanged();
            }
        });
    }

    /**
     * Passes an array only when it differs, by ArrayUtil.equals, from the last array it passed,
     * and always passes the first one. For arrays A, A2, B where A2 equals A, A and B pass and A2
     * is dropped, with mCurrentSettings still holding A.
     */
    private class DiffAdSettingsFilter implements Func1<AdSetting[], Boolean> {
        private AdSetting[] mCurrentSettings;
        private boolean mFirstItem = true;

        @Override
        public Boolean call(AdSetting[] adSettings) {
            boolean same = !mFirstItem && ArrayUtil.equals(mCurrentSettings,
                    adSettings);
            mFirstItem = false;
            if (!same) {
                mCurrentSettings = adSettings;
            }

            return !same;
        }
    }

    private class AdSettingsValidator implements Validator<AdSetting[]> {

        @Override
        public boolean valid(AdSetting[] adSettings) {
            // A null array counts as valid. Only a non-null array holding a null element is
            // rejected, so an empty array is valid too.
            if (adSettings == null) {
                return true;
            }

            for (AdSetting adSetting : adSettings) {
                if (adSetting == null) {
                    return false;
                }
            }

            return true;
        }
    }
}
