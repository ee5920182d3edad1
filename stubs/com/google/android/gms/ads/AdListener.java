// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not served here), written
// from the app's callers: the ad events an ad view reports.
package com.google.android.gms.ads;

/**
 * Ad events; the stand-in views never load an ad, so onAdLoaded is never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
