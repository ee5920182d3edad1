package com.rey.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewUtil {

    /**
     * Runs the action once, at the next global layout of the view.
     */
    public static void doOnGlobalLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The observer is fetched again, since it may have changed when the view was
                // attached.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /**
     * Runs the action once, just before the view is next drawn; the draw goes on.
     */
    public static void doOnPreDraw(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        });
    }

    /**
     * First direct child of the parent that is an instance of cls, or null.
     */
    public static <T extends View> T findChildView(ViewGroup parent, Class<T> cls) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (cls.isInstance(child)) {
                return cls.cast(child);
            }
        }

        return null;
    }

    /**
     * Depth-first search from the view itself through all its descendants; null when no view is
     * an instance of cls.
     */
    public static <T extends View> T findFirstView(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T result = findFirstView(group.getChildAt(i), cls);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * Size in pixels of the platform's dimension of that name; 0 when the platform has none.
     */
    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
