/*
 * Reads the update setting from the app-setting repository. The call takes no arguments, and its
 * Observable is returned without transformation.
 */
package com.rey.domain.usecase;

import com.rey.repository.AppSettingRepository;
import com.rey.repository.entity.UpdateSetting;

import rx.Observable;

public class GetUpdateSetting extends BaseAppSettingUseCase<UpdateSetting> {
    public GetUpdateSetting(AppSettingRepository repository) {
        super(repository);
    }

    @Override
    protected Observable<UpdateSetting> createObservable() {
        return mAppSettingRepository.getUpdateSetting();
    }
}
