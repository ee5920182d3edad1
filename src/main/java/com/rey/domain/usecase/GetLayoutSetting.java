/*
 * Reads the stored layout setting through the user-setting repository. It takes no parameters, so
 * every instance builds the identical repository call.
 */
package com.rey.domain.usecase;

import com.rey.repository.UserSettingRepository;
import com.rey.repository.entity.LayoutSetting;

import rx.Observable;

public class GetLayoutSetting extends BaseUserSettingUseCase<LayoutSetting> {
    public GetLayoutSetting(UserSettingRepository repository) {
        super(repository);
    }

    @Override
    protected Observable<LayoutSetting> createObservable() {
        return mUserSettingRepository.getLayoutSetting();
    }
}
