package com.rey.common;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.KeyEvent;
import android.view.Window;

/**
 * Sends the back key straight to the activity's onKeyDown / onKeyUp, before the focused view or
 * AppCompat (which would collapse action views first) can take it. Every other event goes on as
 * before.
 */
public class AppCompatActivityBackKeyInterceptor extends WindowCallbackWrapper {
    private AppCompatActivity mActivity;

    private AppCompatActivityBackKeyInterceptor(AppCompatActivity activity, Window.Callback callback) {
        super(callback);
        mActivity = activity;
    }

    /**
     * Call after setContentView, when AppCompat has set up the window's callback.
     */
    public static void intercept(AppCompatActivity activity) {
        Window window = activity.getWindow();
        window.setCallback(new AppCompatActivityBackKeyInterceptor(activity, window.getCallback()));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return event.getAction() == KeyEvent.ACTION_UP
                    ? mActivity.onKeyUp(event.getKeyCode(), event)
                    : mActivity.onKeyDown(event.getKeyCode(), event);
        }

        return super.dispatchKeyEvent(event);
    }
}
