/*
 * Adds copy methods to the loading row. Each with-method builds a new instance that keeps the
 * other field and leaves the receiver unchanged. A null error still throws NullPointerException
 * from the base constructor.
 */
package com.rey.feature.photo.item;

import com.rey.feature.photo.PhotoContract;

final class AutoValue_LoadingItem extends $AutoValue_LoadingItem {
  AutoValue_LoadingItem(
      PhotoContract.Error error,
      boolean showIcon) {
    super(error, showIcon);
  }

  @Override public final LoadingItem withError(PhotoContract.Error error) {
    return new AutoValue_LoadingItem(
        error,
        this.showIcon());
  }

  @Override public final LoadingItem withShowIcon(boolean showIcon) {
    return new AutoValue_LoadingItem(
        this.error(),
        showIcon);
  }

}
