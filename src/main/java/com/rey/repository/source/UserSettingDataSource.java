/*
 * Loads and saves per-user layout, Muzei and pro-feature settings as Observables; each persit
 * method takes the value to store and emits a value of the same type.
 */
package com.rey.repository.source;

import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.MuzeiSetting;

import rx.Observable;

public interface UserSettingDataSource {

    Observable<LayoutSetting> loadLayoutSetting();

    Observable<LayoutSetting> persitLayoutSetting(LayoutSetting layoutSetting);

    Observable<MuzeiSetting> loadMuzeiSetting();

    Observable<MuzeiSetting> persitMuzeiSetting(MuzeiSetting muzeiSetting);

    Observable<Boolean> loadProFeatureSetting();

    Observable<Boolean> persitProFeatureSetting(boolean isProFeatureEnabled);

}
