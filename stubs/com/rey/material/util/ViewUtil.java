// Stand-in for com.rey.material.util.ViewUtil (the maker's material library), written from the
// app's callers: only setBackground is used.
package com.rey.material.util;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Sets the background drawable, null removes it. The view keeps its padding.
     */
    public static void setBackground(View view, Drawable drawable) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        ViewCompat.setBackground(view, drawable);
        view.setPadding(left, top, right, bottom);
    }
}
