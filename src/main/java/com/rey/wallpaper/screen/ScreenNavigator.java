/*
 * Contract for moving between screens. gotoScreen switches to a given Screen, the other goto calls
 * open fixed destinations or a link, and listeners can be registered for screen changes.
 */
package com.rey.wallpaper.screen;

public interface ScreenNavigator {
    void addOnScreenChangedListener(OnScreenChangedListener onScreenChangedListener);

    void removeOnScreenChangedListener(OnScreenChangedListener onScreenChangedListener);

    void gotoScreen(Screen screen);

    void gotoUpgradeScreen();

    void gotoRatingScreen();

    void gotoFeedbackScreen();

    void gotoAboutScreen();

    void gotoLinkScreen(String link);

    interface OnScreenChangedListener {
        void onScreenChanged(Screen screen);
    }
}
