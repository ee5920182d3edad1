package com.rey.feature.photo.item;

import android.view.View;

import com.rey.repository.entity.AdSetting;

@SuppressWarnings("all")
final class AutoValue_AdItem extends AdItem {

  private final AdSetting setting;

  private final View adView;

  /**
   * Both arguments are required. A null setting throws before adView is checked.
   */
  AutoValue_AdItem(
      AdSetting setting,
      View adView) {
    if (setting == null) {
      throw new NullPointerException("Null setting");
    }
    this.setting = setting;
    if (adView == null) {
      throw new NullPointerException("Null adView");
    }
    this.adView = adView;
  }

  @Override
  public AdSetting setting() {
    return setting;
  }

  @Override
  public View adView() {
    return adView;
  }

  @Override
  public String toString() {
    return "AdItem{"
        + "setting=" + setting + ", "
        + "adView=" + adView
        + "}";
  }

  /**
   * Starts from 1 and multiplies by 1000003 before the xor, over setting only, as AdItem.equals
   * compares only the setting. Int overflow wraps.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= setting.hashCode();
    return h;
  }

}
