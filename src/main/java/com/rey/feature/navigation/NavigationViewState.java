/*
 * Keeps the last pro-feature setting, which stays null until the presenter receives its first
 * value.
 */
package com.rey.feature.navigation;

import com.rey.mvp.BaseViewState;

public class NavigationViewState extends BaseViewState {
    private Boolean mProFeatureSetting;

    public Boolean getProFeatureSetting() {
        return mProFeatureSetting;
    }

    public void setProFeatureSetting(boolean enabled) {
        mProFeatureSetting = enabled;
    }
}
