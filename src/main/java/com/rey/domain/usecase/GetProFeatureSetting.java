/*
 * Reads whether pro features are enabled from the user-setting repository and emits that Boolean
 * as the repository supplies it.
 */
package com.rey.domain.usecase;

import com.rey.repository.UserSettingRepository;

import rx.Observable;

public class GetProFeatureSetting extends BaseUserSettingUseCase<Boolean> {
    public GetProFeatureSetting(UserSettingRepository repository) {
        super(repository);
    }

    @Override
    protected Observable<Boolean> createObservable() {
        return mUserSettingRepository.getProFeatureSetting();
    }
}
