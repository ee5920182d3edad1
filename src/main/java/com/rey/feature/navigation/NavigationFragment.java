/*
 * Builds the side navigation drawer, turns drawer clicks into screen changes through the shared
 * screen navigator, and keeps the highlighted item in step with whatever screen the navigator
 * reports. The fragment listens to the navigator from onCreate to onDestroy, which is longer than
 * its view lives, so screen changes can arrive while no drawer exists; those are parked in
 * mPendingScreen and replayed once onCreateView has built the drawer. Item identifiers are the
 * shared key: clicks switch on them, onScreenChanged maps screens back to them, and the
 * presenter's pro setting swaps the favorite item (id 2) with the upgrade item (id 4).
 */
package com.rey.feature.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rey.wallpaper.R;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.rey.dependency.ActivityComponent;
import com.rey.dependency.ComponentUtil;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.fragment.ScreenFragment;
import com.rey.wallpaper.screen.CategoryPhotoScreen;
import com.rey.wallpaper.screen.CollectionScreen;
import com.rey.wallpaper.screen.ExploreScreen;
import com.rey.wallpaper.screen.FavoriteScreen;
import com.rey.wallpaper.screen.FeaturedScreen;
import com.rey.wallpaper.screen.Screen;
import com.rey.wallpaper.screen.ScreenNavigator;
import com.rey.wallpaper.screen.SearchScreen;
import com.rey.wallpaper.widget.ArrowDrawerItem;

