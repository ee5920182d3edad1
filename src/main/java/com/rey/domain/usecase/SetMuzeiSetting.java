/*
 * Saves a Muzei setting through the user-setting repository and emits the MuzeiSetting the
 * repository returns.
 */
package com.rey.domain.usecase;

import com.rey.repository.UserSettingRepository;
import com.rey.repository.entity.MuzeiSetting;

import rx.Observable;

public class SetMuzeiSetting extends BaseUserSettingUseCase<MuzeiSetting> {
    /**
     * The object given at construction is held by reference and is used only when createObservable
     * runs.
     */
    private MuzeiSetting mMuzeiSetting;

    public SetMuzeiSetting(UserSettingRepository repository, MuzeiSetting setting) {
        super(repository);

        mMuzeiSetting = setting;
    }

    @Override
    protected Observable<MuzeiSetting> createObservable() {
        return mUserSettingRepository.setMuzeiSetting(mMuzeiSetting);
    }
}
