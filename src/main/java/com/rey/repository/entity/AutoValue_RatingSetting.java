/*
 * Immutable holder for rating settings: one boolean and six ints, stored without checks. The
 * accessors read them back, and toString, equals and hashCode all combine them.
 */
package com.rey.repository.entity;

final class AutoValue_RatingSetting extends RatingSetting {
  private final boolean enabled;
  private final int layoutRow;
  private final int appStartCount;
  private final int usedDays;
  private final int postponeDays;
  private final int maxDismissals;
  private final int lastCrashDays;

  /**
   * No value is validated, so zero or negative counts are kept as given. Callers must pass the
   * arguments in declaration order: the six ints share one type, so a swapped pair still compiles.
   */
  AutoValue_RatingSetting(
      boolean enabled,
      int layoutRow,
      int appStartCount,
      int usedDays,
      int postponeDays,
      int maxDismissals,
      int lastCrashDays) {
    this.enabled = enabled;
    this.layoutRow = layoutRow;
    this.appStartCount = appStartCount;
    this.usedDays = usedDays;
    this.postponeDays = postponeDays;
    this.maxDismissals = maxDismissals;
    this.lastCrashDays = lastCrashDays;
  }

  @Override
  public boolean enabled() {
    return enabled;
  }

  @Override
  public int layoutRow() {
    return layoutRow;
  }

  @Override
  public int appStartCount() {
    return appStartCount;
  }

  @Override
  public int usedDays() {
    return usedDays;
  }

  @Override
  public int postponeDays() {
    return postponeDays;
  }

  @Override
  public int maxDismissals() {
    return maxDismissals;
  }

  @Override
  public int lastCrashDays() {
    return lastCrashDays;
  }

  @Override
  public String toString() {
    return "RatingSetting{"
        + "enabled=" + enabled + ", "
        + "layoutRow=" + layoutRow + ", "
        + "appStartCount=" + appStartCount + ", "
        + "usedDays=" + usedDays + ", "
        + "postponeDays=" + postponeDays + ", "
        + "maxDismissals=" + maxDismissals + ", "
        + "lastCrashDays=" + lastCrashDays
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any RatingSetting with the same seven accessor values is equal, whatever its concrete class.
    // A null argument returns false through the instanceof test.
    if (o instanceof RatingSetting) {
      RatingSetting that = (RatingSetting) o;
      return enabled == that.enabled()
          && layoutRow == that.layoutRow()
          && appStartCount == that.appStartCount()
          && usedDays == that.usedDays()
          && postponeDays == that.postponeDays()
          && maxDismissals == that.maxDismissals()
          && lastCrashDays == that.lastCrashDays();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in as h = h * 1000003 followed by an XOR with the raw int value. With
    // enabled false, the first step gives 1000003 ^ 1237 = 1001110, and overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= enabled ? 1231 : 1237;
    h *= 1000003;
    h ^= layoutRow;
    h *= 1000003;
    h ^= appStartCount;
    h *= 1000003;
    h ^= usedDays;
    h *= 1000003;
    h ^= postponeDays;
    h *= 1000003;
    h ^= maxDismissals;
    h *= 1000003;
    h ^= lastCrashDays;
    return h;
  }
}
