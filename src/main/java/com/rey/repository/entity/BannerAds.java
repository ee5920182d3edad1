/*
 * Ad type carrying one id, created through the instance factory.
 */
package com.rey.repository.entity;

public abstract class BannerAds implements Ads {

    public static BannerAds instance (String id) {
        return new AutoValue_BannerAds(id);
    }

    public abstract String id ();
}
