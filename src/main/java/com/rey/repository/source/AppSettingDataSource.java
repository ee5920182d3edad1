/*
 * Declares the source of app settings as RxJava Observables: one each for notification, update and
 * rating settings, and an array of ad settings.
 */
package com.rey.repository.source;

import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.RatingSetting;
import com.rey.repository.entity.UpdateSetting;

import rx.Observable;

public interface AppSettingDataSource {

    Observable<NotificationSetting> loadNotificationSetting();

    Observable<UpdateSetting> loadUpdateSetting();

    Observable<AdSetting[]> loadAdSettings();

    Observable<RatingSetting> loadRatingSetting();
}
