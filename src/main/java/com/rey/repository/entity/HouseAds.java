/*
 * Ad type with title, description, action, image and file strings, plus a package name and a
 * skipStore flag. instance passes all seven values to AutoValue_HouseAds, which rejects null for
 * each string except file.
 */
package com.rey.repository.entity;

public abstract class HouseAds implements Ads {

    public static HouseAds instance(String title, String description, String action,
                                    String image, String file, String packageName, boolean skipStore) {
        return new AutoValue_HouseAds(title, description, action, image, file, packageName, skipStore);
    }

    public abstract String title();
    public abstract String description();
    public abstract String action();

    public abstract String image();

    public abstract String file();

    public abstract String packageName();

    public abstract boolean skipStore();
}
