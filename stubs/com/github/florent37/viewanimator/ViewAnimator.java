// Stand-in for com.github.florent37.viewanimator.ViewAnimator (viewanimator library), written from
// the app's callers: a chained builder of property animations on one view, run by Android's
// ObjectAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an animation of a view's properties, each from its first to its last given value, e.g.
 * animate(view).alpha(1, 0).duration(300).start().
 */
public class ViewAnimator {

    private View mView;
    private List<PropertyValuesHolder> mValues = new ArrayList<>();
    private long mDuration = 300;
    private Interpolator mInterpolator;
    private AnimationListener.Start mStartListener;
    private AnimationListener.Stop mStopListener;

    private ViewAnimator(View view) {
        mView = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float... x) {
        return property(View.TRANSLATION_X, x);
    }

    public ViewAnimator translationY(float... y) {
        return property(View.TRANSLATION_Y, y);
    }

    public ViewAnimator alpha(float... alpha) {
        return property(View.ALPHA, alpha);
    }

    /**
     * Scales both axes.
     */
    public ViewAnimator scale(float... scale) {
        property(View.SCALE_X, scale);
        return property(View.SCALE_Y, scale);
    }

    public ViewAnimator rotation(float... rotation) {
        return property(View.ROTATION, rotation);
    }

    public ViewAnimator duration(long duration) {
        mDuration = duration;
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public ViewAnimator onStart(AnimationListener.Start startListener) {
        mStartListener = startListener;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        mStopListener = stopListener;
        return this;
    }

    /**
     * Starts all the properties together.
     */
    public ViewAnimator start() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mView,
                mValues.toArray(new PropertyValuesHolder[mValues.size()]));
        animator.setDuration(mDuration);
        if (mInterpolator != null) animator.setInterpolator(mInterpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mStartListener != null) mStartListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStopListener != null) mStopListener.onStop();
            }
        });
        animator.start();
        return this;
    }

    private ViewAnimator property(android.util.Property<View, Float> property, float... values) {
        mValues.add(PropertyValuesHolder.ofFloat(property, values));
        return this;
    }
}
