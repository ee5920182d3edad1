/*
 * Wraps a photo as a list row and adds a favorite-enabled flag that the photo viewholder reads to
 * show or hide the favorite button.
 */
package com.rey.feature.photo.item;

import com.rey.repository.entity.Photo;
import com.rey.wallpaper.adapter.Item;

/**
 * Photo item list.
 */
public abstract class PhotoItem implements Item {

  /**
   * Defaults to true; it is mutable and left out of equality.
   */
  private boolean mFavoriteEnabled = true;

  public static PhotoItem instance(Photo photo) {
    return new AutoValue_PhotoItem(photo);
  }

  public boolean isFavoriteEnabled() {
    return mFavoriteEnabled;
  }

  public void setFavoriteEnabled(boolean favoriteEnabled) {
    mFavoriteEnabled = favoriteEnabled;
  }

  public abstract Photo photo();
}
