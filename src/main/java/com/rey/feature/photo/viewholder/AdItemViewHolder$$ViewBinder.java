/*
 * Binds the house-ad views of an AdItemViewHolder through ButterKnife. Four fields are looked up
 * optionally and cast, and one required view gets a debounced click listener that calls
 * onViewClick. The returned unbinder keeps that clicked view so it can remove the listener later,
 * and it clears the holder's fields.
 */
package com.rey.feature.photo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AdItemViewHolder$$ViewBinder<T extends AdItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The four fields use optional lookups, while the click target below uses a required lookup.
    target.mImageView = finder.castView(finder.findOptionalView(source, 2131296363, null), 2131296363, "field 'mImageView'");
    target.mTitleView = finder.castView(finder.findOptionalView(source, 2131296369, null), 2131296369, "field 'mTitleView'");
    target.mDescView = finder.castView(finder.findOptionalView(source, 2131296367, null), 2131296367, "field 'mDescView'");
    target.mActionView = finder.castView(finder.findOptionalView(source, 2131296366, null), 2131296366, "field 'mActionView'");
    View view = finder.findRequiredView(source, 2131296370, "method 'onViewClick'");
    // Stored so unbind can clear the listener even after the holder's fields are nulled.
    unbinder.view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AdItemViewHolder> implements Unbinder {
    View view2131296370;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the holder's view references and detaches the click listener, which captured target.
     */
    protected void unbind(T target) {
      target.mImageView = null;
      target.mTitleView = null;
      target.mDescView = null;
      target.mActionView = null;
      view2131296370.setOnClickListener(null);
    }
  }
}
