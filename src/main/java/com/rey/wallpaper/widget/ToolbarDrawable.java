/*
 * Paints its bounds as two horizontal bands, with the top band clipped to the bounds. One shared
 * paint carries the drawable's alpha and color filter for both fills.
 */
package com.rey.wallpaper.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Toolbar background that also lies under the translucent status bar: the top band of the given
 * height takes the dark color, the rest the light color.
 */
public class ToolbarDrawable extends Drawable {
    /**
     * Height in pixels of the dark band, measured from the top of the bounds.
     */
    private int mTopHeight;
    private int mDarkColor;
    private int mLightColor;
    private int mAlpha = 255;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToolbarDrawable(int topHeight, int darkColor, int lightColor) {
        mTopHeight = topHeight;
        mDarkColor = darkColor;
        mLightColor = lightColor;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The split is clamped to the bounds: with bounds from 0 to 50 and a top height of 80,
        // middle is 50, so the whole area is dark and the light fill is empty.
        int middle = Math.min(bounds.bottom, bounds.top + mTopHeight);

        fill(canvas, mDarkColor, bounds.left, bounds.top, bounds.right, middle);
        fill(canvas, mLightColor, bounds.left, middle, bounds.right, bounds.bottom);
    }

    /**
     * The drawable's alpha scales the color's own alpha.
     */
    private void fill(Canvas canvas, int color, int left, int top, int right, int bottom) {
        mPaint.setColor(color);
        // This must come after setColor, which also sets the paint's alpha from the color. For
        // example, a color alpha of 128 with mAlpha 255 stays 128, and mAlpha 0 draws nothing.
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
        canvas.drawRect(left, top, right, bottom, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since either color or the drawable alpha can let content behind
        // it show through.
        return PixelFormat.TRANSLUCENT;
    }
}
