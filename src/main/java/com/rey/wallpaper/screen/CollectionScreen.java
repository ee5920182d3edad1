/*
 * Photo screen whose id is its class name, so all instances share one id.
 */
package com.rey.wallpaper.screen;

public class CollectionScreen extends PhotoScreen {
    public CollectionScreen(String title, int imageWidth) {
        super(title, imageWidth);
    }

    @Override
    public String getId() {
        return CollectionScreen.class.getName();
    }
}
