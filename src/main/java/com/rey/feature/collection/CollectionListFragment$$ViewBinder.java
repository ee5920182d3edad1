/*
 * Binds the refresh layout, recycler view and scroll bar fields of a CollectionListFragment to
 * views found by resource id in source; the Finder fails if any required view is missing. bind
 * returns an InnerUnbinder that holds the target. Its unbind clears the three fields and may be
 * called only once.
 */
package com.rey.feature.collection;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rey.wallpaper.widget.ScrollBar;

public class CollectionListFragment$$ViewBinder<T extends CollectionListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131296312, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, 2131296312, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, 2131296310, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131296310, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131296311, "field 'mScrollBar'");
    target.mScrollBar = finder.castView(view, 2131296311, "field 'mScrollBar'");
    return unbinder;
  }

  /**
   * Kept as an overridable factory so a subclass can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CollectionListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of touching the
      // fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRefreshLayout = null;
      target.mRecyclerView = null;
      target.mScrollBar = null;
    }
  }
}
