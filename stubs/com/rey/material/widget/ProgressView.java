// Stand-in for com.rey.material.widget.ProgressView (the maker's material library), written from
// the app's callers: an indeterminate circular progress view that layouts declare and the loading
// items start and stop.
package com.rey.material.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws a spinning arc in the theme's accent colour while it runs, and nothing while stopped.
 */
public class ProgressView extends View {

    private static final long SPIN_DURATION = 1000;

    private Paint mPaint;
    private RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mRotation;
    private boolean mRunning;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(
                android.support.v7.appcompat.R.attr.colorAccent, value, true);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(found ? value.data : Color.GRAY);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    /**
     * Starts spinning; does nothing when already running. A detached view spins once attached.
     */
    public void start() {
        mRunning = true;
        if (ViewCompat.isAttachedToWindow(this)) startAnimator();
    }

    /**
     * Stops spinning and clears the arc.
     */
    public void stop() {
        mRunning = false;
        stopAnimator();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view must not keep the animator running; it resumes when attached again.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    private void startAnimator() {
        if (mAnimator != null) return;

        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(SPIN_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimator() {
        if (mAnimator == null) return;

        mAnimator.cancel();
        mAnimator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning) return;

        float inset = mPaint.getStrokeWidth() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        mRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mRect, mRotation, 270f, false, mPaint);
    }
}
