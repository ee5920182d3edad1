/*
 * Reads the stored Muzei setting from the user-setting repository. No parameters are taken, so
 * every instance issues the same call.
 */
package com.rey.domain.usecase;

import com.rey.repository.UserSettingRepository;
import com.rey.repository.entity.MuzeiSetting;

import rx.Observable;

public class GetMuzeiSetting extends BaseUserSettingUseCase<MuzeiSetting> {
    public GetMuzeiSetting(UserSettingRepository repository) {
        super(repository);
    }

    @Override
    protected Observable<MuzeiSetting> createObservable() {
        return mUserSettingRepository.getMuzeiSetting();
    }
}
