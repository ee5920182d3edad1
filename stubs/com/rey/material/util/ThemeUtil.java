// Stand-in for com.rey.material.util.ThemeUtil (the maker's material library), written from the
// app's callers: only dpToPx is used.
package com.rey.material.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme and dimension helpers.
 */
public class ThemeUtil {

    /**
     * Converts dp to whole pixels of the context's display, e.g. 56 dp at density 3 gives 168.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
