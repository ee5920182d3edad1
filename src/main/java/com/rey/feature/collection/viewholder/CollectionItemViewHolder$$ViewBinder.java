/*
 * Connects a CollectionItemViewHolder to its layout. bind looks up three required views, casts
 * them into the holder's fields, and sends debounced clicks on the photo view to onPhotoClick. The
 * returned unbinder keeps the photo view so that unbind can remove that listener and null all
 * three fields. A second unbind throws IllegalStateException.
 */
package com.rey.feature.collection.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CollectionItemViewHolder$$ViewBinder<T extends CollectionItemViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The message string names the field and the method so the lookup can report which binding
    // failed.
    view = finder.findRequiredView(source, 2131296364, "field 'mPhotoView' and method 'onPhotoClick'");
    target.mPhotoView = finder.castView(view, 2131296364, "field 'mPhotoView'");
    // Kept because unbind nulls the target's field but still needs this view to remove its click
    // listener.
    unbinder.view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
    view = finder.findRequiredView(source, 2131296369, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, 2131296369, "field 'mTitleView'");
    view = finder.findRequiredView(source, 2131296368, "field 'mNumView'");
    target.mNumView = finder.castView(view, 2131296368, "field 'mNumView'");
    return unbinder;
  }

  /**
   * Overridable so that a subclass binder can supply an unbinder that clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CollectionItemViewHolder> implements Unbinder {
    private T target;

    View view2131296364;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view2131296364.setOnClickListener(null);
      target.mPhotoView = null;
      target.mTitleView = null;
      target.mNumView = null;
    }
  }
}
