/*
 * Runs a load-more action when scrolling brings the last visible item within a threshold of the
 * list end. A loading flag gates repeat calls: it starts true and is set true after each trigger,
 * so the owner must call setLoading(false) before anything can fire. setEnable turns the check off
 * entirely.
 */
package com.rey.wallpaper.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rey.wallpaper.widget.FlowLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean mLoading;
    private int mThreshold;
    private boolean mEnable;
    private Runnable mLoadMoreAction;

    public LoadMoreScrollListener(int threshold, Runnable loadMoreAction, boolean enable) {
        mLoading = true;
        mThreshold = threshold;
        mLoadMoreAction = loadMoreAction;
        mEnable = enable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!mEnable) {
            return;
        }
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int lastVisibleItem = findLastVisibleItemPosition(recyclerView);
        if (lastVisibleItem < 0) {
            return;
        }
        if (totalItemCount == 0) {
            return;
        }
        // Example: with 20 items and threshold 5, this fires once the last visible position
        // reaches 15.
        if (!mLoading && lastVisibleItem >= totalItemCount - mThreshold) {
            mLoadMoreAction.run();
            mLoading = true;
        }
    }

    /**
     * Uses the layout manager's own lookup when it is linear or flow; otherwise takes the adapter
     * position of the last attached child.
     */
    private int findLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof FlowLayoutManager) {
            return ((FlowLayoutManager) layoutManager).findLastVisiblePosition();
        }
        return recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
    }
}
