package com.rey.wallpaper.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.rey.wallpaper.R;

/**
 * The heart: selected shows a favorite photo. Used in the photo rows and as the action view of
 * the details menu's favorite item.
 */
public class FavoriteButton extends AppCompatImageButton {
    private static final int ANIM_DURATION = 300;
    private static final float ANIM_START_SCALE = 0.5f;

    public FavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.actionButtonStyle);
        setImageResource(R.drawable.ic_favorite);
    }

    /**
     * With animate the heart pops from half size into its new state.
     */
    public void setSelected(boolean selected, boolean animate) {
        setSelected(selected);
        animate().cancel();
        if (animate) {
            setScaleX(ANIM_START_SCALE);
            setScaleY(ANIM_START_SCALE);
            animate().scaleX(1f)
                    .scaleY(1f)
                    .setDuration(ANIM_DURATION)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }
}
