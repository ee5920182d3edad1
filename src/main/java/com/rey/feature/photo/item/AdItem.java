/*
 * Wraps an ad setting and the view that shows it as a list item. Equality is decided by the
 * setting alone, and a mutable added flag is kept outside that equality.
 */
package com.rey.feature.photo.item;

import android.view.View;

import com.rey.common.util.ObjectUtil;
import com.rey.repository.entity.AdSetting;
import com.rey.wallpaper.adapter.Item;

/**
 * Ad item list.
 */
public abstract class AdItem implements Item {

  /**
   * Mutable and not part of equals, so two equal items can differ in it.
   */
  private boolean mAdded = false;

  public static AdItem instance(AdSetting setting, View adView) {
    return new AutoValue_AdItem(setting, adView);
  }

  @Override public boolean equals(Object o) {
    if (o instanceof AdItem) {
      AdItem that = (AdItem) o;
      // Only the setting is compared, so the ad view and the added flag never affect equality.
      return ObjectUtil.equals(this.setting(), that.setting());
    }
    return false;
  }

  public abstract AdSetting setting();

  public abstract View adView();

  public boolean isAdded() {
    return mAdded;
  }

  public void setAdded(boolean added) {
    mAdded = added;
  }
}
