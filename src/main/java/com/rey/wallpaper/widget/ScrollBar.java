/*
 * Draws a thin scroll indicator: a track line along the view's long axis, with a thumb line whose
 * start and length are fractions of that axis, and fades the whole view in and out. Styled
 * attributes set the orientation, stroke widths, colors and a minimum thumb length once in init.
 * The nested RecyclerViewListener feeds it. Scroll callbacks turn the list's offset, extent and
 * range into fractions passed to setThumb, and scroll-state changes call showBar or hideBar.
 * Visibility is a flag plus an alpha animation: a Handler delays the fade-out, and attaching or
 * detaching the view snaps alpha to the flag.
 */
package com.rey.wallpaper.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rey.wallpaper.R;

public class ScrollBar extends View {

    /**
     * Read from attributes. Measuring and drawing branch only on LinearLayout.VERTICAL and
     * HORIZONTAL.
     */
    private int mOrientation;
    /**
     * Stroke widths in pixels. The larger of the two sets the bar's thickness in onMeasure, and a
     * track size of 0 skips the track lines.
     */
    private int mTrackSize;
    private int mThumbSize;

    private Paint mTrackPaint;
    private Paint mThumbPaint;

    /**
     * Thumb start and length as fractions of the bar's length, set by setThumb.
     */
    private float mThumbStart;
    private float mThumbRange;
    /**
     * Minimum thumb length in pixels, so a very small extent still draws a visible thumb.
     */
    private int mThumbMinRange;

    /**
     * Holds the delayed fade-out runnable. removeCallbacksAndMessages(null) drops it before each
     * visibility change.
     */
    private Handler mHandler = new Handler();
    private ValueAnimator mAnimator;
    /**
     * Target visibility. It flips at once on show or hide, even while alpha is still animating, so
     * repeated calls in the same direction return early.
     */
    private boolean mBarVisible = false;

