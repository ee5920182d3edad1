/*
 * Shows an ad row by moving each new AdItem's ad view into the holder's FrameLayout root. When the
 * ad is a house ad, the holder binds its own views through ButterKnife and fills in the image,
 * title, description and action text. Rebinding an equal item does nothing. Clicks reach
 * onViewClick, and recycling cancels the image load.
 */
package com.rey.feature.photo.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.rey.common.util.ObjectUtil;
import com.rey.feature.photo.PhotoListAdapter;
import com.rey.feature.photo.item.AdItem;
import com.rey.repository.entity.Ads;
import com.rey.repository.entity.HouseAds;
import com.rey.wallpaper.adapter.BaseItemViewHolder;

public class AdItemViewHolder extends BaseItemViewHolder<AdItem> {

  /**
   * These four fields are set only while a house ad is bound; otherwise they are null.
   */
  ImageView mImageView;
  TextView mTitleView;
  TextView mDescView;
  TextView mActionView;

  /**
   * The item view itself, cast in the constructor, so itemView must be a FrameLayout.
   */
  FrameLayout mContainerLayout;

  private PhotoListAdapter.OnAdsClickListener mOnAdsClickListener;

  /**
   * Unbinder of the current house-ad binding; null when none is active.
   */
  private Unbinder mUnbinder;

  public AdItemViewHolder(View itemView) {
    super(itemView);
    mContainerLayout = (FrameLayout) itemView;
  }

  public void setOnAdsClickListener(PhotoListAdapter.OnAdsClickListener listener) {
    mOnAdsClickListener = listener;
  }

  /**
   * Wired only by the ButterKnife binding, so it fires only for house ads.
   */
  void onViewClick() {
    if (mOnAdsClickListener != null) {
      mOnAdsClickListener.onAdsClick(this, mItem.setting().ads());
    }
  }

  @Override
  public void onBindItem(AdItem item) {
    // Equality is by ad setting, so a new item with the same setting keeps the existing view and
    // bindings.
    if (!ObjectUtil.equals(mItem, item)) {
      super.onBindItem(item);
      mContainerLayout.removeAllViews();
      // An Android view can have just one parent, so the ad view is removed from any earlier
      // container before addView. This clears every child of that parent.
      if (item.adView().getParent() != null) {
        ((ViewGroup) item.adView().getParent()).removeAllViews();
      }
      mContainerLayout.addView(item.adView());
      // Drops the previous house-ad binding so its listener and fields do not carry over to the
      // new ad.
      if (mUnbinder != null) {
        mUnbinder.unbind();
        mUnbinder = null;
      }
      Ads ads = item.setting().ads();
      if (ads instanceof HouseAds) {
        HouseAds houseAds = (HouseAds) ads;
        // Bound after the ad view is added, so the lookups under itemView can reach views inside
        // it.
        mUnbinder = ButterKnife.bind(this, itemView);
        Glide.with(itemView.getContext())
            .load(houseAds.image())
            .crossFade()
            .into(mImageView);
        mTitleView.setText(houseAds.title());
        mDescView.setText(houseAds.description());
        // The selected state lets the description scroll if the layout uses marquee ellipsizing.
        mDescView.setSelected(true);
        mActionView.setText(houseAds.action());
      }
    }
  }

  @Override
  public void onViewRecycled() {
    super.onViewRecycled();
    // mImageView is null unless a house ad was bound, hence the check before clearing its Glide
    // load.
    if (mImageView != null) {
      Glide.clear(mImageView);
    }
  }
}
