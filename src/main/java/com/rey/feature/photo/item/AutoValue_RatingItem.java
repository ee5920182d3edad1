/*
 * Holds a non-null rating setting for a list row. Equals and hashCode use only that setting, so
 * RatingItem's state and added flag never affect equality.
 */
package com.rey.feature.photo.item;

import com.rey.repository.entity.RatingSetting;

@SuppressWarnings("all")
final class AutoValue_RatingItem extends RatingItem {

  private final RatingSetting setting;

  AutoValue_RatingItem(
      RatingSetting setting) {
    if (setting == null) {
      throw new NullPointerException("Null setting");
    }
    this.setting = setting;
  }

  @Override
  public RatingSetting setting() {
    return setting;
  }

  @Override
  public String toString() {
    return "RatingItem{"
        + "setting=" + setting
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RatingItem) {
      RatingItem that = (RatingItem) o;
      return (this.setting.equals(that.setting()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other items: 1 times 1000003, xored with the setting's hash.
    int h = 1;
    h *= 1000003;
    h ^= setting.hashCode();
    return h;
  }

}
