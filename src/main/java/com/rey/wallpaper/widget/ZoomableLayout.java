/*
 * Hosts an ImageView child, lets the user zoom it by pinch or double tap, and pan it by dragging
 * along axes where it is larger than the layout. Touch events go to a ScaleGestureDetector, and
 * also to a GestureDetectorCompat while no pinch is in progress; their callbacks drive onScale,
 * onDoubleTap and onScroll. Zoom and pan live in mCurScale and mOffsetX/Y. onMeasure sizes the
 * child to base size times scale, and onLayout centers it and then shifts it by the offsets.
 * Panning moves the child directly without a layout pass, to the position onLayout would compute,
 * and setBaseSize supplies the unscaled size that zoom multiplies.
 */
package com.rey.wallpaper.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 允许缩放的布局，支持一个View的缩放，缩放之前必须把尺寸传进去
 */

public class ZoomableLayout extends FrameLayout {

    private GestureDetectorCompat mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * The child that is zoomed: the last ImageView added through onViewAdded. Touch handling does
     * nothing while it is null.
     */
    ImageView mImageView;

    /**
     * 缩放前的宽度，如果未指定，则会缩放失效
     */
    private int mBaseWidth;
    /**
     * 缩放前的高度，如果未指定，则会缩放失效
     */
    private int mBaseHeight;

    /**
     * 最大放大的倍数，默认为2，原尺寸为1
     */
    private float mMaxScale = 2;
    /**
     * 当前的放大倍数
     */
    private float mCurScale = 1;
    /**
     * Running double-tap zoom animation, nulled when it ends.
     */
    private ValueAnimator mAnimator;

    /**
     * Pan offsets in pixels of the child's center from the layout's center. onScroll keeps each
     * within half the child's overflow on that axis.
     */
    private int mOffsetX;
    private int mOffsetY;

    /**
     * Optional receiver of flings. Its return value becomes the gesture detector's result.
     */
    private OnFlingListener mOnFlingListener;

