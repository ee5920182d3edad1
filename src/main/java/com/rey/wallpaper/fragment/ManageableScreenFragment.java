/*
 * Gives screen fragments the ManageableFragment hooks with no-op defaults. Back presses are not
 * claimed, and going up or down does nothing, so subclasses override only the hooks they need.
 */
package com.rey.wallpaper.fragment;

import android.app.Activity;

import com.rey.common.ManageableFragment;
import com.rey.mvp.Presenter;
import com.rey.mvp.ViewState;
import com.rey.wallpaper.screen.Screen;

public abstract class ManageableScreenFragment<V, P extends Presenter<V, S>, S extends ViewState, T extends Screen> extends ScreenFragment<
        V, P, S, T> implements ManageableFragment {
    @Override
    public boolean shouldHandleBackKey() {
        return false;
    }

    @Override
    public void onFragmentBackPressed() {
    }

    @Override
    public void onFragmentDown(Activity activity) {
    }

    @Override
    public void onFragmentUp(Activity activity) {
    }
}
