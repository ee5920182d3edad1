/*
 * Declares the callbacks a fragment exposes for back-key handling and for going up or down with an
 * activity.
 */
package com.rey.common;

import android.app.Activity;

public interface ManageableFragment {
    void onFragmentBackPressed();
    void onFragmentUp(Activity activity);
    void onFragmentDown(Activity activity);
    boolean shouldHandleBackKey();
}
