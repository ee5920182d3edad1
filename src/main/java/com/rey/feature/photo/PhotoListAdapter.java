/*
 * Backs a RecyclerView photo feed that mixes photo tiles with a loading/error tile, an optional
 * rating prompt and ad tiles, all held in one ordered item list. The adapter needs a
 * FlowLayoutManager. On attach it gives that manager a ratio lookup, and the manager in turn
 * reports which list position starts a given row, which is where rating and ad tiles are inserted.
 * Rating and ad items that could not be placed yet stay remembered and are retried in a pre-draw
 * callback after each addItems, once the new photos have rows. Each mutation changes the list
 * first and then sends the matching notify call, so adapter positions match the list.
 */
package com.rey.feature.photo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rey.common.util.ArrayUtil;
import com.rey.common.util.ViewUtil;
import com.rey.feature.photo.item.AdItem;
import com.rey.feature.photo.item.LoadingItem;
import com.rey.feature.photo.item.PhotoItem;
import com.rey.feature.photo.item.RatingItem;
import com.rey.feature.photo.viewholder.AdItemViewHolder;
import com.rey.feature.photo.viewholder.LoadingItemViewHolder;
import com.rey.feature.photo.viewholder.PhotoItemViewHolder;
import com.rey.feature.photo.viewholder.RatingItemViewHolder;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.Ads;
import com.rey.repository.entity.Photo;
import com.rey.wallpaper.R;
import com.rey.wallpaper.adapter.BaseItemViewHolder;
import com.rey.wallpaper.adapter.Item;
import com.rey.wallpaper.widget.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
    /**
     * Single ordered backing list; the notify calls, the ratio lookup, view types and binding all
     * index into it.
     */
    private List<Item> mItems = new ArrayList<>();
    /**
     * Rating prompt is kept here even while it has no place in mItems; its added flag records
     * whether it is currently in the list.
     */
    private RatingItem mRatingItem;
    private OnPhotoClickListener mOnPhotoClickListener;
    private OnErrorClickListener mOnErrorClickListener;
    private OnRatingClickListener mOnRatingClickListener;
    private OnAdsClickListener mOnAdsClickListener;
    /**
     * Both references are set only between onAttachedToRecyclerView and
     * onDetachedFromRecyclerView. showRating and showAd call mFlowLayoutManager directly, so they
     * require the adapter to be attached.
     */
    private RecyclerView mRecyclerView;
    private FlowLayoutManager mFlowLayoutManager;
    private boolean mFavoriteEnabled = false;
    /**
     * Ads to show are kept apart from mItems so that an ad whose row does not exist yet can be
     * placed later by addItems.
     */
    private List<AdItem> mAdItems = new ArrayList<>();

    /**
     * Gives FlowLayoutManager a width-to-height ratio per position. A loading item at position 0
     * returns -1. Photos return their own ratio. Any other item returns -2, whose layout meaning
     * is decided by FlowLayoutManager.
     */
    private FlowLayoutManager.RatioSizeLookup mRatioSizeLookup = new FlowLayoutManager.RatioSizeLookup() {
        @Override public float getRatioSize(int position) {
            Item item = mItems.get(position);
            if (item instanceof LoadingItem) {
                // A loading item alone in the list fills the whole row.
                if (position == 0) {
                    return -1.0F;
                }
            } else if (item instanceof PhotoItem) {
                Photo photo = ((PhotoItem)item).photo();
                // The float cast avoids integer division: a 1920x1080 photo gives 1920/1080f,
                // about 1.78, rather than 1.
                return photo.width()/(float)photo.height();
            }
            return -2.0F;
        }
    };
    /**
     * One shared instance serves every rating holder, since the holder passes the item and its
     * state with each action.
     */
    private RatingActionListener mRatingActionListener = new RatingActionListener();

    public PhotoListAdapter(OnPhotoClickListener onPhotoClickListener
            , OnErrorClickListener onErrorClickListener
            , OnRatingClickListener ratingClickListener
            , OnAdsClickListener adsClickListener) {
        this.mOnPhotoClickListener = onPhotoClickListener;
        this.mOnErrorClickListener = onErrorClickListener;
        this.mOnRatingClickListener = ratingClickListener;
        this.mOnAdsClickListener = adsClickListener;
    }

    /**
     * Does nothing when the flag is unchanged. Otherwise it writes the flag into every PhotoItem
     * and then rebinds only the favorite button of photo holders currently on screen, instead of
     * notifying a data change.
     */
    public void setFavoriteEnabled(boolean enabled) {
        if (mFavoriteEnabled != enabled) {
            mFavoriteEnabled = enabled;
            for (int i = mItems.size() - 1; i >= 0; i--) {
                Item item = mItems.get(i);
                if (item instanceof PhotoItem) {
                    ((PhotoItem)item).setFavoriteEnabled(mFavoriteEnabled);
                }
            }

            // When detached, only the item state is updated, because there are no child views to
            // rebind.
            if (mRecyclerView != null) {
                int childCount = mRecyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = mRecyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);
                    if (holder != null && holder instanceof PhotoItemViewHolder){
                        ((PhotoItemViewHolder)holder).bindFavoriteButton();
                    }
                }
            }
        }
    }

    /**
     * Searches from the end, where showError places the loading item, and returns -1 when there is
     * none.
     */
    private int findLoadingItemPosition() {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i) instanceof LoadingItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reuses the existing loading item and derives a new instance through withShowIcon or
     * withError only for the fields that differ. A null item creates a fresh one.
     */
    private LoadingItem buildLoadingItem(LoadingItem item, PhotoContract.Error error, boolean showIcon) {
        if (item == null) {
            item = LoadingItem.instance(error, showIcon);
        } else {
            if (item.showIcon() != showIcon) {
                item = item.withShowIcon(showIcon);
            }
            if (item.error() != error) {
                item = item.withError(error);
            }
        }
        return item;
    }

    /**
     * Loading is shown as the loading item with the NONE error.
     */
    public void showLoading() {
        showError(PhotoContract.Error.NONE);
    }

    /**
     * Removes the loading item if present; otherwise it changes nothing and sends no notification.
     */
    public void hideLoading() {
        int loadingPosition = findLoadingItemPosition();
        if (loadingPosition >= 0) {
            mItems.remove(loadingPosition);
            notifyItemRemoved(loadingPosition);
        }
    }

    /**
     * Keeps the loading item as the last entry. newLoadingPosition is the count of the other
     * items. With 5 photos and the loading item at 5, it is 5, so the item is replaced in place
     * with a change notification. With 5 photos and no loading item (-1), it is appended at 5. The
     * icon is shown only when the loading item will be the sole entry, at position 0.
     */
    public void showError(PhotoContract.Error error) {
        int loadingPosition = findLoadingItemPosition();
        LoadingItem loadingItem = loadingPosition < 0 ? null : (LoadingItem)mItems.get(loadingPosition);
        int newLoadingPosition = mItems.size() - (loadingItem == null ? 0 : 1);
        loadingItem = buildLoadingItem(loadingItem
                , error
                , newLoadingPosition == 0);
        // This branch also handles items that were appended after the loading item: with 5 entries
        // and loading at 2, the target is 4, so the item is removed at 2 and inserted at 4.
        if (newLoadingPosition != loadingPosition) {
            // The target already leaves out the old entry, so it stays the last slot after the
            // removal.
            if (loadingPosition >= 0) {
                mItems.remove(loadingPosition);
                notifyItemRemoved(loadingPosition);
            }
            mItems.add(newLoadingPosition, loadingItem);
            notifyItemInserted(newLoadingPosition);
        } else {
            mItems.set(newLoadingPosition, loadingItem);
            notifyItemChanged(newLoadingPosition);
        }
    }

    /**
     * Places the rating item at the first position of its configured layout row, as reported by
     * FlowLayoutManager. A negative position leaves it only remembered, with added false, so the
     * pre-draw pass in addItems can retry it.
     */
    public void showRating(RatingItem ratingItem) {
        final int oldRatingItemPosition = mRatingItem == null ? -1
                : mItems.indexOf(mRatingItem);
        int newRatingItemPosition = mFlowLayoutManager.findFirstPositionForRow(ratingItem.setting().layoutRow());
        mRatingItem =  ratingItem;

        if (newRatingItemPosition != oldRatingItemPosition) {
            if (oldRatingItemPosition >= 0) {
                mItems.remove(oldRatingItemPosition);
                notifyItemRemoved(oldRatingItemPosition);
                // The target was computed while the old entry was still in the list. For example,
                // old 2 and new 6: after removing index 2, the following items shift down, so the
                // insert goes to 5.
                if (newRatingItemPosition > oldRatingItemPosition) {
                    newRatingItemPosition--;
                }
            }
            if (newRatingItemPosition >= 0) {
                mItems.add(newRatingItemPosition, mRatingItem);
                notifyItemInserted(newRatingItemPosition);
                mRatingItem.setAdded(true);
            } else {
                mRatingItem.setAdded(false);
            }
        } else {
            // At the same position the entry is replaced, so a changed state such as NUDGE to RATE
            // rebinds the holder.
            if (newRatingItemPosition >= 0) {
                mItems.set(newRatingItemPosition, mRatingItem);
                notifyItemChanged(newRatingItemPosition);
                mRatingItem.setAdded(true);
            } else {
                mRatingItem.setAdded(false);
            }
        }
    }

    public void hideRating() {
        // mRatingItem is also forgotten when it is remembered but not added, so addItems cannot
        // insert it again.
        int ratingItemPosition = mRatingItem == null ? -1
                : mItems.indexOf(mRatingItem);
        if (ratingItemPosition >= 0) {
            mItems.remove(ratingItemPosition);
            notifyItemRemoved(ratingItemPosition);
        }
        mRatingItem = null;
    }

    /**
     * Iterates backwards so each removal only shifts indices that were already visited. mAdItems
     * is cleared too, so addItems will not bring any ad back.
     */
    public void hideAllAds() {
        mAdItems.clear();
        int count = mItems.size();
        for (int i = count - 1; i >= 0; i--) {
            Item item = mItems.get(i);
            if (item instanceof AdItem) {
                mItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Matches by layout row and stops at the first match, so at most one ad is removed per call.
     * The removed ad is also dropped from mAdItems.
     */
    public void hideAd(AdSetting setting) {
        int count = mItems.size();
        for (int i = 0; i < count; i++) {
            Item item = mItems.get(i);
            if ((item instanceof AdItem)
                    && ((AdItem) item).setting().layoutRow() == setting.layoutRow()) {
                mAdItems.remove(item);
                mItems.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * First clears any ad already shown on the same row, then records the ad as wanted and inserts
     * it at the row's first position. A negative position leaves it pending with added false.
     */
    public void showAd(AdItem adItem) {
        hideAd(adItem.setting());
        if (!mAdItems.contains(adItem)) {
            mAdItems.add(adItem);
        }
        int adsItemPosition = mFlowLayoutManager.findFirstPositionForRow(adItem.setting().layoutRow());
        if (adsItemPosition >= 0) {
            adItem.setAdded(true);
            mItems.add(adsItemPosition, adItem);
            notifyItemInserted(adsItemPosition);
        } else {
            adItem.setAdded(false);
        }
    }

    /**
     * Appends after whatever is already in the list and applies the current favorite flag to new
     * photos before they can be bound. Pending rating and ad items are placed in a pre-draw pass,
     * when the layout manager can report rows for the new photos. An empty or null array changes
     * nothing.
     */
    public void addItems(Item... items) {
        if (!ArrayUtil.isEmpty(items)) {
            int startPosition = mItems.size();
            for (Item item : items) {
                if (item instanceof PhotoItem) {
                    ((PhotoItem)item).setFavoriteEnabled(mFavoriteEnabled);
                }
            }

            Collections.addAll(mItems, items);
            notifyItemRangeInserted(startPosition, items.length);
            ViewUtil.doOnPreDraw(mRecyclerView, new Runnable() {
                @Override public void run() {
                    // The adapter may have been detached before the pre-draw callback runs;
                    // showRating and showAd would then have no layout manager.
                    if (mRecyclerView == null) {
                        return;
                    }

                    if (mRatingItem != null && !mRatingItem.isAdded()) {
                        showRating(mRatingItem);
                    }

                    for (AdItem adItem : mAdItems) {
                        if (!adItem.isAdded()) {
                            showAd(adItem);
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes every entry, including loading, rating and ad items, but keeps the rating and ad
     * items remembered with added false, so the next addItems places them again.
     */
    public void clearItems() {
        int size = mItems.size();
        if (size > 0) {
            mItems.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (mRatingItem != null) {
            mRatingItem.setAdded(false);
        }
        for (AdItem adItem : mAdItems) {
            adItem.setAdded(false);
        }
    }

    /**
     * Looks the item up with indexOf, so the first equal entry is removed; an item not in the list
     * is ignored.
     */
    public void removeItem(Item item) {
        int itemPosition = mItems.indexOf(item);
        if (itemPosition >= 0) {
            mItems.remove(itemPosition);
            notifyItemRemoved(itemPosition);
        }
    }

    public boolean hasPhoto() {
        for (Item item : mItems) {
            if (item instanceof PhotoItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares photos by reference, so only the same Photo instance matches, not an equal copy;
     * returns -1 when none matches.
     */
    public int positionOf(Photo photo) {
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            Item item = mItems.get(i);
            if (item instanceof PhotoItem && ((PhotoItem)item).photo() == photo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loading, photo and rating items map to 0, 1 and 2. Any other item type returns -1, which
     * onCreateViewHolder also maps to the ad holder.
     */
    @Override public int getItemViewType(int position) {
        Item item = mItems.get(position);
        if (item instanceof LoadingItem) {
            return 0;
        } else if (item instanceof PhotoItem) {
            return 1;
        } else if (item instanceof RatingItem) {
            return 2;
        } else if (item instanceof AdItem) {
            // Ads use -1 minus the layout row as their view type, so row 0 gives -1 and row 3
            // gives -4. onCreateViewHolder sends every type other than 0, 1 and 2 to the ad holder.
            return -1 - ((AdItem)item).setting().layoutRow();
        }
        return -1;
    }

    /**
     * Listeners are set only while a holder is attached and are cleared on detach, so a holder
     * that is off screen holds no callbacks. An ad's WebView is resumed whenever its holder comes
     * back into view.
     */
    @Override
    public void onViewAttachedToWindow(BaseItemViewHolder holder) {
        if (holder instanceof PhotoItemViewHolder) {
            ((PhotoItemViewHolder)holder).setOnPhotoClickListener(mOnPhotoClickListener);
        } else if (holder instanceof LoadingItemViewHolder) {
            ((LoadingItemViewHolder)holder).setOnErrorClickListener(mOnErrorClickListener);
        } else if (holder instanceof RatingItemViewHolder) {
            ((RatingItemViewHolder)holder).setOnActionListener(mRatingActionListener);
        } else if (holder instanceof AdItemViewHolder) {
            ((AdItemViewHolder)holder).setOnAdsClickListener(mOnAdsClickListener);
            WebView webView = ViewUtil.findFirstView(holder.itemView, WebView.class);
            if (webView != null) {
                webView.onResume();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemViewHolder holder) {
        if (holder instanceof PhotoItemViewHolder) {
            ((PhotoItemViewHolder)holder).setOnPhotoClickListener(null);
        } else if (holder instanceof LoadingItemViewHolder) {
            ((LoadingItemViewHolder)holder).setOnErrorClickListener(null);
        } else if (holder instanceof RatingItemViewHolder) {
            ((RatingItemViewHolder)holder).setOnActionListener(null);
        } else if (holder instanceof AdItemViewHolder) {
            ((AdItemViewHolder)holder).setOnAdsClickListener(null);
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view itself.
     */
    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: viewHolder = new LoadingItemViewHolder(inflater.inflate(R.layout.photo_list_item_loading, parent, false));
                break;
            case 1: viewHolder = new PhotoItemViewHolder(inflater.inflate(R.layout.photo_list_item, parent, false));
                break;
            case 2: viewHolder = new RatingItemViewHolder(inflater.inflate(R.layout.photo_list_item_rating, parent, false));
                break;
            default: viewHolder = new AdItemViewHolder(inflater.inflate(R.layout.photo_list_item_ads, parent, false));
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

    /**
     * Requires the RecyclerView's layout manager to be a FlowLayoutManager and to be set before
     * the adapter is attached; otherwise the cast or the setRatioSizeLookup call throws.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        this.mFlowLayoutManager = (FlowLayoutManager)this.mRecyclerView.getLayoutManager();
        this.mFlowLayoutManager.setRatioSizeLookup(mRatioSizeLookup);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = null;
        this.mFlowLayoutManager = null;
    }

    /**
     * Lets the holder release per-item state when RecyclerView recycles it.
     */
    @Override
    public void onViewRecycled(BaseItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    /**
     * Callbacks for taps on a photo tile and on its favorite button; isFavorite carries the state
     * passed by the photo holder.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(RecyclerView.ViewHolder viewHolder, Photo photo);

        void onFavoriteClick(RecyclerView.ViewHolder viewHolder, Photo photo, boolean isFavorite);
    }

    /**
     * Receives the error shown on the loading tile when it is tapped.
     */
    public interface OnErrorClickListener {
        void onErrorClick(PhotoContract.Error error);
    }

    /**
     * Reports the outcome of the rating prompt; each call is followed by removing the prompt from
     * the list.
     */
    public interface OnRatingClickListener {
        void onRateClick();

        void onFeedbackClick();

        void onDismissClick();
    }

    /**
     * Receives the tapped ad together with its holder.
     */
    public interface OnAdsClickListener {
        void onAdsClick(RecyclerView.ViewHolder viewHolder, Ads ads);
    }

    /**
     * Runs the rating prompt's steps. In NUDGE, accepting moves to RATE and declining moves to
     * FEEDBACK, and the prompt is redisplayed through showRating. In RATE or FEEDBACK, any answer
     * reports to mOnRatingClickListener when one is set, then removes the prompt with hideRating.
     */
    class RatingActionListener implements RatingItemViewHolder.OnActionListener {
        @Override public void onAccept(RatingItem item, RatingItem.State state) {
            switch (state) {
                case NUDGE:
                    item.setState(RatingItem.State.RATE);
                    // showRating recomputes the row position. When the position is unchanged, the
                    // item is replaced and notifyItemChanged rebinds it with the new state.
                    showRating(item);
                    break;

                case RATE:
                    if (mOnRatingClickListener != null) {
                        mOnRatingClickListener.onRateClick();
                    }
                    hideRating();
                    break;

                case FEEDBACK:
                    if (mOnRatingClickListener != null) {
                        mOnRatingClickListener.onFeedbackClick();
                    }
                    hideRating();
                    break;
            }
        }

        @Override public void onDecline(RatingItem item, RatingItem.State state) {
            switch (state) {
                case NUDGE:
                    item.setState(RatingItem.State.FEEDBACK);
                    showRating(item);
                    break;

                case RATE:
                case FEEDBACK:
                    if (mOnRatingClickListener != null) {
                        mOnRatingClickListener.onDismissClick();
                    }
                    hideRating();
                    break;
            }
        }
    }
}
