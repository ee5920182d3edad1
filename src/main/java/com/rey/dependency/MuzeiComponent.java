/*
 * Exposes the Muzei settings presenter, which the subcomponent builds from app-level factories.
 */
package com.rey.dependency;

import com.rey.feature.muzei.MuzeiSettingPresenter;

public interface MuzeiComponent {

    MuzeiSettingPresenter getMuzeiSettingPresenter();
}
