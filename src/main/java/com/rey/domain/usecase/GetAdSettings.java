/*
 * Emits ad settings that depend on whether ads are available. Each Boolean from the availability
 * observer switches to either the repository's ad settings or an empty array, so the stream emits
 * again whenever availability is reported.
 */
package com.rey.domain.usecase;

import com.rey.data.AdsAvailableObserver;
import com.rey.repository.AppSettingRepository;
import com.rey.repository.entity.AdSetting;

import rx.Observable;
import rx.functions.Func1;

public class GetAdSettings extends BaseAppSettingUseCase<AdSetting[]> {
    private AdsAvailableObserver mAdsAvailableObserver;

    public GetAdSettings(AppSettingRepository repository, AdsAvailableObserver adsAvailableObserver) {
        super(repository);

        mAdsAvailableObserver = adsAvailableObserver;
    }

    @Override
    protected Observable<AdSetting[]> createObservable() {
        // flatMap merges the inner streams without cancelling earlier ones. If availability
        // changes while a repository fetch is still pending, results of the earlier fetch can
        // still arrive afterwards.
        return mAdsAvailableObserver.observe()
                .flatMap(new Func1<Boolean, Observable<AdSetting[]>>() {
                    @Override
                    public Observable<AdSetting[]> call(Boolean enable) {
                        // When ads are unavailable this gives a zero-length array rather than
                        // null, so subscribers can iterate the result without a null check.
                        return enable ? mAppSettingRepository.getAdSettings() : Observable.just(new AdSetting[0]);
                    }
                });
    }
}
