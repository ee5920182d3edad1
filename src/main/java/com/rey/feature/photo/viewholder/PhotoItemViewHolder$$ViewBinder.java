/*
 * Binds a photo row's image view and favorite button through ButterKnife, both required. Each gets
 * a debounced click listener calling onPhotoClick or onFavoriteClick. The unbinder stores both
 * views so it can remove their listeners, then nulls the holder's fields; a second unbind throws.
 */
package com.rey.feature.photo.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rey.wallpaper.widget.FavoriteButton;

public class PhotoItemViewHolder$$ViewBinder<T extends PhotoItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view = finder.findRequiredView(source, 2131296364, "field 'mPhotoView' and method 'onPhotoClick'");
    target.mPhotoView = finder.castView(view, 2131296364, "field 'mPhotoView'");
    // Saved now because the local variable is reused for the favorite button below.
    unbinder.view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
    view = finder.findRequiredView(source, 2131296361, "field 'mFavoriteButton' and method 'onFavoriteClick'");
    target.mFavoriteButton = finder.castView(view, 2131296361, "field 'mFavoriteButton'");
    unbinder.view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoItemViewHolder> implements Unbinder {
    View view2131296364;

    View view2131296361;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared through its saved view before the matching field is nulled.
     */
    protected void unbind(T target) {
      view2131296364.setOnClickListener(null);
      target.mPhotoView = null;
      view2131296361.setOnClickListener(null);
      target.mFavoriteButton = null;
    }
  }
}
