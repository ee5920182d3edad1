/*
 * Base MVP fragment that carries its Screen in the fragment arguments and reaches the
 * activity-level ScreenDecorator and ScreenNavigator through the context's ActivityComponent.
 * setScreenArgument wraps the screen in a parcelable ScreenBundle under a fixed key, and getScreen
 * reads it back once and caches it.
 */
package com.rey.wallpaper.fragment;

import android.content.Context;
import android.os.Bundle;

import com.rey.dependency.ActivityComponent;
import com.rey.dependency.ComponentUtil;
import com.rey.mvp.Presenter;
import com.rey.mvp.ViewState;
import com.rey.mvp.impl.MvpFragment;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.screen.Screen;
import com.rey.wallpaper.screen.ScreenBundle;
import com.rey.wallpaper.screen.ScreenNavigator;

public abstract class ScreenFragment<V, P extends Presenter<V, S>, S extends ViewState, T extends Screen> extends MvpFragment<V, P, S> {
    private T mScreen;

    protected void setScreenArgument(T screen) {
        Bundle bundle = getArguments();
        // Reuses existing arguments so their other entries survive, and creates a Bundle only when
        // none is set.
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putParcelable("ScreenFragment_screen", new ScreenBundle(screen));
    }

    public T getScreen() {
        // Expects arguments to be present, as setScreenArgument ensures. A null result is not
        // cached, so the next call reads the arguments again.
        if (mScreen == null) {
            ScreenBundle screenBundle = getArguments().getParcelable("ScreenFragment_screen");
            mScreen = screenBundle == null ? null : (T) screenBundle.getScreen();
        }
        return mScreen;
    }

    protected ScreenDecorator getScreenDecorator(Context context) {
        ActivityComponent activityComponent = ComponentUtil.getComponent(context, ActivityComponent.class);
        return activityComponent.getScreenDecorator();
    }

    protected ScreenNavigator getScreenNavigator(Context context) {
        return ComponentUtil.getComponent(context, ActivityComponent.class).getScreenNavigator();
    }
}
