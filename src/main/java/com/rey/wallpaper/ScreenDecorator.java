/*
 * UI hooks that a screen uses to hide, show or shift the app bar, query layout sizes, set the
 * title and show a menu group.
 */
package com.rey.wallpaper;

import android.view.View;

public interface ScreenDecorator {

    void hideAppBar(boolean animated);

    void showAppBar(boolean animated);

    void translateAppBar(int translationY);

    void setAppBarView(View view);

    int getAppBarHeight();

    int getImageWidth();

    int getScreenBottomPadding();

    void showTitle(String title);

    void showMenuItemGroup(int groupId);
}
