/*
 * Declares paired reads and writes for the layout setting, the pro-feature flag and the Muzei
 * setting; each setter returns an Observable of the same type as the value it sets.
 */
package com.rey.repository;

import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.MuzeiSetting;

import rx.Observable;

/**
 * User-chosen settings. Each getter keeps emitting the values set later.
 */
public interface UserSettingRepository {

    Observable<LayoutSetting> getLayoutSetting();

    Observable<LayoutSetting> setLayoutSetting(LayoutSetting setting);

    Observable<Boolean> getProFeatureSetting();

    Observable<Boolean> setProFeatureSetting(boolean enable);

    Observable<MuzeiSetting> getMuzeiSetting();

    Observable<MuzeiSetting> setMuzeiSetting(MuzeiSetting setting);
}
