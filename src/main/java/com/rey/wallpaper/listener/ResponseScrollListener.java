/*
 * Moves the app bar along with list scrolling. When scrolling stops, it hides the bar if the
 * running offset has reached the threshold and the last move was downward, and shows it otherwise.
 */
package com.rey.wallpaper.listener;

import android.support.v7.widget.RecyclerView;

import com.rey.wallpaper.ScreenDecorator;

public class ResponseScrollListener extends RecyclerView.OnScrollListener {
    private ScreenDecorator mScreenDecorator;
    private int mShowThreshold;
    private int mScrollY = 0;
    private boolean mScrollDown;

    public ResponseScrollListener(ScreenDecorator screenDecorator, int threshold) {
        mScreenDecorator = screenDecorator;
        mShowThreshold = threshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mScrollY >= mShowThreshold && mScrollDown) {
                mScreenDecorator.hideAppBar(true);
            } else {
                mScreenDecorator.showAppBar(true);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mScrollDown = dy > 0;
        // Running sum of dy since creation and never reset, so it tracks the offset from the
        // starting position.
        mScrollY += dy;
        mScreenDecorator.translateAppBar(-dy);
    }
}
