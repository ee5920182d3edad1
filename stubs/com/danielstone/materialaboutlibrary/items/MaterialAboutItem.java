// Stand-in for com.danielstone.materialaboutlibrary.items.MaterialAboutItem
// (material-about-library, not served here): the common type of the items that a
// MaterialAboutCard holds.
package com.danielstone.materialaboutlibrary.items;

import android.content.Context;
import android.view.View;

/**
 * An item of an about card; it makes its own row view.
 */
public abstract class MaterialAboutItem {

    /**
     * Makes the row that shows this item.
     */
    public abstract View createView(Context context);

    /**
     * Density-independent pixels to pixels.
     */
    static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
