/*
 * Looks up each bound view of a PhotoListFragment in the given source by resource id, casts it to
 * its field's type and stores it on the fragment, then wires a debounced click on the credit text
 * to onCreditClick. bind hands back an InnerUnbinder made by createUnbinder, which keeps the
 * credit view so that unbind can detach its listener and null every field it set. Each bind allows
 * one unbind; a second call throws IllegalStateException.
 */
package com.rey.feature.photo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rey.wallpaper.R;
import com.rey.wallpaper.widget.ScrollBar;
import com.rey.wallpaper.widget.ZoomableLayout;

public class PhotoListFragment$$ViewBinder<T extends PhotoListFragment>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made before any lookup so the credit view can be stored on it as soon as
        // it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field in the error raised when a required id is absent
        // from the source.
        view = finder.findRequiredView(source, R.id.photo_list_refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.photo_list_refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.photo_list_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.photo_list_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.photo_list_scroll_bar, "field 'mScrollBar'");
        target.mScrollBar = finder.<ScrollBar>castView(view, R.id.photo_list_scroll_bar, "field 'mScrollBar'");
        view = finder.findRequiredView(source, R.id.photo_details_layout, "field 'mDetailsLayout'");
        target.mDetailsLayout = finder.<FrameLayout>castView(view, R.id.photo_details_layout, "field 'mDetailsLayout'");
        view = finder.findRequiredView(source, R.id.photo_details_zoom_layout, "field 'mZoomableLayout'");
        target.mZoomableLayout = finder.<ZoomableLayout>castView(view, R.id.photo_details_zoom_layout, "field 'mZoomableLayout'");
        view = finder.findRequiredView(source, R.id.photo_details_image, "field 'mDetailsView'");
        target.mDetailsView = finder.<ImageView>castView(view, R.id.photo_details_image, "field 'mDetailsView'");
        view = finder.findRequiredView(source, R.id.photo_details_info_layout, "field 'mInfoLayout'");
        target.mInfoLayout = finder.<LinearLayout>castView(view, R.id.photo_details_info_layout, "field 'mInfoLayout'");
        view = finder.findRequiredView(source, R.id.photo_details_size, "field 'mSizeView'");
        target.mSizeView = finder.<TextView>castView(view, R.id.photo_details_size, "field 'mSizeView'");
        // One lookup serves both the mCreditView field and the onCreditClick handler, so the
        // description names both.
        view = finder.findRequiredView(source, R.id.photo_details_credit, "field 'mCreditView' and method 'onCreditClick'");
        target.mCreditView = finder.<TextView>castView(view, R.id.photo_details_credit, "field 'mCreditView'");
        // Kept on the unbinder so unbind can clear the click listener through this reference,
        // without relying on the fragment's field.
        unbinder.creditView = view;
        // The debouncing listener drops rapid repeat clicks, so onCreditClick is not called
        // several times for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCreditClick();
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own InnerUnbinder subclass that clears extra
     * bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends PhotoListFragment>
            implements Unbinder {
        /**
         * Set to null once unbinding is done; a null target is how a repeated unbind is detected.
         */
        private T target;

        View creditView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Checks before and clears after, so the fields are reset once and a second call fails
            // loudly.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mRefreshLayout = null;
            target.mRecyclerView = null;
            target.mScrollBar = null;
            target.mDetailsLayout = null;
            target.mZoomableLayout = null;
            target.mDetailsView = null;
            target.mInfoLayout = null;
            target.mSizeView = null;
            // The listener is removed before the field is nulled, so the view no longer holds a
            // callback into the fragment.
            creditView.setOnClickListener(null);
            target.mCreditView = null;
        }
    }
}
