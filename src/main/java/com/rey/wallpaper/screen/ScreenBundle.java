/*
 * Makes a Screen parcelable so it can travel in a Bundle. The parcel holds a type code, then for
 * photo screens the title and image width, then the category or collection id for those two kinds.
 * The Parcel constructor reads the same fields in the same order to rebuild the matching subclass.
 */
package com.rey.wallpaper.screen;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenBundle implements Parcelable {
    private Screen mScreen;

    public ScreenBundle(Screen screen) {
        mScreen = screen;
    }

    public Screen getScreen() {
        return mScreen;
    }

    // Type code written first to the parcel so the matching screen class can be rebuilt
    private int getScreenType(Screen screen) {
        // Each check tests one concrete subclass, and a screen that matches none gets -1.
        if (screen instanceof ExploreScreen) {
            return 0;
        }
        if (screen instanceof CategoryPhotoScreen) {
            return 1;
        }
        if (screen instanceof CollectionPhotoScreen) {
            return 2;
        }
        if (screen instanceof CollectionScreen) {
            return 3;
        }
        if (screen instanceof FavoriteScreen) {
            return 4;
        }
        if (screen instanceof FeaturedScreen) {
            return 5;
        }
        if (screen instanceof SearchScreen) {
            return 6;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getScreenType(mScreen));
        // The write order must match the read order in the Parcel constructor: string, then int,
        // then the optional id string.
        if (mScreen instanceof PhotoScreen) {
            dest.writeString(((PhotoScreen) mScreen).getTitle());
            dest.writeInt(((PhotoScreen) mScreen).getImageWidth());
            if (mScreen instanceof CategoryPhotoScreen) {
                dest.writeString(((CategoryPhotoScreen) mScreen).getCategoryId());
            } else if (mScreen instanceof CollectionPhotoScreen) {
                dest.writeString(((CollectionPhotoScreen) mScreen).getCollectionId());
            }
        }
    }

    /**
     * Android uses this creator to rebuild bundles from a parcel, for example when getParcelable
     * reads fragment arguments.
     */
    public static final Parcelable.Creator<ScreenBundle> CREATOR = new Parcelable.Creator<ScreenBundle>() {
        @Override
        public ScreenBundle createFromParcel(Parcel source) {
            return new ScreenBundle(source);
        }

        @Override
        public ScreenBundle[] newArray(int size) {
            return new ScreenBundle[size];
        }
    };

    protected ScreenBundle(Parcel in) {
        // Example: a CategoryPhotoScreen is read as code 1, then title, width and category id.
        // Java evaluates constructor arguments left to right, so the reads happen in write order.
        // A code with no case, such as -1, leaves mScreen null.
        switch (in.readInt()) {
            case 0:
                mScreen = new ExploreScreen(in.readString(), in.readInt());
                break;
            case 1:
                mScreen = new CategoryPhotoScreen(in.readString(), in.readInt(), in.readString());
                break;
            case 2:
                mScreen = new CollectionPhotoScreen(in.readString(), in.readInt(), in.readString());
                break;
            case 3:
                mScreen = new CollectionScreen(in.readString(), in.readInt());
                break;
            case 4:
                mScreen = new FavoriteScreen(in.readString(), in.readInt());
                break;
            case 5:
                mScreen = new FeaturedScreen(in.readString(), in.readInt());
                break;
            case 6:
                mScreen = new SearchScreen(in.readString(), in.readInt());
                break;
        }
    }
}
