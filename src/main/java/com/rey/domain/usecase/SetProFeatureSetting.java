/*
 * Stores whether pro features are enabled through the user-setting repository and emits the
 * Boolean the repository returns.
 */
package com.rey.domain.usecase;

import com.rey.repository.UserSettingRepository;

import rx.Observable;

public class SetProFeatureSetting extends BaseUserSettingUseCase<Boolean> {
    /**
     * Assigned from a primitive boolean through autoboxing, so this field is never null.
     */
    private Boolean mEnable;

    public SetProFeatureSetting(UserSettingRepository repository, boolean enable) {
        super(repository);

        mEnable = enable;
    }

    @Override
    protected Observable<Boolean> createObservable() {
        return mUserSettingRepository.setProFeatureSetting(mEnable);
    }
}
