/*
 * Reads the rating setting from the app-setting repository. Every instance makes the same
 * parameterless call and emits its result.
 */
package com.rey.domain.usecase;

import com.rey.repository.AppSettingRepository;
import com.rey.repository.entity.RatingSetting;

import rx.Observable;

public class GetRatingSetting extends BaseAppSettingUseCase<RatingSetting> {
    public GetRatingSetting(AppSettingRepository repository) {
        super(repository);
    }

    @Override
    protected Observable<RatingSetting> createObservable() {
        return mAppSettingRepository.getRatingSetting();
    }
}
