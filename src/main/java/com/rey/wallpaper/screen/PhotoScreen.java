/*
 * Base for screens that show photos, holding a title and an image width that ScreenBundle writes
 * and restores.
 */
package com.rey.wallpaper.screen;

public abstract class PhotoScreen implements Screen {
    int mImageWidth;
    String mTitle;

    public PhotoScreen(String title, int imageWidth) {
        mTitle = title;
        mImageWidth = imageWidth;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getImageWidth() {
        return mImageWidth;
    }
}
