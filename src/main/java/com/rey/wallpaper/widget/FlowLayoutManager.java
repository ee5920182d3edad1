/*
 * Arranges RecyclerView items in rows where all items of a row share one height and each item's
 * width follows its aspect ratio, so together with the gaps the row spans the content width. A
 * per-position cache of ItemData (ratio, row top, size, row-start flag) is rebuilt by
 * onLayoutChildren whenever mDataInvalidated is set. calculateFirstPosition then settles the first
 * visible row and its screen offset, and fillGrid places views from that row down.
 * scrollVerticallyBy works out a clamped distance from cached row heights, shifts the offset and
 * repeats those two steps. The adapter callbacks splice the cache to keep it aligned with adapter
 * positions, mark it invalid and request a layout. A ratio lookup must be set before the first
 * layout, because getItemData calls it for every new entry.
 */
package com.rey.wallpaper.widget;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.rey.common.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView layout manager that lays out grid items with differing aspect ratios that makes full use of horizontal space.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * The ratio is width divided by height: a lone item gets height = width / ratio, and a shared
     * row gives each item width = height * ratio. The value is read once per position and kept in
     * the cache until that entry is cleared.
     */
    public interface RatioSizeLookup {
        /**
         * Use to provide the layout manager an aspect ratio value so that it can use it to determine the width of the view based on the views height.
         * A value of -1 indicates the widget will span the full width of the container, i.e. behaves like a full span view in a StaggeredGridLayout.
         * A value of -2 indicates the view will be measured to determine its size. It gets the full width of the container
         * and WRAP_CONTENT as its height.
         */
        float getRatioSize(int position);
    }
    /**
     * Data held by the layout manager for every child view (e.g. the item display).
     */
    class ItemData {
        /**
         * Row top in content coordinates, starting at 0 for the first row without RecyclerView
         * padding; every item of a row gets the same value.
         */
        int top;
        /**
         * Width given to the child's layout params in fillGrid.
         */
        int width;
        /**
         * Height given to the child's layout params; every item in a multi-item row shares it.
         */
        int height;
        /**
         * Cached result of the ratio lookup for this position.
         */
        float ratio;
        /**
         * Whether this view item is the first in a row.
         * Set to true for the first view item in a row.
         * Set to false for the other view items in a row.
         */
        boolean firstInRow;
    }

    /**
     * Keeps only the first visible position and its offset; onLayoutChildren applies it later
     * through mPendingSavedState, snapping the position to the start of its row.
     */
    static class SavedState implements Parcelable {
        int firstVisiblePosition;
        int firstVisiblePositionOffset;

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState() {}

        private SavedState(Parcel in) {
            firstVisiblePosition = in.readInt();
            firstVisiblePositionOffset = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(firstVisiblePosition);
            dest.writeInt(firstVisiblePositionOffset);
        }

        @Override
        public String toString() {
            return "FlowLayoutManager.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " firstPos=" + firstVisiblePosition
                    + " firstPosOffset=" + firstVisiblePositionOffset + "}";
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * Set only while attached; layout and scroll code reads sizes and padding from it, while the
     * scroll-bar methods check it for null.
     */
    private RecyclerView mRecyclerView;

    /**
     * Most items a row may hold; zero makes onLayoutChildren clear the visible positions and place
     * nothing.
     */
    private int mSpanCount;
    /**
     * Pixel gap between neighbouring items in a row and between consecutive rows.
     */
    private int mItemPadding;
    private RatioSizeLookup mRatioSizeLookup;

    /**
     * Adapter position of the first item in the topmost laid-out row, or -1 before the first
     * layout or when nothing is shown.
     */
    private int mFirstVisiblePosition = -1;
    /**
     * Screen y of that row's top, measured from the RecyclerView's top edge; it is negative when
     * the row is partly scrolled off.
     */
    private int mFirstVisiblePositionOffset = 0;
    /**
     * Last position placed by the latest fillGrid, or -1 if it placed none.
     */
    private int mLastVisiblePosition = -1;
    /**
     * Indexed by adapter position; null slots are filled lazily by getItemData, so the list can be
     * sparse between rebuilds.
     */
    private List<ItemData> mItemDatas = new ArrayList<>();
    /**
     * When true, the next onLayoutChildren recomputes every row grouping, top and size.
     */
    private boolean mDataInvalidated = true;
    /**
     * Sum of all row heights plus the gaps between rows, without RecyclerView padding; the
     * scroll-bar methods and calculateFirstPosition use it.
     */
    private int mTotalHeight;
    /**
     * Scroll request held back because the cache had no row start for it yet; onLayoutChildren
     * retries it after filling.
     */
    private int mPendingScrollPosition = RecyclerView.NO_POSITION;
    private SavedState mPendingSavedState;

    /**
     * Constructor.
     * @param columnCount The number of columns.
     */
    public FlowLayoutManager(int columnCount, int itemPadding) {
        mSpanCount = columnCount;
        mItemPadding = itemPadding;
    }

    /**
     * Only the row grouping depends on the span count, so cached ratios stay and only the rebuild
     * is forced.
     */
    public void setSpanCount(int spanCount) {
        if (mSpanCount != spanCount) {
            mSpanCount = spanCount;
            mDataInvalidated = true;
            requestLayout();
        }
    }

    public void setRatioSizeLookup(RatioSizeLookup ratioSizeLookup) {
        if (!ObjectUtil.equals(mRatioSizeLookup, ratioSizeLookup)) {
            mRatioSizeLookup = ratioSizeLookup;
            // The cached entries hold ratios of the old lookup.
            mItemDatas.clear();
            mDataInvalidated = true;
            requestLayout();
        }
    }

    /**
     * Reflects the latest fillGrid, so it can be stale until the next layout or scroll.
     */
    public int findLastVisiblePosition() {
        return mLastVisiblePosition;
    }

    /**
     * Counts row-start flags over the cache, with r holding the index of the current row. For rows
     * starting at 0, 3 and 5 in a 7-entry cache, row 1 gives 3 and row 3 gives 7.
     */
    public int findFirstPositionForRow(int row) {
        int len = mItemDatas.size();
        int r = -1;
        for (int i = 0; i < len; ++i) {
            ItemData itemData = getItemData(i);
            if (itemData.firstInRow) ++r;
            if (r == row) return i;
        }
        // One row past the last yields the cache size as an end marker; any row further out gives
        // -1.
        return r == row - 1 ? mItemDatas.size() : -1;
    }

    /**
     * Distance scrolled in content space, matching the scroll range that includes padding.
     * Example: a row with top 500 drawn at offset -20 with paddingTop 16 gives 500 + 20 + 16 =
     * 536; at rest (top 0, offset 16) it gives 0.
     */
    public int getScrollOffset() {
        if (mFirstVisiblePosition >= 0 && mFirstVisiblePosition < mItemDatas.size()) {
            ItemData firstVisibleItemData = mItemDatas.get(mFirstVisiblePosition);
            return firstVisibleItemData == null
                    ? 0
                    : firstVisibleItemData.top - mFirstVisiblePositionOffset + mRecyclerView.getPaddingTop();
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mRecyclerView = null;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Grows the list with nulls until the position fits: size 3 and position 5 gives s = 2, so
     * three nulls are added and the size becomes 6. A new entry reads its ratio from the lookup,
     * and its top and size stay zero until the rebuild pass sets them.
     */
    private ItemData getItemData(int position) {
        int s = position - mItemDatas.size();
        while (s >= 0) {
            mItemDatas.add(null);
            --s;
        }
        ItemData itemData = mItemDatas.get(position);
        if (itemData == null) {
            itemData = new ItemData();
            itemData.ratio = mRatioSizeLookup.getRatioSize(position);
            itemData.firstInRow = false;
            mItemDatas.set(position, itemData);
        }
        return itemData;
    }

    /**
     * Brings mFirstVisiblePosition and its offset back to a row start whose row covers the top
     * edge, after a rebuild, restore or scroll has moved them. It handles a first layout, a
     * position past the end or below the last scroll stop, a row fully above the edge and a gap
     * above the first row.
     */
    private void calculateFirstPosition(RecyclerView.State state) {
        // The first layout starts at position 0 with the row just below the top padding.
        if (mFirstVisiblePosition < 0) {
            mFirstVisiblePosition = 0;
            mFirstVisiblePositionOffset = mRecyclerView.getPaddingTop();
            return;
        }

        int paddingBottom = mRecyclerView.getPaddingBottom();

        // Largest content top that can sit at the top edge without empty space below the last row;
        // total 3000, height 1000 and paddingBottom 0 give 2000.
        int maxTop = Math.max(0, mTotalHeight - mRecyclerView.getHeight() + paddingBottom);

        // Walks back over row starts from just before the position. A position past the end
        // bottom-aligns the row; otherwise the row is shifted by top - maxTop, so a row with top
        // 1800 and maxTop 2000 gets offset -200, and the walk stops at the first row whose top is
        // at most maxTop.
        if (mFirstVisiblePosition >= state.getItemCount() || getItemData(mFirstVisiblePosition).top > maxTop) {
            int p = Math.min(mFirstVisiblePosition, state.getItemCount());
            while (--p >= 0) {
                ItemData itemData = getItemData(p);
                if (itemData.firstInRow) {
                    mFirstVisiblePositionOffset = (mFirstVisiblePosition >= state.getItemCount()
                            ? mRecyclerView.getHeight() - itemData.height
                            : itemData.top - maxTop);
                    mFirstVisiblePosition = p;
                    if (itemData.top <= maxTop) break;
                }
            }
            // The walk found no row start, so the state is reset and fillGrid will place nothing.
            if (mFirstVisiblePosition >= state.getItemCount()) {
                mFirstVisiblePosition = -1;
                return;
            }
        }

        ItemData firstVisibleItemData = getItemData(mFirstVisiblePosition);
        int firstVisibleHeight = firstVisibleItemData.height;

        // The whole row lies above the edge, so the code steps forward one row at a time, adding
        // the previous height and gap. Offset -350 with rows of 300 and a gap of 10 gives -40,
        // which is the first value whose row reaches the edge.
        if (mFirstVisiblePositionOffset + firstVisibleHeight < 0) {
            int p = mFirstVisiblePosition + 1;
            int len = mItemDatas.size();
            while (p < len) {
                ItemData itemData = getItemData(p);
                if (itemData.firstInRow) {
                    mFirstVisiblePositionOffset += firstVisibleHeight + mItemPadding;
                    firstVisibleHeight = itemData.height;
                    mFirstVisiblePosition = p;
                }
                if (mFirstVisiblePositionOffset + firstVisibleHeight >= 0) break;
                ++p;
            }
            // If we're at the end of the list and still don't have enough items to fill the space
            // set the offset to the top of firstViewPosition.
            if (mFirstVisiblePositionOffset + firstVisibleHeight < 0) {
                mFirstVisiblePositionOffset = 0;
            }
        } else if (mFirstVisiblePositionOffset > 0) {
            int p = mFirstVisiblePosition;
            while (--p >= 0) {
                ItemData itemData = getItemData(p);
                if (itemData.firstInRow) {
                    firstVisibleHeight = itemData.height;
                    mFirstVisiblePositionOffset -= firstVisibleHeight + mItemPadding;
                    mFirstVisiblePosition = p;
                }
                if (mFirstVisiblePositionOffset <= 0) break;
            }
        }
    }

    /**
     * Calculates the dimensions of all views in a single row from start to end index. The given start and end index may be the same.
     */
    private int calculateRowHeight(RecyclerView.Recycler recycler, int rowStartIndex, int rowEndIndex) {
        int contentWidth = mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
        int contentHeight = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();

        if (rowStartIndex == rowEndIndex) {
            // fast path: don't bother spreading out one view item.
            ItemData itemData = getItemData(rowStartIndex);
            // An entry that already has the content width keeps its stored size, so a single item
            // is sized again only after its entry is recreated or the width changes.
            if (itemData.width != contentWidth) {
                // Full-span rows take the whole content height as well as the width.
                if (itemData.ratio == -1f) {
                    // Handle the full span.
                    itemData.width = contentWidth;
                    itemData.height = contentHeight;
                } else if (itemData.ratio == -2f) {
                    // The view is bound and added only so it can be measured at content width with
                    // WRAP_CONTENT height, then goes straight back to the recycler; fillGrid later
                    // obtains it again.
                    View v = recycler.getViewForPosition(rowStartIndex);
                    addView(v);

                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                    lp.width = contentWidth;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    measureChildWithMargins(v, 0, 0);

                    itemData.width = getDecoratedMeasuredWidth(v);
                    itemData.height = getDecoratedMeasuredHeight(v);
                    removeAndRecycleView(v, recycler);
                } else {
                    itemData.width = contentWidth;
                    itemData.height = Math.round(itemData.width / itemData.ratio);
                }
            }
            return itemData.height;
        }

        // Pass 1: Calculate the total ratio of the row
        float totalRatio = 0;
        for (int i = rowStartIndex; i <= rowEndIndex; ++i) {
            totalRatio += getItemData(i).ratio;
        }

        // Determine the height of each view
        int rowHeight = Math.round((contentWidth - mItemPadding * (rowEndIndex - rowStartIndex)) / totalRatio);

        // Pass 3: Set the widths of the view using the height
        for (int rowIndex = rowStartIndex; rowIndex <= rowEndIndex; ++rowIndex) {
            ItemData itemData = getItemData(rowIndex);
            itemData.height = rowHeight;
            itemData.width = Math.round(itemData.height * itemData.ratio);
        }

        return rowHeight;
    }

    /**
     * The order matters: stale children are dropped, the cache is rebuilt if marked invalid, saved
     * state is applied, the first row is settled and views are placed. Any pending scroll runs
     * last because it needs the fresh mLastVisiblePosition.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();

        // Remove invalid views (the view item changed or was removed).
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View view = getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (layoutParams.isItemRemoved() || layoutParams.isItemChanged() || layoutParams.isViewInvalid()) {
                removeAndRecycleView(view, recycler);
            }
        }

        // With nothing to place, both visible positions are reset and the remaining children are
        // left as they are.
        if (itemCount == 0 || mSpanCount == 0) {
            mFirstVisiblePosition = mLastVisiblePosition = -1;
            return;
        }

        // Items are grouped into rows of at most mSpanCount, a row closes early before a full-span
        // item, and every full-span item forms its own row. With span 3 and ratios 1, 1, -1, 1 the
        // rows are {0, 1}, {2} and {3}.
        if (mDataInvalidated) {
            // Fill out the top, width, height for the data delegate.
            int rowColumn = 0;
            int rowStartIndex = 0;
            int top = 0;

            mTotalHeight = 0;
            for (int i = 0; i < itemCount; ++i) {
                ItemData itemData = getItemData(i);

                // Whether we reached the maximum column width or if there's a full span view after
                // items of an open row.
                if (rowColumn == mSpanCount
                        || rowColumn > 0 && (itemData.ratio == -1f || itemData.ratio == -2f)) {
                    int rowHeight = calculateRowHeight(recycler, rowStartIndex, i - 1);
                    top += rowHeight + mItemPadding;

                    // A gap is added only before rows after the first, so mTotalHeight has no
                    // leading gap while top always steps by the gap.
                    mTotalHeight += rowHeight + (rowStartIndex > 0 ? mItemPadding : 0);
                    rowStartIndex = i;
                    rowColumn = 0;
                }

                itemData.top = top;
                itemData.firstInRow = (rowColumn == 0);
                ++rowColumn;

                // At this point rowStartIndex always equals i, so closing the full-span row moves
                // the next row's start to i + 1.
                if (itemData.ratio == -1f || itemData.ratio == -2f) {
                    // Handle a full span row.
                    int rowHeight = calculateRowHeight(recycler, rowStartIndex, rowStartIndex);
                    top += rowHeight + mItemPadding;
                    mTotalHeight += rowHeight + (rowStartIndex > 0 ? mItemPadding : 0);
                    rowStartIndex += 1;
                    rowColumn = 0;
                }
            }

            // Closes the final open row; its top was already assigned, so only the total height
            // changes.
            if (rowStartIndex <= itemCount - 1) {
                int rowHeight = calculateRowHeight(recycler, rowStartIndex, itemCount - 1);
                mTotalHeight += rowHeight + (rowStartIndex > 0 ? mItemPadding : 0);
            }

            mDataInvalidated = false;
        }

        if (mPendingSavedState != null) {
            // An entry missing from the cache yields -1, which calculateFirstPosition treats as a
            // first layout from the top.
            mFirstVisiblePosition = findFirstPositionInRow(mPendingSavedState.firstVisiblePosition);
            mFirstVisiblePositionOffset = mPendingSavedState.firstVisiblePositionOffset;
            mPendingSavedState = null;
        }

        calculateFirstPosition(state);
        fillGrid(recycler, state);

        // Scroll to the position as requested.
        if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            // scrollToPosition adjusts the offset and requests another layout; failing that it
            // stores the request again.
            scrollToPosition(mPendingScrollPosition);
            mPendingScrollPosition = RecyclerView.NO_POSITION;
        }
    }

    /**
     * Lays out the items from mFirstVisiblePosition.
     */
    private void fillGrid(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mFirstVisiblePosition < 0 || mFirstVisiblePosition >= state.getItemCount()) {
            return;
        }

        // Cache all views by their existing position, before updating counts.
        int visibleChildCount = getChildCount();
        SparseArray<View> cachedViews = new SparseArray<>(visibleChildCount);
        for (int i = visibleChildCount - 1; i >= 0; --i) {
            View view = getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (layoutParams.isItemRemoved() || layoutParams.isItemChanged() || layoutParams.isViewInvalid()) {
                removeAndRecycleView(view, recycler);
            } else {
                cachedViews.put(layoutParams.getViewAdapterPosition(), view);
                // Detaching rather than recycling lets a view that stays visible be attached again
                // without being rebound.
                detachView(view);
            }
        }

        int itemCount = state.getItemCount();
        int left = mRecyclerView.getPaddingLeft(); // left of the next view in the row.
        int firstViewPositionTop = getItemData(mFirstVisiblePosition).top;

        mLastVisiblePosition = -1;
        for (int position = mFirstVisiblePosition; position < itemCount; ++position) {
            ItemData itemData = getItemData(position);
            // Items in a row share a top, so whole rows are placed or skipped. First row top 1200
            // at offset -50 and an item top of 2300 give 1050, which is past a height of 1000, so
            // the loop stops.
            if (itemData.top + mFirstVisiblePositionOffset - firstViewPositionTop > mRecyclerView.getHeight()) break;

            mLastVisiblePosition = position;
            // Each row starts again at the left padding.
            if (itemData.firstInRow) {
                left = mRecyclerView.getPaddingLeft();
            }

            // First check if there is a view with the same position we can reuse.
            View view = cachedViews.get(position);
            if (view == null) {
                view = recycler.getViewForPosition(position);
                addView(view);
            } else {
                cachedViews.remove(position);
                attachView(view);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The cached size is forced into the layout params so the measure pass gives the child
            // exactly that size.
            layoutParams.width = itemData.width;
            layoutParams.height = itemData.height;

            view.setLayoutParams(layoutParams);
            measureChildWithMargins(view, left, 0);

            int top = itemData.top + mFirstVisiblePositionOffset - firstViewPositionTop;
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
            // The next item starts after this one's decorated width plus the gap.
            left += getDecoratedMeasuredWidth(view) + mItemPadding;
        }

        // Throw away any remaining views.
        for (int i = 0, size = cachedViews.size(); i < size; i++) {
            recycler.recycleView(cachedViews.valueAt(i));
        }
    }

    /**
     * Finds the position of the view item that has the largest height (lowest position on the y-axis) in a row given the found view.
     * @param position The position of the given view.
     * @param insideView The view use to find the tallest view in the row.
     * @return The lowest y-axis from a row.
     */
    private int findRowBottom(int position, View insideView) {
        if (insideView == null) return mRecyclerView.getHeight();

        int bottom = getDecoratedBottom(insideView);
        int top = getDecoratedTop(insideView);
        for (int p = position - 1; p >= mFirstVisiblePosition; --p) {
            View view = findViewByPosition(p);
            if (view == null || getDecoratedTop(view) != top) break;
            bottom = Math.max(getDecoratedBottom(view), bottom);
        }
        return bottom;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolledBy;
        if (dy > 0) {
            // Scrolling vertical down.
            if (mLastVisiblePosition == -1) return 0;
            int itemCount = state.getItemCount();
            int bottom = mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom();
            int rowTop = findRowBottom(mLastVisiblePosition, findViewByPosition(mLastVisiblePosition));
            int overScroll = rowTop - bottom;

            int rowHeight = 0;
            for (int p = mLastVisiblePosition + 1; p < itemCount && overScroll < dy; ++p) {
                ItemData itemData = getItemData(p);
                if (itemData.firstInRow) {
                    // rowTop tracks the top of the latest counted row and rowHeight its height, so
                    // rowTop + rowHeight is its bottom. For example, rowTop 1050, bottom 1000 and
                    // dy 100 scroll by only 50 when no rows follow.
                    rowTop += rowHeight + mItemPadding;
                    rowHeight = itemData.height;
                    overScroll = rowTop + rowHeight - bottom;
                }
            }
            // The result is capped by the content left below the bottom edge, so the scroll stops
            // at the end of the list.
            scrolledBy = Math.max(0, Math.min(rowTop + rowHeight - bottom, dy));
        } else {
            // Scrolling vertical up.
            if (mFirstVisiblePosition == -1) return 0;

            int top = mRecyclerView.getPaddingTop();
            int rowTop = getDecoratedTop(findViewByPosition(mFirstVisiblePosition));
            int overScroll = rowTop - top;

            // From a first row drawn at the top padding with one earlier row of height 300 and gap
            // 10, dy -500 gives overScroll -310, so only 310 is scrolled.
            for (int p = mFirstVisiblePosition - 1; p >= 0 && overScroll > dy; --p) {
                ItemData itemData = getItemData(p);
                if (itemData.firstInRow) {
                    rowTop -= itemData.height + mItemPadding;
                    overScroll = rowTop - top;
                }
            }
            scrolledBy = Math.min(0, Math.max(overScroll, dy));
        }

        // Content moves opposite to the scroll, so the offset drops by the consumed amount, which
        // is returned for the RecyclerView to apply.
        mFirstVisiblePositionOffset -= scrolledBy;
        calculateFirstPosition(state);
        fillGrid(recycler, state);
        return scrolledBy;
    }

    /**
     * Walks back from the position to the nearest entry flagged as a row start; an index outside
     * the cache or a null entry on the way gives NO_POSITION.
     */
    private int findFirstPositionInRow(int position) {
        if (position < 0 || position >= mItemDatas.size()) return RecyclerView.NO_POSITION;

        int firstPositionInRow = position;
        while (firstPositionInRow >= 0) {
            ItemData itemData = mItemDatas.get(firstPositionInRow);
            if (itemData == null) return RecyclerView.NO_POSITION;
            if (itemData.firstInRow) break;
            --firstPositionInRow;
        }

        return firstPositionInRow;
    }

    @Override
    public void scrollToPosition(int position) {
        // Clamped to the adapter range. Before the table is built the request waits for the next
        // layout.
        int clampedPosition = Math.max(0, Math.min(getItemCount() - 1, position));
        // A negative row start means the cache does not cover the position yet, so the original
        // position is kept for the next layout.
        int rowFirstPosition = findFirstPositionInRow(clampedPosition);
        if (rowFirstPosition < 0) {
            mPendingScrollPosition = position;
            return;
        }

        // A row above the first visible one is placed just below the top padding.
        if (rowFirstPosition < mFirstVisiblePosition) {
            mFirstVisiblePosition = rowFirstPosition;
            mFirstVisiblePositionOffset = mRecyclerView.getPaddingTop();
        } else if (rowFirstPosition > mLastVisiblePosition) {
            mFirstVisiblePosition = rowFirstPosition;
            // A row below the last visible one is bottom-aligned; the positive offset then makes
            // calculateFirstPosition pull earlier rows in above it.
            mFirstVisiblePositionOffset = mRecyclerView.getHeight() - getItemData(mFirstVisiblePosition).height;
        } else {
            // For a row already on screen this is its current screen top; with paddingTop 16, a
            // value of 5 shifts the offset down by 11.
            int offset = mItemDatas.get(rowFirstPosition).top + mFirstVisiblePositionOffset - mItemDatas.get(mFirstVisiblePosition).top;
            if (offset < mRecyclerView.getPaddingTop()) {
                mFirstVisiblePositionOffset += mRecyclerView.getPaddingTop() - offset;
            } else {
                // The item at the clamped position shares its row's height, so its bottom is the
                // row's bottom; an overflow past the view height shifts the content up by the
                // excess.
                int finalBottom = offset + mItemDatas.get(clampedPosition).height;
                if (finalBottom > mRecyclerView.getHeight()) {
                    mFirstVisiblePositionOffset -= finalBottom - mRecyclerView.getHeight();
                }
            }
        }

        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int clampedTargetPosition = Math.max(0, Math.min(state.getItemCount() - 1, position));

        // Direction comes from the cached tops relative to the current screen: negative for a
        // target row fully above the edge, positive for one below the bottom, and zero when it is
        // within view.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                ItemData itemData = mItemDatas.get(targetPosition);
                if (itemData != null) {
                    int offset = itemData.top + mFirstVisiblePositionOffset - mItemDatas.get(mFirstVisiblePosition).top;
                    if (itemData.height + offset < 0) {
                        return new PointF(0, offset + itemData.height);
                    } else if (offset > mRecyclerView.getHeight()) {
                        return new PointF(0, offset - mRecyclerView.getHeight());
                    }
                }
                return new PointF(0, 0);
            }
        };
        linearSmoothScroller.setTargetPosition(clampedTargetPosition);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        // Reports zero when all content fits below the top padding, otherwise the view height.
        return mRecyclerView == null
                || mTotalHeight <= mRecyclerView.getHeight() - mRecyclerView.getPaddingTop()
                ? 0
                : mRecyclerView.getHeight();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Uses the same fit test as the extent, so a list that fits reports no offset.
        return mRecyclerView == null
                || mTotalHeight <= mRecyclerView.getHeight() - mRecyclerView.getPaddingTop()
                ? 0
                : getScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        // Zero before the view has a height; otherwise the rows plus both vertical paddings.
        if (mRecyclerView == null || mRecyclerView.getHeight() == 0) return 0;
        int verticalPadding = mRecyclerView.getPaddingBottom() + mRecyclerView.getPaddingTop();
        return mTotalHeight + verticalPadding;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // A new adapter starts again from the top with an empty cache.
        mFirstVisiblePosition = -1;
        onItemsChanged(mRecyclerView);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // The change gives no positions, so every entry is dropped and every ratio is read again.
        mItemDatas.clear();
        mDataInvalidated = true;
        requestLayout();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        // Null placeholders keep the cache aligned with adapter positions, and the first position
        // shifts with the insert: first 10 with 3 added at 5 becomes 13.
        for (int p = positionStart, n = positionStart + itemCount; p < n; ++p) {
            mItemDatas.add(p, null);
        }

        if (mFirstVisiblePosition >= positionStart) {
            mFirstVisiblePosition += itemCount;
        }

        mDataInvalidated = true;
        requestLayout();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        // Removing from the top of the range down leaves the lower indices in place. First 7 with
        // 3 removed at 5 becomes max(4, 4) = 4, and first 5 also becomes 4, just before the
        // removed range.
        for (int p = positionStart + itemCount - 1; p >= positionStart; --p) {
            mItemDatas.remove(p);
        }

        if (mFirstVisiblePosition >= positionStart) {
            mFirstVisiblePosition = Math.max(positionStart - 1, mFirstVisiblePosition - itemCount);
        }

        mDataInvalidated = true;
        requestLayout();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        for (int p = itemCount + positionStart - 1; p >= positionStart; --p) {
            // Clearing the entries makes getItemData ask the lookup for fresh ratios on the next
            // pass.
            mItemDatas.set(p, null);
        }
        mDataInvalidated = true;
        requestLayout();
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        // The block is removed from its highest index down, so each remaining index stays valid,
        // and it is stored in its original order. It is then inserted at to, which counts
        // positions in the list after the removal.
        ItemData[] itemDatas = new ItemData[itemCount];
        for (int p = itemCount - 1; p >= 0; --p) {
            itemDatas[p] = mItemDatas.remove(from + p);
        }
        for (int p = 0; p < itemCount; ++p) {
            mItemDatas.add(to + p, itemDatas[p]);
        }

        mDataInvalidated = true;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The offset is saved as a raw screen value, which the restore path reapplies before
        // calculateFirstPosition settles it.
        SavedState ss = new SavedState();
        ss.firstVisiblePosition = mFirstVisiblePosition;
        ss.firstVisiblePositionOffset = mFirstVisiblePositionOffset;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable incomingState) {
        // Restoration is deferred to onLayoutChildren, where the cache exists to snap the position
        // to its row start.
        if (incomingState instanceof SavedState) {
            mPendingSavedState = (SavedState) incomingState;
            requestLayout();
        }
    }
}
