/*
 * Renders the list's loading row. With no error it hides the error layout and runs the progress
 * view. Otherwise it stops progress and shows an error title, optional icon and message chosen by
 * the error. Views are bound once in the constructor, and clicks on the error layout pass the
 * current error to the listener.
 */
package com.rey.feature.photo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.feature.photo.PhotoContract;
import com.rey.feature.photo.PhotoListAdapter;
import com.rey.feature.photo.item.LoadingItem;
import com.rey.material.widget.ProgressView;
import com.rey.wallpaper.R;
import com.rey.wallpaper.adapter.BaseItemViewHolder;

public class LoadingItemViewHolder extends BaseItemViewHolder<LoadingItem> {

  ProgressView mProgressView;
  LinearLayout mErrorLayout;
  TextView mTitleView;
  TextView mMessageView;

  private PhotoListAdapter.OnErrorClickListener mOnErrorClickListener;

  public LoadingItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void setOnErrorClickListener(PhotoListAdapter.OnErrorClickListener listener) {
    mOnErrorClickListener = listener;
  }

  @Override
  public void onBindItem(LoadingItem item) {
    super.onBindItem(item);
    // NONE means loading is still under way.
    if (mItem.error() == PhotoContract.Error.NONE) {
      mErrorLayout.setVisibility(View.GONE);
      mProgressView.start();
    } else {
      mErrorLayout.setVisibility(View.VISIBLE);
      // The second argument is the top drawable, so the icon sits above the title; 0 means no
      // drawable.
      mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, mItem.showIcon() ? R.drawable.ic_photo_error : 0, 0, 0);
      mProgressView.stop();
      // LOAD_PHOTO shows both title and message; EMPTY shows only a title and hides the message.
      if (mItem.error() == PhotoContract.Error.LOAD_PHOTO) {
        mTitleView.setText(R.string.title_load_error);
        mMessageView.setText(R.string.msg_photo_error);
        mMessageView.setVisibility(View.VISIBLE);
      } else if (mItem.error() == PhotoContract.Error.EMPTY) {
        mTitleView.setText(R.string.msg_no_photo);
        mMessageView.setVisibility(View.GONE);
      }
    }
  }

  void onErrorClick() {
    // Without a listener the click is ignored.
    if (mOnErrorClickListener != null) {
      mOnErrorClickListener.onErrorClick(mItem.error());
    }
  }
}