public class NavigationFragment extends ScreenFragment<NavigationContract.View, NavigationPresenter, NavigationViewState, Screen>
        implements NavigationContract.View, ScreenNavigator.OnScreenChangedListener {
    /**
     * Built in onCreateView and cleared in onDestroyView; null means no view exists, and
     * onScreenChanged uses that to decide whether to defer.
     */
    private Drawer mDrawer;
    /**
     * Expandable category header (id 100), whose sub items carry category ids as their tags.
     */
    private ArrowDrawerItem mCategoryItem;
    /**
     * Identifier of the drawer item that matches the current screen, with -1 for search, which
     * matches no item id; it is reapplied when the category header expands.
     */
    private long mSelectedId = 0;
    /**
     * A screen reported while the drawer was absent, or one whose category matched no sub item;
     * onCreateView replays it.
     */
    private Screen mPendingScreen;

    public static NavigationFragment instance() {
        return new NavigationFragment();
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements ScreenFragment
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public NavigationPresenter onCreatePresenter(Context context) {
        // The presenter is taken from the activity-level component rather than created here.
        return ComponentUtil.getComponent(context, ActivityComponent.class).getNavigationPresenter();
    }

    @Override
    public NavigationViewState onCreateViewState(Context context) {
        return new NavigationViewState();
    }

    @Override
    public String getViewStateTag() {
        return NavigationViewState.class.getName();
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements Fragment
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener outlives the view, which is why onScreenChanged must cope with a null
        // drawer.
        ScreenNavigator navigator = getScreenNavigator(getContext());
        navigator.addOnScreenChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Resources res = getResources();

        // The header (id 100) is not selectable, so tapping it only toggles its sub items and its
        // arrow; see case 100 in onNavigationItemClick.
        mCategoryItem = (ArrowDrawerItem) new ArrowDrawerItem()
                .withArrowDownResource(R.drawable.ic_expand_more)
                .withAnimDuration(300)
                .withAnimInterpolator(new FastOutSlowInInterpolator())
                .withName(getString(R.string.category))
                .withIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_category_black, null))
                .withIdentifier(100)
                .withSelectable(false);

        // Sub items use ids 101 to 106, with category ids as tags. onScreenChanged finds them by
        // tag, and clicks on them fall to the default branch, which passes the tag on.
        mCategoryItem.withSubItems(
                new PrimaryDrawerItem().withName(R.string.nature).withIdentifier(101).withLevel(2).withTag("nature"),
                new PrimaryDrawerItem().withName(R.string.people).withIdentifier(102).withLevel(2).withTag("people"),
                new PrimaryDrawerItem().withName(R.string.animals).withIdentifier(103).withLevel(2).withTag("animal"),
                new PrimaryDrawerItem().withName(R.string.buildings).withIdentifier(104).withLevel(2).withTag("building"),
                new PrimaryDrawerItem().withName(R.string.landscape).withIdentifier(105).withLevel(2).withTag("landscape"),
                new PrimaryDrawerItem().withName(R.string.abstracts).withIdentifier(106).withLevel(2).withTag("abstract")
        );

        // The top-level ids 0, 1, 3, 5 and 6 are fixed here, while favorite (id 2) and upgrade (id
        // 4) are inserted later by updateProFeatureSetting. About and feedback are not selectable,
        // so tapping them does not move the highlight.
        mDrawer  = new DrawerBuilder()
                .withActivity(getActivity())
                .withHeader(R.layout.item_drawer_header)
                .withTranslucentStatusBar(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(getString(R.string.explore)).withIcon(ResourcesCompat.getDrawable(res, R.drawable.ic_explore_black, null)).withIdentifier(0),
                        new PrimaryDrawerItem().withName(getString(R.string.featured)).withIcon(ResourcesCompat.getDrawable(res, R.drawable.ic_featured_black, null)).withIdentifier(1),
                        new PrimaryDrawerItem().withName(getString(R.string.collection)).withIcon(ResourcesCompat.getDrawable(res, R.drawable.ic_collection_black, null)).withIdentifier(3),
                        mCategoryItem,
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(getString(R.string.about)).withIcon(ResourcesCompat.getDrawable(res, R.drawable.ic_about_black, null)).withIdentifier(5).withSelectable(false),
                        new PrimaryDrawerItem().withName(getString(R.string.feedback)).withIcon(ResourcesCompat.getDrawable(res, R.drawable.ic_feedback_black, null)).withIdentifier(6).withSelectable(false)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(android.view.View view, int position, IDrawerItem drawerItem) {
                        onNavigationItemClick(drawerItem);
                        // Returning true tells the drawer library that the click was consumed.
                        return true;
                    }
                })
                .buildView();

        // Replays a screen change that arrived before the drawer existed, so the right item is
        // highlighted on first display.
        if (mPendingScreen != null) {
            onScreenChanged(mPendingScreen);
        }

        // fix padding bottom
        ScreenDecorator decorator = getScreenDecorator(getContext());
        RecyclerView recyclerView = mDrawer.getRecyclerView();
        // Adds the decorator's bottom padding to whatever the list already has; for example, an
        // existing 8 px plus 48 px gives 56 px.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom() + decorator.getScreenBottomPadding());

        // Only the slider view built by buildView becomes this fragment's content.
        return mDrawer.getSlider();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With both cleared, later screen changes are stored as pending instead of touching a
        // drawer that no longer exists.
        mDrawer = null;
        mCategoryItem = null;
    }

    @Override
    public void onDestroy() {
        ScreenNavigator navigator = getScreenNavigator(getContext());
        // Matches the registration in onCreate, so the navigator stops notifying this fragment.
        navigator.removeOnScreenChangedListener(this);
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements NavigationContract.View and ScreenNavigator.OnScreenChangedListener
    ///////////////////////////////////////////////////////////////////////////

    private void onNavigationItemClick(IDrawerItem drawerItem) {
        // The drawer library keeps identifiers as longs, and every id used here fits in an int.
        int id = (int) drawerItem.getIdentifier();
        ScreenNavigator navigator = getScreenNavigator(getContext());
        ScreenDecorator decorator = getScreenDecorator(getContext());
        switch (id) {
            case 0:
                // Explore takes the app name as its title rather than its own label.
                navigator.gotoScreen(new ExploreScreen(getString(R.string.app_name), decorator.getImageWidth()));
                break;
            case 1:
                navigator.gotoScreen(new FeaturedScreen(getString(R.string.featured), decorator.getImageWidth()));
                break;
            case 2:
                navigator.gotoScreen(new FavoriteScreen(getString(R.string.favorite), decorator.getImageWidth()));
                break;
            case 3:
                navigator.gotoScreen(new CollectionScreen(getString(R.string.collection), decorator.getImageWidth()));
                break;
            // Upgrade, about and feedback go through dedicated navigator methods instead of a
            // Screen object.
            case 4:
                navigator.gotoUpgradeScreen();
                break;
            case 5:
                navigator.gotoAboutScreen();
                break;
            case 6:
                navigator.gotoFeedbackScreen();
                break;
            case 100:
                // Turns the arrow to match the expand state the header has after this click.
                mCategoryItem.setArrow(mCategoryItem.isExpanded(), true);
                // Expanding inserts the sub items, which can leave the highlight off the current
                // screen's item. Reselecting mSelectedId with false restores the highlight without
                // firing a click, so navigation does not repeat.
                if (mCategoryItem.isExpanded() && mDrawer.getCurrentSelection() != mSelectedId) {
                    mDrawer.setSelection(mSelectedId, false);
                }
                break;
            default:
                // Any other id is a category sub item: its shown name becomes the title and its
                // tag the category id, so id 103 gives the tag "animal".
                navigator.gotoScreen(new CategoryPhotoScreen(((PrimaryDrawerItem) drawerItem).getName().getText(getContext()), getScreenDecorator(getContext()).getImageWidth(), drawerItem.getTag().toString()));
                break;
        }
    }

    @Override
    public void onScreenChanged(Screen screen) {
        // Without a drawer, the screen is only remembered until onCreateView replays it.
        if (mDrawer == null) {
            mPendingScreen = screen;
            return;
        }
        if (screen instanceof ExploreScreen) {
            mSelectedId = 0;
        } else if (screen instanceof FeaturedScreen) {
            mSelectedId = 1;
        } else if (screen instanceof FavoriteScreen) {
            mSelectedId = 2;
        } else if (screen instanceof SearchScreen) {
            // Search has no drawer item, and -1 equals no item identifier.
            mSelectedId = -1;
        } else if (screen instanceof CollectionScreen) {
            mSelectedId = 3;
        } else if (screen instanceof CategoryPhotoScreen) {
            // Categories are matched by tag, not by a fixed id; for example, category "people"
            // maps to id 102.
            String categoryId = ((CategoryPhotoScreen) screen).getCategoryId();
            boolean found = false;
            // mCategoryItem is set whenever mDrawer is, since both are assigned in onCreateView
            // and cleared together.
            for (IDrawerItem subItem : mCategoryItem.getSubItems()) {
                if (subItem.getTag().equals(categoryId)) {
                    mSelectedId = subItem.getIdentifier();
                    found = true;
                    break;
                }
            }
            // unknown category: leave pending screen and selection untouched
            if (!found) {
                return;
            }
        }
        // Reached only once an id is settled. Screen types not listed above keep the previous
        // mSelectedId and still clear the pending screen.
        mPendingScreen = null;
        // Skips a redundant selection, and false keeps the drawer from firing the click handler
        // and navigating again.
        if (mDrawer.getCurrentSelection() != mSelectedId) {
            mDrawer.setSelection(mSelectedId, false);
        }
    }

    @Override
    public void updateProFeatureSetting(boolean enabled) {
        // Pro mode puts favorite (id 2) right after featured (id 1) and removes upgrade (id 4).
        // Otherwise upgrade takes about's (id 5) position, pushing about down, and favorite is
        // removed. The drawer is used without a null check, so this must run only while the view
        // exists.
        if (enabled) {
            PrimaryDrawerItem favoriteItem = new PrimaryDrawerItem().withName(getString(R.string.favorite)).withIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_black, null)).withIdentifier(2);
            mDrawer.addItemAtPosition(favoriteItem, mDrawer.getPosition(1) + 1);
            mDrawer.removeItem(4);
        } else {
            PrimaryDrawerItem upgradeItem = new PrimaryDrawerItem().withName(getString(R.string.upgrade)).withIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_upgrade_navigation, null)).withIdentifier(4).withSelectable(false);
            mDrawer.addItemAtPosition(upgradeItem, mDrawer.getPosition(5));
            mDrawer.removeItem(2);
        }
    }
}
