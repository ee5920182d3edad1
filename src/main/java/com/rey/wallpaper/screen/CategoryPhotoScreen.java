/*
 * Photo screen for one category. Its id joins the class name and the category id, so each category
 * gets a distinct id.
 */
package com.rey.wallpaper.screen;

public class CategoryPhotoScreen extends PhotoScreen {
    private String mCategoryId;

    public CategoryPhotoScreen(String title, int imageWidth, String categoryId) {
        super(title, imageWidth);
        mCategoryId = categoryId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    @Override
    public String getId() {
        return String.format("%s_%s", CategoryPhotoScreen.class.getName(), mCategoryId);
    }
}
