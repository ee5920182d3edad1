/*
 * Binds the activity's drawer and toolbar fields to views found in the given source, and returns
 * an unbinder that later clears them. Each view is looked up as required and then cast to the
 * field's type. The inner unbinder sets both fields to null once, and throws if it is asked to do
 * so again.
 */
package com.rey.wallpaper.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MainActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, 2131296385, "field 'mDrawer'");
    target.mDrawer = (DrawerLayout) finder.castView(view, 2131296385, "field 'mDrawer'");
    view = (View) finder.findRequiredView(source, 2131296387, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, 2131296387, "field 'mToolbar'");
    return unbinder;
  }

  protected MainActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MainActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears the fields
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mDrawer = null;
      target.mToolbar = null;
    }
  }
}
