package com.rey.repository.entity;

/**
 * Marker type with no methods for the ad kinds: BannerAds, NativeAds and HouseAds.
 */
public interface Ads {
}
