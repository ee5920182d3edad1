/*
 * Declares the view callback through which the presenter switches the navigation between pro and
 * non-pro items.
 */
package com.rey.feature.navigation;

public class NavigationContract {

    public interface View {

        void updateProFeatureSetting(boolean enabled);
    }
}
