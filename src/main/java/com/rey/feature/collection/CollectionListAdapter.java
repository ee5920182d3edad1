/*
 * Backs a vertical RecyclerView of collection rows, followed by at most one loading row at the end
 * that also shows load errors. The fragment drives it through showLoading, showError, hideLoading,
 * addItems and clearItems. Each of these edits mItems and then sends the matching fine-grained
 * notify call, so row animations line up with the data. View types 0 and 1 tie getItemViewType to
 * onCreateViewHolder. Click listeners are handed to holders only while they are attached to the
 * window. A nested decoration adds the configured gap above every row except the first.
 */
package com.rey.feature.collection;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rey.common.util.ArrayUtil;
import com.rey.feature.collection.item.CollectionItem;
import com.rey.feature.collection.item.LoadingItem;
import com.rey.feature.collection.viewholder.CollectionItemViewHolder;
import com.rey.feature.collection.viewholder.LoadingItemViewHolder;
import com.rey.repository.entity.Collection;
import com.rey.wallpaper.R;
import com.rey.wallpaper.adapter.BaseItemViewHolder;
import com.rey.wallpaper.adapter.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {

    /**
     * Gap in pixels that ItemPaddingDecoration puts above each row except position 0.
     */
    private int mItemPadding;

    /**
     * Rows in display order, holding CollectionItem and LoadingItem entries; the decoration also
     * reads its size.
     */
    private List<Item> mItems = new ArrayList<>();

    /**
     * Kept as one instance so the same object is added and removed in onAttachedToRecyclerView and
     * onDetachedFromRecyclerView.
     */
    private ItemPaddingDecoration mItemPaddingDecoration = new ItemPaddingDecoration();

    private OnCollectionClickListener mOnCollectionClickListener;
    private OnErrorClickListener mOnErrorClickListener;

    public CollectionListAdapter(int itemPadding,
                                 OnCollectionClickListener onCollectionClickListener,
                                 OnErrorClickListener onErrorClickListener) {
        mItemPadding = itemPadding;
        mOnCollectionClickListener = onCollectionClickListener;
        mOnErrorClickListener = onErrorClickListener;
    }

    /**
     * Scans from the end because the loading row is kept last, so the search normally stops at
     * once; returns -1 when there is no loading row.
     */
    private int findLoadingItemPosition() {
        for (int i = mItems.size() - 1; i >= 0; --i) {
            if (mItems.get(i) instanceof LoadingItem) {
                return i;
            }
        }

        return -1;
    }

    /**
     * With null it builds a fresh loading row. Otherwise it keeps the given one and replaces it
     * through withFullStyle or withError only for the fields that differ, so an unchanged row
     * comes back as is.
     */
    private LoadingItem buildLoadingItem(LoadingItem loadingItem, CollectionContract.Error error,
                                         boolean fullStyle) {
        if (loadingItem == null) {
            loadingItem = LoadingItem.instance(error, fullStyle);
        } else {
            if (loadingItem.fullStyle() != fullStyle) {
                loadingItem = loadingItem.withFullStyle(fullStyle);
            }
            if (loadingItem.error() != error) {
                loadingItem = loadingItem.withError(error);
            }
        }

        return loadingItem;
    }

    /**
     * Puts a loading row with no error at the end of the list, which also clears an error shown
     * earlier. fullStyle is set when the loading row would be the only row, as with an empty list
     * where pos is 0.
     */
    public void showLoading() {
        int loadingPos = findLoadingItemPosition();
        LoadingItem loadingItem = loadingPos < 0 ? null : (LoadingItem) mItems.get(loadingPos);
        int removeSize = loadingItem != null ? 1 : 0;
        // Target index of the loading row: the size, minus one if an old loading row exists. With
        // 5 rows and the loading row at 4, pos is 4 and the row is updated in place. With 5 rows
        // and the loading row at 2, pos is still 4, so the row is removed and reinserted at the
        // end.
        int pos = mItems.size() - removeSize;

        loadingItem = buildLoadingItem(loadingItem, CollectionContract.Error.NONE, pos == 0);
        if (pos == loadingPos) {
            mItems.set(pos, loadingItem);
            notifyItemChanged(pos);
        } else {
            // pos already leaves out the old entry, so it stays the last slot after the removal.
            if (loadingPos >= 0) {
                mItems.remove(loadingPos);
                notifyItemRemoved(loadingPos);
            }

            mItems.add(pos, loadingItem);
            notifyItemInserted(pos);
        }
    }

    /**
     * Removes the loading row if there is one; otherwise it does nothing, so repeated calls are
     * harmless.
     */
    public void hideLoading() {
        int loadingPos = findLoadingItemPosition();
        if (loadingPos >= 0) {
            mItems.remove(loadingPos);
            notifyItemRemoved(loadingPos);
        }
    }

    /**
     * Changes the error on the existing loading row. Nothing happens when there is no loading row
     * or when the error is already the same, which avoids a redundant rebind.
     */
    public void showError(CollectionContract.Error error) {
        int loadingPos = findLoadingItemPosition();
        if (loadingPos >= 0) {
            LoadingItem loadingItem = (LoadingItem) mItems.get(loadingPos);
            if (loadingItem.error() != error) {
                loadingItem = loadingItem.withError(error);
                mItems.set(loadingPos, loadingItem);
                notifyItemChanged(loadingPos);
            }
        }
    }

    /**
     * Appends after whatever row is currently last, so callers hide the loading row first if new
     * rows must not land below it. Nothing changes or is notified when ArrayUtil.isEmpty reports
     * the input empty.
     */
    public void addItems(CollectionItem... collectionItems) {
        if (!ArrayUtil.isEmpty(collectionItems)) {
            int posStart = mItems.size();
            Collections.addAll(mItems, collectionItems);
            notifyItemRangeInserted(posStart, collectionItems.length);
        }
    }

    /**
     * Removes every row, including any loading row, and reports the whole range in one
     * notification.
     */
    public void clearItems() {
        int itemCount = mItems.size();
        if (itemCount > 0) {
            mItems.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Item item = mItems.get(position);

        int type;
        if (item instanceof LoadingItem) {
            type = 0;
        } else if (item instanceof CollectionItem) {
            type = 1;
        } else {
            type = -1;
        }

        return type;
    }

    @Override
    public void onViewAttachedToWindow(BaseItemViewHolder holder) {
        if (holder instanceof LoadingItemViewHolder) {
            ((LoadingItemViewHolder) holder).setOnErrorClickListener(mOnErrorClickListener);
        } else if (holder instanceof CollectionItemViewHolder) {
            ((CollectionItemViewHolder) holder).setOnCollectionClickListener(mOnCollectionClickListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemViewHolder holder) {
        if (holder instanceof LoadingItemViewHolder) {
            ((LoadingItemViewHolder) holder).setOnErrorClickListener(null);
        } else if (holder instanceof CollectionItemViewHolder) {
            ((CollectionItemViewHolder) holder).setOnCollectionClickListener(null);
        }
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseItemViewHolder viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = new LoadingItemViewHolder(inflater.inflate(R.layout.collection_list_item_loading,
                        parent, false));
                break;
            case 1:
                viewHolder = new CollectionItemViewHolder(inflater.inflate(R.layout.collection_list_item,
                        parent, false));
                break;
            default:
                viewHolder = null;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        holder.onBindItem(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(mItemPaddingDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(mItemPaddingDecoration);
    }

    @Override
    public void onViewRecycled(BaseItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    class ItemPaddingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // getChildAdapterPosition gives -1 for a view with no adapter position, for example
            // one being removed. Such views, and stale positions past the list end, get no offset.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition < 0 || itemPosition >= mItems.size()) {
                return;
            }

            // Only the top edge is set, so the gap sits between rows and the first row stays flush
            // with the list's top padding.
            outRect.top = itemPosition == 0 ? 0 : mItemPadding;
        }
    }

    public interface OnCollectionClickListener {
        void onCollectionClick(RecyclerView.ViewHolder holder, Collection collection);
    }

    public interface OnErrorClickListener {
        void onErrorClick(CollectionContract.Error error);
    }
}
