// Stand-in for com.danielstone.materialaboutlibrary.model.MaterialAboutList
// (material-about-library, not served here), written from the app's callers: the cards of an
// about screen in the order they were added.
package com.danielstone.materialaboutlibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of an about screen.
 */
public class MaterialAboutList {

    private List<MaterialAboutCard> mCards = new ArrayList<>();

    public List<MaterialAboutCard> getCards() {
        return mCards;
    }

    public static class Builder {

        private MaterialAboutList mList = new MaterialAboutList();

        public Builder addCard(MaterialAboutCard card) {
            mList.mCards.add(card);
            return this;
        }

        public MaterialAboutList build() {
            return mList;
        }
    }
}
