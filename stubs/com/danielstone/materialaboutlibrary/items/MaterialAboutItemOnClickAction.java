// Stand-in for com.danielstone.materialaboutlibrary.items.MaterialAboutItemOnClickAction
// (material-about-library, not served here), written from the app's callers: an item's tap action.
package com.danielstone.materialaboutlibrary.items;

/**
 * Runs when its item is tapped.
 */
public interface MaterialAboutItemOnClickAction {
    void onClick();
}
