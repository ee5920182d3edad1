/*
 * Shows one photo in the list. Binding sets the favorite button's state and visibility from the
 * item and loads the small image with Glide over a placeholder in the photo's color. Taps on the
 * image go to the listener, taps on the button toggle favorite state and report it, and recycling
 * cancels the image load.
 */
package com.rey.feature.photo.viewholder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rey.feature.photo.PhotoListAdapter;
import com.rey.feature.photo.item.PhotoItem;
import com.rey.wallpaper.adapter.BaseItemViewHolder;
import com.rey.wallpaper.widget.FavoriteButton;

public class PhotoItemViewHolder extends BaseItemViewHolder<PhotoItem> {

  ImageView mPhotoView;
  FavoriteButton mFavoriteButton;

  private PhotoListAdapter.OnPhotoClickListener mOnPhotoClickListener;

  public PhotoItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void setOnPhotoClickListener(PhotoListAdapter.OnPhotoClickListener listener) {
    mOnPhotoClickListener = listener;
  }

  void onPhotoClick() {
    if (mOnPhotoClickListener != null) {
      mOnPhotoClickListener.onPhotoClick(this, mItem.photo());
    }
  }

  void onFavoriteClick() {
    // Example: an unselected button yields favorite true. The button flips before the listener
    // runs, so the UI changes even with no listener set.
    boolean favorite = !mFavoriteButton.isSelected();
    // Passes true where bindFavoriteButton passes false.
    mFavoriteButton.setSelected(favorite, true);
    if (mOnPhotoClickListener != null) {
      mOnPhotoClickListener.onFavoriteClick(this, mItem.photo(), favorite);
    }
  }

  @Override
  public void onBindItem(PhotoItem item) {
    super.onBindItem(item);
    bindFavoriteButton();
    Glide.with(itemView.getContext())
        .load(mItem.photo().urlSmall())
        .placeholder(new ColorDrawable(mItem.photo().color()))
        .crossFade()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(mPhotoView);
  }

  /**
   * Public so callers can refresh the button after the favorite or enabled flag changes, without
   * reloading the image.
   */
  public void bindFavoriteButton() {
    mFavoriteButton.setSelected(mItem.photo().isFavorite(), false);
    mFavoriteButton.setVisibility(mItem.isFavoriteEnabled() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onViewRecycled() {
    super.onViewRecycled();
    // Cancels any pending load so a recycled view does not receive the old photo.
    Glide.clear(mPhotoView);
  }
}
