/*
 * Holds the last setting and pro-feature flag for the presenter so it can replay them to a
 * reattached view; null means that value has not arrived yet.
 */
package com.rey.feature.muzei;

import com.rey.mvp.BaseViewState;
import com.rey.repository.entity.MuzeiSetting;

public class MuzeiSettingViewState extends BaseViewState
{
    MuzeiSetting mSetting;
    Boolean mProFeatureEnabled;

    public MuzeiSetting getSetting()
    {
        return mSetting;
    }

    public void setSetting(MuzeiSetting setting)
    {
        this.mSetting = setting;
    }

    public Boolean getProFeatureEnabled()
    {
        return mProFeatureEnabled;
    }

    public void setProFeatureEnabled(Boolean proFeatureEnabled)
    {
        this.mProFeatureEnabled = proFeatureEnabled;
    }
}
