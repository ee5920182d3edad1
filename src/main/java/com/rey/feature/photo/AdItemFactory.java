/*
 * Builds one ad view per layout row from an AdSetting and keeps the resulting AdItem in a
 * SparseArray keyed by that row. It reports each item to a single listener once the item is ready
 * to show. prepareAdItem first detaches and drops any item already held for the row, then builds a
 * banner, native express or inflated house view. Network ads report readiness from their load
 * callback, while house ads report it at once. onDestroyView detaches every listener and empties
 * the map.
 */
package com.rey.feature.photo;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rey.feature.photo.item.AdItem;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.Ads;
import com.rey.repository.entity.BannerAds;
import com.rey.repository.entity.HouseAds;
import com.rey.repository.entity.NativeAds;
import com.rey.wallpaper.R;

/**
 * AdItem builder class
 */
public class AdItemFactory {

    /**
     * Receives an AdItem when its view can be displayed; for network ads this happens once per
     * load, from the AdListener callback.
     */
    public interface OnAdItemReadyListener{
        void onAdItemReady(AdItem adItem);
    }

    private Context mContext;
    /**
     * Keyed by AdSetting.layoutRow(), so at most one item exists per row and a later setting for
     * the same row replaces the earlier one.
     */
    private SparseArray<AdItem> mAdItems;
    private OnAdItemReadyListener mOnAdItemReadyListener;

    public AdItemFactory(Context context) {
        mAdItems = new SparseArray<>();
        mContext = context;
    }

    public void prepareAdItem(AdSetting adSetting) {
        // If buildAdView returns null for an unknown Ads type, the row ends up empty rather than
        // keeping the old item.
        removeAdItem(adSetting);

        View adView = buildAdView(adSetting);
        if(adView == null) return;

        AdItem adItem = AdItem.instance(adSetting, adView);
        // The item must be stored before any notification, because notifyAdLoaded finds it by row
        // and does nothing when the row is empty.
        mAdItems.put(adSetting.layoutRow(), adItem);

        if(adSetting.ads() instanceof HouseAds) {
            notifyAdLoaded(adSetting);
        }
    }

    /**
     * Clearing listeners first means a load that finishes after this call no longer reaches
     * notifyAdLoaded.
     */
    public void onDestroyView() {
        for(int i = 0, max = mAdItems.size(); i < max; i++) {
            releaseView(mAdItems.valueAt(i).adView());
        }
        mAdItems.clear();
    }

    public void setOnAdItemReadyListener(OnAdItemReadyListener onAdItemReadyListener) {
        mOnAdItemReadyListener = onAdItemReadyListener;
    }

    /**
     * Overridable hook; the default ignores adSetting and builds a request with no extra
     * parameters.
     */
    protected AdRequest getAdRequest(AdSetting adSetting) {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns null for any Ads subtype other than BannerAds, HouseAds or NativeAds, and the caller
     * then skips the row.
     */
    private View buildAdView(AdSetting adSetting) {
        Ads ads = adSetting.ads();

        //Choose from available ads view

        if(ads instanceof BannerAds) {
            BannerAds bannerAds = (BannerAds) ads;
            AdView adView = new AdView(mContext);
            adView.setAdUnitId(bannerAds.id());
            // Both network formats request the same medium rectangle dimensions, so rows occupy
            // the same space whichever ad type fills them.
            adView.setAdSize(new com.google.android.gms.ads.AdSize
                    (AdSize.MEDIUM_RECTANGLE.getWidth(), AdSize.MEDIUM_RECTANGLE.getHeight()));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setAdListener(null); //Release listener reference
                    notifyAdLoaded(adSetting);
                }
            });

            adView.loadAd(getAdRequest(adSetting));
            return adView;
        } else if(ads instanceof HouseAds) {
            // Inflated with no parent and nothing loaded into it here, which is why prepareAdItem
            // notifies for house ads itself.
            return LayoutInflater.from(mContext).inflate(R.layout.native_house_ads_item_lyt, null);
        }  else if(ads instanceof NativeAds) {
            NativeAds nativeAds = (NativeAds) ads;
            NativeExpressAdView adView = new NativeExpressAdView(mContext);
            adView.setAdUnitId(nativeAds.id());
            adView.setAdSize(new com.google.android.gms.ads.AdSize
                    (AdSize.MEDIUM_RECTANGLE.getWidth(), AdSize.MEDIUM_RECTANGLE.getHeight()));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setAdListener(null); //Release listener reference
                    notifyAdLoaded(adSetting);
                }
            });

            adView.loadAd(getAdRequest(adSetting));
            return adView;
        }

        return null;
    }

    /**
     * Only the two network view types carry listeners; an inflated house view needs no release.
     */
    private void releaseView(View adView) {
        if(adView instanceof AdView) {
            ((AdView) adView).setAdListener(null);
        } else if(adView instanceof NativeExpressAdView) {
            ((NativeExpressAdView) adView).setAdListener(null);
        }
    }

    private void removeAdItem(AdSetting adSetting) {
        AdItem adItem = mAdItems.get(adSetting.layoutRow());
        if(adItem != null) {
            releaseView(adItem.adView());
            mAdItems.remove(adSetting.layoutRow());
        }
    }

    /**
     * The event is dropped silently when no listener is set, so the listener must be registered
     * before loads complete.
     */
    private void notifyAdLoaded(AdSetting adSetting) {
        AdItem adItem = mAdItems.get(adSetting.layoutRow());
        if(adItem != null && mOnAdItemReadyListener != null) {
            mOnAdItemReadyListener.onAdItemReady(adItem);
        }
    }
}
