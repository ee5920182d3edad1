/*
 * Connects a LoadingItemViewHolder to its layout. bind finds four required views, stores them in
 * the holder's progress, error-layout, title and message fields, and sends debounced clicks on the
 * error layout to onErrorClick. The unbinder keeps the error layout so it can remove that listener
 * after the field is cleared. It refuses a second unbind with IllegalStateException.
 */
package com.rey.feature.collection.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rey.material.widget.ProgressView;

public class LoadingItemViewHolder$$ViewBinder<T extends LoadingItemViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131296379, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, 2131296379, "field 'mProgressView'");
    view = finder.findRequiredView(source, 2131296378, "field 'mErrorLayout' and method 'onErrorClick'");
    target.mErrorLayout = finder.castView(view, 2131296378, "field 'mErrorLayout'");
    unbinder.view2131296378 = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap calls
    // onErrorClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorClick();
      }
    });
    view = finder.findRequiredView(source, 2131296381, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, 2131296381, "field 'mTitleView'");
    view = finder.findRequiredView(source, 2131296380, "field 'mMessageView'");
    target.mMessageView = finder.castView(view, 2131296380, "field 'mMessageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LoadingItemViewHolder> implements Unbinder {
    private T target;

    View view2131296378;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag: it is nulled after the first unbind, so any later
      // call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclass unbinders can override this to clear extra fields and call super to clear these.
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
