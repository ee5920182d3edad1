/*
 * Animates a details view between a thumbnail's on-screen bounds and its own full position, fading
 * the list behind it. On the way in, the list fades out while the details view grows from the
 * thumbnail. On the way out, the list fades back in while the details view shrinks back onto the
 * thumbnail, or simply fades when no thumbnail is given. The thumbnail is hidden during the motion
 * and shown again when it stops. The details view's transform is then reset so later layouts start
 * from its untransformed state. Both public methods use the duration and interpolator fixed at
 * construction.
 */
package com.rey.feature.photo;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.rey.common.util.ViewUtil;

/**
 * PhotoAnimator animates the photo details view between its thumbnail and full position
 */
public class PhotoAnimator {

    private int mDuration;
    private Interpolator mInterpolator;

    public PhotoAnimator(int duration, Interpolator interpolator) {
        mDuration = duration;
        mInterpolator = interpolator;
    }

    /**
     * The container is made visible first, and measuring happens inside the runnable passed to
     * ViewUtil.doOnPreDraw. This lets transformIn read sizes and screen positions of the
     * now-visible details view rather than values from a hidden one.
     */
    public void animateViewIn(View containerView, RecyclerView recyclerView, View thumbView
            , final View detailsView, final Runnable onStopAction) {
        containerView.setVisibility(View.VISIBLE);

        ViewUtil.doOnPreDraw(containerView, new Runnable() {
            @Override
            public void run() {
                fadeOut(recyclerView, mDuration, mInterpolator);

                // The thumbnail is hidden while the enlarged copy moves, so only one image is
                // seen, and it is restored in onStop.
                thumbView.setVisibility(View.INVISIBLE);
                transformIn(detailsView, thumbView, mDuration, mInterpolator
                        , new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                thumbView.setVisibility(View.VISIBLE);

                                clearAnimation(detailsView);

                                if(onStopAction != null) {
                                    onStopAction.run();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Nothing is deferred here: the current on-screen geometry is read immediately, and a null
     * thumbView turns the shrink into a plain fade.
     */
    public void animateViewOut(final View containerView, RecyclerView recyclerView, @Nullable final View thumbView
            , final View detailsView, final Runnable onStopAction) {
        fadeIn(recyclerView, mDuration, mInterpolator);

        if(thumbView != null) {
            thumbView.setVisibility(View.INVISIBLE);
        }
        transformOut(detailsView, thumbView, mDuration, mInterpolator
                , new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        clearAnimation(detailsView);

                        // The container is hidden only after the animation stops, so the shrinking
                        // view stays visible for the whole run.
                        containerView.setVisibility(View.GONE);

                        //Restore thumb view visibility if available
                        if(thumbView != null) {
                            thumbView.setVisibility(View.VISIBLE);
                        }

                        if(onStopAction != null) {
                            onStopAction.run();
                        }
                    }
                });
    }

    /**
     * Scales by the width ratio on both axes and offsets the view so its centre starts on the
     * thumbnail's centre. For example, a thumb at (100,400) sized 200x150 and a view at (0,0)
     * sized 1000x800 give a scale of 0.2, translationX 100+100-0-500 = -300 and translationY
     * 400+75-0-400 = 75. The start height is then 160, not 150.
     */
    private void transformIn(View view, View thumb, int duration, Interpolator interpolator
            , AnimationListener.Stop onStopListener) {
        int[] thumbLocation = new int[2];
        thumb.getLocationOnScreen(thumbLocation);

        int thumbLeft = thumbLocation[0];
        int thumbTop = thumbLocation[1];
        int thumbWidth = thumb.getWidth();
        int thumbHeight = thumb.getHeight();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();


        ViewAnimator.animate(view)
                .scale(thumbWidth/(float)width, 1)
                .translationX(thumbLeft + (thumbWidth/2f) - left - (width/2f), 0)
                .translationY(thumbTop + (thumbHeight/2f) - top - (height/2f), 0)
                .duration(duration)
                .interpolator(interpolator)
                .onStop(onStopListener)
                .start();
    }

    private void transformOut(View view, @Nullable View thumb, int duration, Interpolator interpolator
            , AnimationListener.Stop onStopListener) {
        if(thumb != null) {
            int[] thumbLocation = new int[2];
            thumb.getLocationOnScreen(thumbLocation);

            int thumbLeft = thumbLocation[0];
            int thumbTop = thumbLocation[1];
            int thumbWidth = thumb.getWidth();
            int thumbHeight = thumb.getHeight();

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int left = location[0];
            int top = location[1];
            int width = view.getWidth();
            int height = view.getHeight();


            // The exact reverse of transformIn, ending at the thumbnail's scale and centre offset
            // instead of starting there.
            ViewAnimator.animate(view)
                    .scale(1, thumbWidth / (float) width)
                    .translationX(0, thumbLeft + (thumbWidth / 2f) - left - (width / 2f))
                    .translationY(0, thumbTop + (thumbHeight / 2f) - top - (height / 2f))
                    .duration(duration)
                    .interpolator(interpolator)
                    .onStop(onStopListener)
                    .start();
        } else {
            // Without a thumbnail there is no target rectangle, so the view just fades from 1 to 0
            // in place.
            ViewAnimator.animate(view)
                    .alpha(1, 0)
                    .duration(duration)
                    .interpolator(interpolator)
                    .onStop(onStopListener)
                    .start();
        }
    }

    /**
     * The list is set INVISIBLE rather than GONE once faded, which keeps its layout and therefore
     * the thumbnail's screen position intact for the later transformOut.
     */
    private void fadeOut(final RecyclerView recyclerView, int duration, Interpolator interpolator) {
        ViewAnimator.animate(recyclerView)
                .alpha(1, 0)
                .duration(duration)
                .interpolator(interpolator)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Visibility is restored on start rather than on stop, so the fade from alpha 0 is actually
     * seen.
     */
    private void fadeIn(final RecyclerView recyclerView, int duration, Interpolator interpolator) {
        ViewAnimator.animate(recyclerView)
                .alpha(0, 1)
                .duration(duration)
                .interpolator(interpolator)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * Resets every property that either transform or the fade path changes, including alpha.
     */
    private void clearAnimation(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
    }
}
