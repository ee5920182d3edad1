/*
 * Declares the loading or error row of the photo list as a value of an error and an icon flag. It
 * is created through instance and changed only by returning copies from the with-methods.
 */
package com.rey.feature.photo.item;

import com.rey.feature.photo.PhotoContract;
import com.rey.wallpaper.adapter.Item;

public abstract class LoadingItem implements Item {

  public static LoadingItem instance(PhotoContract.Error error, boolean showIcon) {
    return new AutoValue_LoadingItem(error, showIcon);
  }

  public abstract LoadingItem withError(PhotoContract.Error error);

  public abstract PhotoContract.Error error();

  public abstract LoadingItem withShowIcon(boolean show);

  public abstract boolean showIcon();
}
