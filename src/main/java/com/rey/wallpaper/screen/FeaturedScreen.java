/*
 * Photo screen whose id is just its class name, with no extra state.
 */
package com.rey.wallpaper.screen;

public class FeaturedScreen extends PhotoScreen {
    public FeaturedScreen(String title, int imageWidth) {
        super(title, imageWidth);
    }

    @Override
    public String getId() {
        return FeaturedScreen.class.getName();
    }
}
