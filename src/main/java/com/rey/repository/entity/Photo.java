/*
 * Photo entity whose eleven values are fixed at creation. It also has a mutable favorite flag that
 * starts false and can be changed at any time through setFavorite.
 */
package com.rey.repository.entity;

public abstract class Photo {

    public static Photo instance(String id, int width, int height, int color, int likes, String url,
                                 String urlSmall, String userName, String userLink, String downloadUrl, int source) {
        return new AutoValue_Photo(id, width, height, color, likes, url, urlSmall, userName, userLink, downloadUrl, source);
    }

    public abstract String id();
    public abstract int width();
    public abstract int height();
    public abstract int color();
    public abstract int likes();
    public abstract String url();
    public abstract String urlSmall();
    public abstract String userName();
    public abstract String userLink();
    public abstract String downloadUrl();

    public abstract int source();

    /**
     * This flag is not a constructor value. A copy made by withUrlSmall starts with it false, so a
     * true flag is lost unless it is set again on the copy.
     */
    private boolean mFavorite = false;
    public boolean isFavorite() {
        return mFavorite;
    }
    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
    }

    public abstract Photo withUrlSmall(String urlSmall);

    @Override
    public String toString() {
        return "Photo{" + id() + "}";
    }
}
