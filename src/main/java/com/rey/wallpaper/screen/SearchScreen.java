package com.rey.wallpaper.screen;

// Search screen could be a Photo screen
public class SearchScreen extends PhotoScreen {
    public SearchScreen(String title, int imageWidth) {
        super(title, imageWidth);
    }

    /**
     * The id does not depend on the title, so renaming keeps the same screen identity.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getId() {
        return SearchScreen.class.getName();
    }
}
