/*
 * Photo screen identified by its class name alone, so instances share one id.
 */
package com.rey.wallpaper.screen;

public class ExploreScreen extends PhotoScreen {
    public ExploreScreen(String title, int imageWidth) {
        super(title, imageWidth);
    }

    @Override
    public String getId() {
        return ExploreScreen.class.getName();
    }
}
