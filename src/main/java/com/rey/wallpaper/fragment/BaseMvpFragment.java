/*
 * Carries a Screen into an MVP fragment through its argument Bundle, and gives the
 * ManageableFragment callbacks empty defaults that subclasses can override. setScreenArgument
 * wraps the screen in a ScreenBundle under a fixed key, and getScreen unwraps it on first use and
 * keeps it in a field.
 */
package com.rey.wallpaper.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.rey.common.ManageableFragment;
import com.rey.mvp.Presenter;
import com.rey.mvp.ViewState;
import com.rey.mvp.impl.MvpFragment;
import com.rey.wallpaper.screen.Screen;
import com.rey.wallpaper.screen.ScreenBundle;

/**
 * Base class for MvpFragment. Provide ManageableFragment behavior too.
 */
public abstract class BaseMvpFragment<V, P extends Presenter<V, S>, S extends ViewState, T extends Screen>
        extends MvpFragment<V, P, S> implements ManageableFragment {
    /**
     * Filled by the first getScreen call. It stays null while the arguments hold no screen, so
     * each later call reads the Bundle again.
     */
    private T mScreen;

    /**
     * Reuses an existing arguments Bundle so other arguments already stored there are kept.
     */
    protected void setScreenArgument(T screen) {
        Bundle arg = getArguments();
        if (arg == null) {
            arg = new Bundle();
            setArguments(arg);
        }
        arg.putParcelable("BaseMvpFragment_screen", new ScreenBundle(screen));
    }

    public T getScreen() {
        if (mScreen == null) {
            ScreenBundle bundle = getArguments().getParcelable("BaseMvpFragment_screen");
            mScreen = bundle == null?
                    null: (T) bundle.getScreen();
        }

        return mScreen;
    }

    @Override
    public void onFragmentUp(Activity activity) {

    }

    @Override
    public void onFragmentDown(Activity activity) {

    }

    @Override
    public boolean shouldHandleBackKey() {
        return false;
    }

    @Override
    public void onFragmentBackPressed() {
        // do nothing
    }
}
