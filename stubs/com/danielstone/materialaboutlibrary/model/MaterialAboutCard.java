// Stand-in for com.danielstone.materialaboutlibrary.model.MaterialAboutCard
// (material-about-library, not served here), written from the app's callers: a card of items in
// the order they were added.
package com.danielstone.materialaboutlibrary.model;

import com.danielstone.materialaboutlibrary.items.MaterialAboutItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of about items.
 */
public class MaterialAboutCard {

    private List<MaterialAboutItem> mItems = new ArrayList<>();

    public List<MaterialAboutItem> getItems() {
        return mItems;
    }

    public static class Builder {

        private MaterialAboutCard mCard = new MaterialAboutCard();

        public Builder addItem(MaterialAboutItem item) {
            mCard.mItems.add(item);
            return this;
        }

        public MaterialAboutCard build() {
            return mCard;
        }
    }
}
