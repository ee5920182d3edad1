/*
 * Callbacks through which the presenter updates the settings screen.
 */
package com.rey.feature.muzei;

import com.rey.repository.entity.MuzeiSetting;

public class MuzeiSettingContract
{
    public interface View
    {
        void showSetting(MuzeiSetting setting, boolean updated);

        void showProFeature(boolean showPro);
    }
}
