// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, not served here), written
// from the app's callers: an empty request built by its Builder.
package com.google.android.gms.ads;

/**
 * A request for an ad; this stand-in carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
