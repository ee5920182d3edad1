/*
 * Shows one collection in a list row. onBindItem loads the cover photo into the image view and
 * fills in the title and the photo count, and a click on the photo passes the bound collection to
 * the registered listener. The constructor binds the view fields with ButterKnife. onViewRecycled
 * clears the image request so a reused row does not show a late-arriving image.
 */
package com.rey.feature.collection.viewholder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rey.feature.collection.CollectionListAdapter;
import com.rey.feature.collection.item.CollectionItem;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.adapter.BaseItemViewHolder;

public class CollectionItemViewHolder extends BaseItemViewHolder<CollectionItem> {
  ImageView mPhotoView;
  TextView mTitleView;
  TextView mNumView;

  private CollectionListAdapter.OnCollectionClickListener mOnCollectionClickListener;

  public CollectionItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void setOnCollectionClickListener(CollectionListAdapter.OnCollectionClickListener onCollectionClickListener) {
    mOnCollectionClickListener = onCollectionClickListener;
  }

  void onPhotoClick() {
    if (null != mOnCollectionClickListener) {
      mOnCollectionClickListener.onCollectionClick(this, mItem.collection());
    }
  }

  @Override
  public void onBindItem(CollectionItem item) {
    super.onBindItem(item);

    Photo cover = item.collection().cover();
    // Without a cover no load starts, so the image view keeps whatever it held before unless
    // onViewRecycled cleared it.
    if (null != cover) {
      Glide.with(itemView.getContext())
              .load(cover.urlSmall())
              .placeholder(new ColorDrawable(cover.color()))
              .crossFade()
              .centerCrop()
              .into(mPhotoView);
    }

    mTitleView.setText(item.collection().title());
    // String.valueOf is needed because setText(int) would treat the count as a resource id.
    mNumView.setText(String.valueOf(item.collection().photos()));
  }

  @Override
  public void onViewRecycled() {
    super.onViewRecycled();
    Glide.clear(mPhotoView);
  }
}
