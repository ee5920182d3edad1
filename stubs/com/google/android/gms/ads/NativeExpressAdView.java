// Stand-in for com.google.android.gms.ads.NativeExpressAdView (Google Mobile Ads, not served
// here), written from the app's callers: a plain native ad view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Native express ad view. loadAd does nothing, so the view stays empty and its listener is never
 * called.
 */
public class NativeExpressAdView extends FrameLayout {

    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * No ad network is reachable: nothing loads.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
