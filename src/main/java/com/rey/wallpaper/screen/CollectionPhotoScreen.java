/*
 * Photo screen for one collection. Its id joins the class name and the collection id with an
 * underscore, so each collection gets a distinct id.
 */
package com.rey.wallpaper.screen;

public class CollectionPhotoScreen extends PhotoScreen {
    private String mCollectionId;

    public CollectionPhotoScreen(String title, int imageWidth, String collectionId) {
        super(title, imageWidth);
        mCollectionId = collectionId;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    @Override
    public String getId() {
        return String.format("%s_%s", CollectionPhotoScreen.class.getName(), mCollectionId);
    }
}
