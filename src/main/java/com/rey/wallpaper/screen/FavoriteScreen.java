/*
 * Photo screen with a fixed id taken from its class name and no extra fields.
 */
package com.rey.wallpaper.screen;

public class FavoriteScreen extends PhotoScreen {
    public FavoriteScreen(String title, int imageWidth) {
        super(title, imageWidth);
    }

    @Override
    public String getId() {
        return FavoriteScreen.class.getName();
    }
}
