/*
 * Shows a drawer item whose badge slot holds a turning arrow instead of text. The with-methods
 * store the arrow drawable, animation duration and interpolator. Binding puts the arrow in the
 * badge view and matches it to the expanded state. After that, setArrow points it up or down,
 * either at once or with an animation.
 */
package com.rey.wallpaper.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.rey.wallpaper.R;

public class ArrowDrawerItem extends PrimaryDrawerItem {
    private TextView mBadgeView;
    private int mArrowDownResId;
    private boolean mArrowUp;

    private int mDuration;
    private Interpolator mInterpolator;

    public ArrowDrawerItem withArrowDownResource(int arrowDownResId){
        mArrowDownResId = arrowDownResId;
        return this;
    }

    public ArrowDrawerItem withAnimDuration(int duration){
        mDuration = duration;
        return this;
    }

    public ArrowDrawerItem withAnimInterpolator(Interpolator interpolator){
        mInterpolator = interpolator;
        return this;
    }

    public ArrowDrawerItem setArrow(boolean up, boolean animate){
        // Before the item is bound there is no view to rotate, so the call does nothing and the
        // stored state stays as it was.
        if (mBadgeView == null) return this;

        if (mArrowUp != up) {
            mArrowUp = up;
            if(animate) {
                // Up spins from 0 to 180; down spins from 180 to 360, which looks the same as 0,
                // so the arrow always keeps turning the same way.
                ViewAnimator
                        .animate(mBadgeView)
                        .rotation(mArrowUp ? 0 : 180, mArrowUp ? 180 : 360)
                        .duration(mDuration)
                        .interpolator(mInterpolator)
                        .start();
            }
            else {
                mBadgeView.setRotation(!mArrowUp ? 0 : 180);
            }
        }
        return this;
    }


    @Override
    public void onPostBindView(IDrawerItem drawerItem, View view) {
        super.onPostBindView(drawerItem, view);
        view.findViewById(R.id.material_drawer_badge_container).setVisibility(View.VISIBLE);
        mBadgeView = (TextView) view.findViewById(R.id.material_drawer_badge);
        mBadgeView.setVisibility(View.VISIBLE);
        mBadgeView.setText("");
        // Resetting to down with rotation 0 makes the next setArrow see a change whenever the item
        // is expanded, so it turns the arrow to 180.
        mArrowUp = false;
        Drawable arrowDown = ResourcesCompat.getDrawable(mBadgeView.getResources(), mArrowDownResId, null);
        mBadgeView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        mBadgeView.setRotation(0);
        setArrow(isExpanded(), false);
    }
}
