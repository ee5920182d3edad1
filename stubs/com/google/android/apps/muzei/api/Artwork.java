// Stand-in for com.google.android.apps.muzei.api.Artwork (Muzei API, not served here), written
// from the app's callers: an artwork built by its Builder, with the token the source reads back.
package com.google.android.apps.muzei.api;

import android.content.Intent;
import android.net.Uri;

/**
 * One published artwork: title, byline, image, a token chosen by the source and the intent that
 * shows its details.
 */
public class Artwork {

    String mTitle;
    String mByline;
    Uri mImageUri;
    String mToken;
    Intent mViewIntent;

    Artwork() {
    }

    public String getToken() {
        return mToken;
    }

    public static class Builder {

        private Artwork mArtwork = new Artwork();

        public Builder title(String title) {
            mArtwork.mTitle = title;
            return this;
        }

        public Builder byline(String byline) {
            mArtwork.mByline = byline;
            return this;
        }

        public Builder imageUri(Uri imageUri) {
            mArtwork.mImageUri = imageUri;
            return this;
        }

        public Builder token(String token) {
            mArtwork.mToken = token;
            return this;
        }

        public Builder viewIntent(Intent viewIntent) {
            mArtwork.mViewIntent = viewIntent;
            return this;
        }

        public Artwork build() {
            return mArtwork;
        }
    }
}
