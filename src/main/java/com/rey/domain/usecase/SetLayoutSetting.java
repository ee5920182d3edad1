/*
 * Saves a layout setting through the user-setting repository and emits the LayoutSetting the
 * repository returns.
 */
package com.rey.domain.usecase;

import com.rey.repository.UserSettingRepository;
import com.rey.repository.entity.LayoutSetting;

import rx.Observable;

public class SetLayoutSetting extends BaseUserSettingUseCase<LayoutSetting>{
    /**
     * The object given at construction is held by reference and is read only when createObservable
     * runs.
     */
    private LayoutSetting mLayoutSetting;

    public SetLayoutSetting(UserSettingRepository repository, LayoutSetting setting) {
        super(repository);

        mLayoutSetting = setting;
    }

    @Override
    protected Observable<LayoutSetting> createObservable() {
        return mUserSettingRepository.setLayoutSetting(mLayoutSetting);
    }
}
