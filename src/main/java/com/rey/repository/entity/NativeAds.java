/*
 * Ad type carrying one id, created through the instance factory.
 */
package com.rey.repository.entity;

public abstract class NativeAds implements Ads {

    public static NativeAds instance (String id) {
        return new AutoValue_NativeAds(id);
    }

    public abstract String id ();
}
