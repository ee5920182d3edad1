/*
 * Binds the loading row's progress view, error layout, title and message through ButterKnife, all
 * as required views. The error layout also becomes a debounced click target that calls
 * onErrorClick. The unbinder keeps the error layout view to drop its listener and nulls each
 * field; calling unbind twice throws.
 */
package com.rey.feature.photo.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rey.material.widget.ProgressView;

public class LoadingItemViewHolder$$ViewBinder<T extends LoadingItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mProgressView = finder.castView(finder.findRequiredView(source, 2131296379, "field 'mProgressView'"), 2131296379, "field 'mProgressView'");
    // One lookup serves both the field and the click handler, so the same view is cast and given
    // the listener.
    View view = finder.findRequiredView(source, 2131296378, "field 'mErrorLayout' and method 'onErrorClick'");
    target.mErrorLayout = finder.castView(view, 2131296378, "field 'mErrorLayout'");
    // Kept apart from the field so unbind can still reach the view.
    unbinder.view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorClick();
      }
    });
    target.mTitleView = finder.castView(finder.findRequiredView(source, 2131296381, "field 'mTitleView'"), 2131296381, "field 'mTitleView'");
    target.mMessageView = finder.castView(finder.findRequiredView(source, 2131296380, "field 'mMessageView'"), 2131296380, "field 'mMessageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoadingItemViewHolder> implements Unbinder {
    View view2131296378;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is nulled after the first unbind, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listener is removed before mErrorLayout is nulled; both refer to the same view.
     */
    protected void unbind(T target) {
      target.mProgressView = null;
      view2131296378.setOnClickListener(null);
      target.mErrorLayout = null;
      target.mTitleView = null;
      target.mMessageView = null;
    }
  }
}