    public ScrollBar(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Clears the will-not-draw flag so the overridden draw runs even without a background.
        setWillNotDraw(false);
        mOrientation = LinearLayout.VERTICAL;
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE with BUTT caps ends each line exactly at its endpoints, so the track segments and
        // the thumb meet without overlapping.
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeCap(Paint.Cap.BUTT);

        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStrokeCap(Paint.Cap.BUTT);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollBar, defStyleAttr, defStyleRes);
        // Only attributes present in the set are visited, so absent ones keep the defaults above:
        // vertical orientation, zero sizes and zero minimum range.
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ScrollBar_scrollbar_orientation) {
                mOrientation = typedArray.getInteger(attr, LinearLayout.VERTICAL);
            } else if (attr == R.styleable.ScrollBar_scrollbar_track_size) {
                mTrackSize = typedArray.getDimensionPixelSize(attr, 0);
                mTrackPaint.setStrokeWidth(mTrackSize);
            } else if (attr == R.styleable.ScrollBar_scrollbar_track_color) {
                mTrackPaint.setColor(typedArray.getColor(attr, Color.TRANSPARENT));
            } else if (attr == R.styleable.ScrollBar_scrollbar_thumb_size) {
                mThumbSize = typedArray.getDimensionPixelSize(attr, 0);
                mThumbPaint.setStrokeWidth(mThumbSize);
            } else if (attr == R.styleable.ScrollBar_scrollbar_thumb_color) {
                mThumbPaint.setColor(typedArray.getColor(attr, Color.TRANSPARENT));
            } else if (attr == R.styleable.ScrollBar_scrollbar_thumb_min_range) {
                mThumbMinRange = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        typedArray.recycle();
    }

    public void setThumb(float start, float range) {
        // Invalidates only when a fraction changes, so repeated callbacks at the same position
        // cause no redraw.
        if (mThumbStart != start || mThumbRange != range) {
            mThumbStart = start;
            mThumbRange = range;
            invalidate();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void showBar() {
        if (mBarVisible)
            return;

        // Cancels a pending delayed fade-out, then fades from the current alpha, so a bar caught
        // mid-fade reverses from where it is.
        mHandler.removeCallbacksAndMessages(null);
        mBarVisible = true;
        animateAlpha(getAlpha(), 1.f);
    }

    public void hideBar(long delay) {
        if (!mBarVisible)
            return;

        // Marks the bar hidden now but starts the fade to 0 only after delay milliseconds. A
        // showBar before then removes the runnable, and getAlpha is read when the runnable runs.
        mHandler.removeCallbacksAndMessages(null);
        mBarVisible = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateAlpha(getAlpha(), 0.f);
            }
        }, delay);
    }

    private void animateAlpha(float from, float to) {
        // Keeps one animator writing alpha. Cancelling a running animator also fires
        // onAnimationEnd, which nulls the field before the new one is assigned.
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Fixed 300 ms duration, so a fade starting from alpha 0.5 takes as long as a full fade.
        mAnimator.setDuration(300).start();
    }

    /**
     * Drops any running fade and pending delayed hide, then sets alpha straight to the flag's
     * value. Called on attach and detach so the view isn't left half-faded.
     */
    private void updateAlpha() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mHandler.removeCallbacksAndMessages(null);
        setAlpha(mBarVisible ? 1.f : 0.f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAlpha();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAlpha();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Thickness is the larger stroke, for example track 4 px and thumb 8 px gives 8 px. The
        // length is the spec's size whatever its mode.
        if (mOrientation == LinearLayout.VERTICAL) {
            setMeasuredDimension(Math.max(mTrackSize, mThumbSize), MeasureSpec.getSize(heightMeasureSpec));
        } else if (mOrientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.max(mTrackSize, mThumbSize));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (mOrientation == LinearLayout.VERTICAL) {
            // Lines are centered across the bar's thickness.
            float x = getWidth() / 2.f;
            // Example: height 1000, range 0.02 gives 20, raised to a minimum of 48. Start 0.99
            // gives 990, clamped to 1000 - 48 = 952, so the enlarged thumb still ends at 1000.
            float thumbRange = Math.max(mThumbMinRange, getHeight() * mThumbRange);
            float thumbStart = Math.min(getHeight() - thumbRange, getHeight() * mThumbStart);
            float thumbEnd = thumbStart + thumbRange;
            // Track before the thumb. The test uses the start fraction, not the clamped pixel
            // start.
            if (mTrackSize > 0 && mThumbStart > 0) {
                canvas.drawLine(x, 0, x, thumbStart, mTrackPaint);
            }
            // Track after the thumb, skipped when the thumb reaches the end.
            if (mTrackSize > 0 && thumbEnd < getHeight()) {
                canvas.drawLine(x, thumbEnd, x, getHeight(), mTrackPaint);
            }
            canvas.drawLine(x, thumbStart, x, thumbEnd, mThumbPaint);
        } else if (mOrientation == LinearLayout.HORIZONTAL) {
            // Same computation as the vertical branch, along the width.
            float y = getHeight() / 2.f;
            float thumbRange = Math.max(mThumbMinRange, getWidth() * mThumbRange);
            float thumbStart = Math.min(getWidth() - thumbRange, getWidth() * mThumbStart);
            float thumbEnd = thumbStart + thumbRange;
            if (mTrackSize > 0 && mThumbStart > 0) {
                canvas.drawLine(0, y, thumbStart, y, mTrackPaint);
            }
            if (mTrackSize > 0 && thumbEnd < getWidth()) {
                canvas.drawLine(thumbEnd, y, getWidth(), y, mTrackPaint);
            }
            canvas.drawLine(thumbStart, y, thumbEnd, y, mThumbPaint);
        }
    }

    /**
     * Bridges a RecyclerView to a ScrollBar. attach registers it both as scroll listener and
     * child-attach listener and keeps the view for later; detach removes both and clears it.
     */
    public static class RecyclerViewListener extends RecyclerView.OnScrollListener
            implements RecyclerView.OnChildAttachStateChangeListener {
        private RecyclerView mRecyclerView;
        private ScrollBar mScrollBar;
        /**
         * Last state from onScrollStateChanged, so child attaches recompute the thumb only while
         * the list is idle.
         */
        private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

        public RecyclerViewListener(ScrollBar scrollBar) {
            mScrollBar = scrollBar;
        }

        public void attach(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            recyclerView.addOnScrollListener(this);
            recyclerView.addOnChildAttachStateChangeListener(this);
        }

        public void detach(RecyclerView recyclerView) {
            mRecyclerView = null;
            recyclerView.removeOnScrollListener(this);
            recyclerView.removeOnChildAttachStateChangeListener(this);
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // While idle, a newly attached child recomputes the thumb through onScrolled with zero
            // deltas, using the RecyclerView stored by attach.
            if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrolled(mRecyclerView, 0, 0);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            mScrollState = newState;
            // Dragging or settling shows the bar. Returning to idle hides it after 500 ms.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                mScrollBar.showBar();
            } else {
                mScrollBar.hideBar(500);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Converts pixel metrics into fractions. Example: offset 300, extent 600, range 2400
            // gives start 0.125 and length 0.25. The deltas are ignored because the metrics are
            // read directly.
            if (mScrollBar.getOrientation() == LinearLayout.VERTICAL) {
                float offset = recyclerView.computeVerticalScrollOffset();
                float extent = recyclerView.computeVerticalScrollExtent();
                float range = recyclerView.computeVerticalScrollRange();
                mScrollBar.setThumb(offset / range, extent / range);
            } else if (mScrollBar.getOrientation() == LinearLayout.HORIZONTAL) {
                float offset = recyclerView.computeHorizontalScrollOffset();
                float extent = recyclerView.computeHorizontalScrollExtent();
                float range = recyclerView.computeHorizontalScrollRange();
                mScrollBar.setThumb(offset / range, extent / range);
            }
        }
    }
}
