/*
 * Renders a list row that shows either a running progress view or an error panel. onBindItem sizes
 * the row from fullStyle and uses the item's error to choose between the progress state and the
 * error state. Tapping the error area passes that error to the registered listener.
 */
package com.rey.feature.collection.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.feature.collection.CollectionContract;
import com.rey.feature.collection.CollectionListAdapter;
import com.rey.feature.collection.item.LoadingItem;
import com.rey.material.widget.ProgressView;
import com.rey.wallpaper.R;
import com.rey.wallpaper.adapter.BaseItemViewHolder;

public class LoadingItemViewHolder extends BaseItemViewHolder<LoadingItem> {
  ProgressView mProgressView;
  LinearLayout mErrorLayout;
  TextView mTitleView;
  TextView mMessageView;

  private CollectionListAdapter.OnErrorClickListener mOnErrorClickListener;

  public LoadingItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void setOnErrorClickListener(CollectionListAdapter.OnErrorClickListener onErrorClickListener) {
    mOnErrorClickListener = onErrorClickListener;
  }

  @Override
  public void onBindItem(LoadingItem item) {
    super.onBindItem(item);

    // The params are changed in place and set back so the new size takes effect. Width always
    // fills the parent; height fills it only in full style.
    ViewGroup.LayoutParams params = itemView.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = mItem.fullStyle() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    itemView.setLayoutParams(params);

    if (mItem.error() == CollectionContract.Error.NONE) {
      mErrorLayout.setVisibility(View.GONE);
      mProgressView.start();
    } else {
      mErrorLayout.setVisibility(View.VISIBLE);
      // The title gets a top icon only in full style; passing 0 removes any icon left from an
      // earlier bind.
      mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, mItem.fullStyle() ? R.drawable.ic_collection_error : 0, 0, 0);
      mProgressView.stop();

      // Only LOAD_COLLECTION sets the texts. Any other non-NONE error shows the panel with
      // whatever texts and message visibility it already had.
      if (mItem.error() == CollectionContract.Error.LOAD_COLLECTION) {
        mTitleView.setText(R.string.title_load_error);
        mMessageView.setText(R.string.msg_collection_error);
        mMessageView.setVisibility(View.VISIBLE);
      }
    }
  }

  void onErrorClick() {
    if (null != mOnErrorClickListener) {
      mOnErrorClickListener.onErrorClick(mItem.error());
    }
  }
}
