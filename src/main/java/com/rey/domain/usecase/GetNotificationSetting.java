/*
 * Reads the notification setting from the app-setting repository. With no parameters, each
 * instance makes the same call and emits the repository's result unchanged.
 */
package com.rey.domain.usecase;

import com.rey.repository.AppSettingRepository;
import com.rey.repository.entity.NotificationSetting;

import rx.Observable;

public class GetNotificationSetting extends BaseAppSettingUseCase<NotificationSetting> {
    public GetNotificationSetting(AppSettingRepository repository) {
        super(repository);
    }

    @Override
    protected Observable<NotificationSetting> createObservable() {
        return mAppSettingRepository.getNotificationSetting();
    }
}
