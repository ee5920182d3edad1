/*
 * Concrete loading item that adds the copy methods: each returns a new instance with one field
 * replaced and the other carried over, leaving the receiver unchanged.
 */
package com.rey.feature.collection.item;

import com.rey.feature.collection.CollectionContract;

final class AutoValue_LoadingItem extends $AutoValue_LoadingItem {

  AutoValue_LoadingItem(
      CollectionContract.Error error,
      boolean fullStyle) {
    super(error, fullStyle);
  }

  @Override
  public final LoadingItem withError(CollectionContract.Error error) {
    return new AutoValue_LoadingItem(error, this.fullStyle());
  }

  @Override
  public final LoadingItem withFullStyle(boolean fullStyle) {
    return new AutoValue_LoadingItem(this.error(), fullStyle);
  }

}
