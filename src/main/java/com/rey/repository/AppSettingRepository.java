/*
 * Declares reads of four app-wide settings, each delivered through an RxJava Observable:
 * notification, rating, ad and update settings, with ads coming as an array of slots.
 */
package com.rey.repository;

import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.RatingSetting;
import com.rey.repository.entity.UpdateSetting;

import rx.Observable;

/**
 * App-wide settings published for every user.
 */
public interface AppSettingRepository {

    Observable<NotificationSetting> getNotificationSetting();

    Observable<RatingSetting> getRatingSetting();

    Observable<AdSetting[]> getAdSettings();

    Observable<UpdateSetting> getUpdateSetting();
}
