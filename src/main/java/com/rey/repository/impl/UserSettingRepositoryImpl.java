/*
 * Keeps layout, pro-feature and Muzei settings readable as live streams. Each getter emits the
 * persisted value and then the values later saved through the matching setter. A setter persists
 * through the data source and pushes each value the persist call emits into a per-setting subject
 * that open getter streams listen to. Loading and persisting are deferred, so nothing touches the
 * data source until subscription.
 */
package com.rey.repository.impl;

import com.rey.repository.UserSettingRepository;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.MuzeiSetting;
import com.rey.repository.source.UserSettingDataSource;

import dagger.Lazy;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class UserSettingRepositoryImpl implements UserSettingRepository {
    Lazy<UserSettingDataSource> mDataSourceLazy;

    /**
     * The serialized wrappers let setters running on different threads push into the subjects
     * without overlapping onNext calls. A PublishSubject replays nothing, so a listener sees only
     * values pushed after it subscribed.
     */
    Subject<LayoutSetting, LayoutSetting> mLayoutSettingSubject;
    Subject<Boolean, Boolean> mProFeatureSettingSubject;
    Subject<MuzeiSetting, MuzeiSetting> mMuzeiSettingSubject;

    public UserSettingRepositoryImpl(Lazy<UserSettingDataSource> dataSourceLazy) {
        mDataSourceLazy = dataSourceLazy;

        mLayoutSettingSubject = new SerializedSubject<>(
                PublishSubject.<LayoutSetting>create());
        mProFeatureSettingSubject = new SerializedSubject<>(
                PublishSubject.<Boolean>create());
        mMuzeiSettingSubject = new SerializedSubject<>(
                PublishSubject.<MuzeiSetting>create());
    }

    @Override
    public Observable<LayoutSetting> getLayoutSetting() {
        // concatWith subscribes to the subject only after the load completes, so a value pushed
        // while the load is still running does not reach this stream. distinctUntilChanged drops a
        // pushed value equal to the last one emitted. Nothing here completes the subjects, so the
        // stream stays open until unsubscribed.
        return Observable.defer(new Func0<Observable<LayoutSetting>>() {
            @Override
            public Observable<LayoutSetting> call() {
                return mDataSourceLazy.get().loadLayoutSetting();
            }
        }).concatWith(mLayoutSettingSubject).distinctUntilChanged();
    }

    @Override
    public Observable<LayoutSetting> setLayoutSetting(final LayoutSetting setting) {
        // The subject receives the value emitted by persitLayoutSetting, not the argument, and
        // only once the returned Observable is subscribed. If the persist emits nothing, nothing
        // is pushed.
        return Observable.defer(new Func0<Observable<LayoutSetting>>() {
            @Override
            public Observable<LayoutSetting> call() {
                return mDataSourceLazy.get().persitLayoutSetting(setting);
            }
        }).doOnNext(new Action1<LayoutSetting>() {
            @Override
            public void call(LayoutSetting setting) {
                mLayoutSettingSubject.onNext(setting);
            }
        });
    }

    @Override
    public Observable<Boolean> getProFeatureSetting() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return mDataSourceLazy.get().loadProFeatureSetting();
            }
        }).concatWith(mProFeatureSettingSubject).distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> setProFeatureSetting(final boolean enable) {
        // Follows the same persist-then-publish order, so an open getProFeatureSetting stream sees
        // the saved flag only if it differs from the last value that stream emitted.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return mDataSourceLazy.get().persitProFeatureSetting(enable);
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean enable) {
                mProFeatureSettingSubject.onNext(enable);
            }
        });
    }

    @Override
    public Observable<MuzeiSetting> getMuzeiSetting() {
        return Observable.defer(new Func0<Observable<MuzeiSetting>>() {
            @Override
            public Observable<MuzeiSetting> call() {
                return mDataSourceLazy.get().loadMuzeiSetting();
            }
        }).concatWith(mMuzeiSettingSubject).distinctUntilChanged();
    }

    @Override
    public Observable<MuzeiSetting> setMuzeiSetting(final MuzeiSetting setting) {
        return Observable.defer(new Func0<Observable<MuzeiSetting>>() {
            @Override
            public Observable<MuzeiSetting> call() {
                return mDataSourceLazy.get().persitMuzeiSetting(setting);
            }
        }).doOnNext(new Action1<MuzeiSetting>() {
            @Override
            public void call(MuzeiSetting setting) {
                mMuzeiSettingSubject.onNext(setting);
            }
        });
    }
}