    public interface OnFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    public ZoomableLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ZoomableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ZoomableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Lets children draw into the padding area.
        setClipToPadding(false);
        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here lets the detector go on to report scroll, fling and double
                // tap for this gesture.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Asks the parent to stop intercepting only when the child actually moved. A drag
                // that cannot pan, because the image fits or sits at its edge, stays available to
                // the parent.
                if (ZoomableLayout.this.onScroll(distanceX, distanceY)) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mOnFlingListener != null) {
                    return mOnFlingListener.onFling(e1, e2, velocityX, velocityY);
                }
                return false;
            }
        });
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Zoom toggles when the second tap lifts, not when it goes down.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    ZoomableLayout.this.onDoubleTap(e);
                }
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ZoomableLayout.this.onScale(detector.getScaleFactor());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A later ImageView replaces the earlier reference.
        if (child instanceof ImageView) {
            mImageView = (ImageView)child;
        }
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    public void setBaseSize(int width, int height) {
        // Resets zoom and pan, then relayouts so onMeasure sizes the child to width x height at
        // scale 1.
        mBaseWidth = width;
        mBaseHeight = height;
        mCurScale = 1;
        mOffsetX = 0;
        mOffsetY = 0;

        invalidate();
        requestLayout();
    }

    public int getBaseWidth() {
        return mBaseWidth;
    }

    public int getBaseHeight() {
        return mBaseHeight;
    }

    public float getScale() {
        return mCurScale;
    }

    private void setScale(float scale) {
        // The equal-scale return avoids relayouts while pinch frames sit at a clamped limit.
        if (scale == mCurScale)
            return;

        float oldScale = mCurScale;
        mCurScale = scale;

        // Offsets scale with the overflow, the part of the image outside the layout; with a base
        // size equal to the layout that is (scale - 1), so going from 2 to 1.5 turns an offset of
        // 40 into 20. Where the image fits inside the layout the offset is 0.
        float overflowX = mBaseWidth * oldScale - getWidth();
        float overflowY = mBaseHeight * oldScale - getHeight();
        mOffsetX = overflowX <= 0 ? 0 : Math.round(mOffsetX * Math.max(0, mBaseWidth * mCurScale - getWidth()) / overflowX);
        mOffsetY = overflowY <= 0 ? 0 : Math.round(mOffsetY * Math.max(0, mBaseHeight * mCurScale - getHeight()) / overflowY);

        // Size and position take effect only through the next measure and layout pass.
        requestLayout();
    }

    private void onDoubleTap(MotionEvent e) {
        // Toggles between 1 and mMaxScale: below the maximum it animates up, otherwise back to 1.
        // The tap point plays no part.
        float targetScale = mCurScale < mMaxScale ? mMaxScale : 1;
        float curScale = mCurScale;

        // Cancels a running toggle so only one animator calls setScale. The new one starts from
        // the current scale, which may be mid-animation.
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        mAnimator = ValueAnimator.ofFloat(curScale, targetScale);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScale((Float) animation.getAnimatedValue());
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
        mAnimator.start();
    }

    private boolean onScroll(float distanceX, float distanceY) {
        // Gesture distances are the previous position minus the current one, so subtracting them
        // moves the image with the finger.
        boolean scroll = false;

        int myWidth = getWidth();
        int myHeight = getHeight();

        int imageWidth = mImageView.getWidth();
        int imageHeight = mImageView.getHeight();

        int offsetX = mOffsetX, offsetY = mOffsetY;

        int deltaX = myWidth - imageWidth;
        // Example: layout 1000 wide, image 1600 gives deltaX -600 and extra 300. An offset of 300
        // puts the image's left edge at 0, and -300 puts its right edge at 1000.
        int extraOffsetX = Math.abs(deltaX) / 2;

        int deltaY = myHeight - imageHeight;
        int extraOffsetY = Math.abs(deltaY) / 2;

        // An axis where the image is smaller than the layout keeps its current offset.
        if (distanceX != 0 && imageWidth >= myWidth) {
            offsetX = Math.max(-extraOffsetX, Math.min(extraOffsetX, Math.round(offsetX - distanceX)));
        }
        if (distanceY != 0 && imageHeight >= myHeight) {
            offsetY = Math.max(-extraOffsetY, Math.min(extraOffsetY, Math.round(offsetY - distanceY)));
        }

        if (mOffsetX != offsetX) {
            mOffsetX = offsetX;
            // offsetLeftAndRight moves relative to the current position, so the shift is the
            // target left (centered left plus offset, as in onLayout) minus the current left.
            int shiftX = mOffsetX + deltaX / 2 - mImageView.getLeft();
            mImageView.offsetLeftAndRight(shiftX);
            scroll = true;
        }
        if (mOffsetY != offsetY) {
            mOffsetY = offsetY;
            int shiftY = mOffsetY + deltaY / 2 - mImageView.getTop();
            mImageView.offsetTopAndBottom(shiftY);
            scroll = true;
        }

        return scroll;
    }

    private void onScale(float factor) {
        // Pinch factors multiply onto the scale, clamped to 1..mMaxScale. At 1.8, a factor of 1.25
        // gives 2.25, clamped to 2.
        float newScale = Math.max(1, Math.min(mMaxScale, mCurScale * factor));
        setScale(newScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an ImageView the gesture is left unconsumed.
        if (mImageView == null) {
            return false;
        }

        // The scale detector sees every event. The gesture detector is skipped during a pinch so
        // finger motion there isn't also read as scroll or double tap.
        mScaleGestureDetector.onTouchEvent(ev);
        boolean inProgress = mScaleGestureDetector.isInProgress();
        if (!inProgress) {
            mGestureDetector.onTouchEvent(ev);
        } else if (getParent() != null) {
            // During a pinch the parent must not take the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        int action = ev.getAction();
        // On lift or cancel outside a pinch, the parent may intercept again.
        if ((action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) && !inProgress) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // Consumes every event once an ImageView is present.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes its spec sizes whatever their mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mImageView != null) {
            // Only the width is checked. With a base size the child is exactly base times scale,
            // e.g. 800x600 at 1.5 gives 1200x900. Without one it is measured normally and scale
            // does not change its size.
            if (mBaseWidth > 0) {
                int childWidth = Math.round(mBaseWidth * mCurScale);
                int childHeight = Math.round(mBaseHeight * mCurScale);
                mImageView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(mImageView, widthMeasureSpec, heightMeasureSpec);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mImageView != null) {
            // Centers the child, then adds the pan offset. A child wider than the layout gets a
            // negative left.
            int childLeft = (right - left - mImageView.getMeasuredWidth()) / 2 + mOffsetX;
            int childTop = (bottom - top - mImageView.getMeasuredHeight()) / 2 + mOffsetY;
            mImageView.layout(childLeft, childTop, childLeft + mImageView.getMeasuredWidth(),
                    childTop + mImageView.getMeasuredHeight());
        }
    }
}
