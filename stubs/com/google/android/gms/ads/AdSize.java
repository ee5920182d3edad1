// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads, not served here), written from
// the app's callers: an ad size in dp.
package com.google.android.gms.ads;

/**
 * Width and height of an ad in dp.
 */
public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
