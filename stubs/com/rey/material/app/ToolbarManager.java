// Stand-in for com.rey.material.app.ToolbarManager (the maker's material library), written from
// the app's callers: it makes the Toolbar the activity's action bar, shows one group of the menu
// at a time, and drives the navigation icon (drawer menu vs back arrow, synced with the drawer).
package com.rey.material.app;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Manages the Toolbar set as the support action bar. The menu is inflated whole; only the items
 * whose group id equals the current group are visible (group 0 means the items of no group).
 */
public class ToolbarManager {

    /**
     * Told after the current menu group changed.
     */
    public interface OnToolbarGroupChangedListener {
        void onToolbarGroupChanged(int oldGroupId, int groupId);
    }

    private AppCompatDelegate mAppCompatDelegate;
    private Toolbar mToolbar;
    private int mCurrentGroup;
    private int mAnimIn;
    private int mAnimOut;
    private boolean mGroupChanged;
    private BaseNavigationManager mNavigationManager;
    private ArrayList<OnToolbarGroupChangedListener> mListeners = new ArrayList<>();

    /**
     * @param delegate       the activity's delegate; the toolbar becomes its action bar.
     * @param toolbar        the toolbar.
     * @param defaultGroupId the menu group shown first.
     * @param rippleStyle    style whose android:background the action items and the overflow
     *                       button get, 0 keeps their own.
     * @param animIn         animation resource played on the action items after a group change,
     *                       0 for none.
     * @param animOut        animation resource played on the action items before a group change,
     *                       0 for none.
     */
    public ToolbarManager(AppCompatDelegate delegate, Toolbar toolbar, int defaultGroupId,
                          final int rippleStyle, int animIn, int animOut) {
        mAppCompatDelegate = delegate;
        mToolbar = toolbar;
        mCurrentGroup = defaultGroupId;
        mAnimIn = animIn;
        mAnimOut = animOut;
        // The action bar routes menu creation, preparation and clicks to the activity and its
        // fragments, and the activity title to the toolbar.
        mAppCompatDelegate.setSupportActionBar(mToolbar);

        // getMenu creates the menu view, which then gets each action item view as it is added.
        // Custom action views keep their own background.
        mToolbar.getMenu();
        ActionMenuView menuView = findMenuView();
        if (rippleStyle != 0 && menuView != null) {
            menuView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (!(child instanceof ActionMenuView.ActionMenuChildView)) return;

                    TypedArray a = child.getContext().obtainStyledAttributes(rippleStyle,
                            new int[]{android.R.attr.background});
                    Drawable background = a.getDrawable(0);
                    a.recycle();
                    if (background != null) ViewCompat.setBackground(child, background);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }

    /**
     * Inflates the menu resource into the toolbar's menu; call from onCreateOptionsMenu.
     */
    public void createMenu(int menuId) {
        mToolbar.inflateMenu(menuId);
    }

    /**
     * Shows the items of the current group and hides the others; call from onPrepareOptionsMenu.
     */
    public void onPrepareMenu() {
        Menu menu = mToolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(item.getGroupId() == mCurrentGroup);
        }

        if (mGroupChanged) {
            mGroupChanged = false;
            playMenuAnimation(mAnimIn, null);
        }
    }

    /**
     * Switches the visible menu group; the menu is rebuilt and the listeners are told.
     */
    public void setCurrentGroup(int groupId) {
        if (mCurrentGroup == groupId) return;

        int oldGroupId = mCurrentGroup;
        mCurrentGroup = groupId;
        mGroupChanged = true;
        playMenuAnimation(mAnimOut, new Runnable() {
            @Override
            public void run() {
                mAppCompatDelegate.invalidateOptionsMenu();
            }
        });

        for (OnToolbarGroupChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onToolbarGroupChanged(oldGroupId, groupId);
        }
    }

    public void registerOnToolbarGroupChangedListener(OnToolbarGroupChangedListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void setNavigationManager(BaseNavigationManager navigationManager) {
        mNavigationManager = navigationManager;
        notifyNavigationStateChanged();
    }

    /**
     * Updates the navigation icon to the manager's current state.
     */
    public void notifyNavigationStateChanged() {
        if (mNavigationManager != null) mNavigationManager.updateNavigationIcon();
    }

    /**
     * Plays the animation on the toolbar's action items, then runs the action. Without an
     * animation or action items, the action runs at once.
     */
    private void playMenuAnimation(int animId, final Runnable endAction) {
        View menuView = findMenuView();
        if (animId == 0 || menuView == null) {
            if (endAction != null) endAction.run();
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(mToolbar.getContext(), animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endAction != null) endAction.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuView.startAnimation(animation);
    }

    private ActionMenuView findMenuView() {
        for (int i = 0; i < mToolbar.getChildCount(); i++) {
            View child = mToolbar.getChildAt(i);
            if (child instanceof ActionMenuView) return (ActionMenuView) child;
        }
        return null;
    }

    /**
     * Owns the toolbar's navigation icon: a drawer (menu) icon that turns into a back arrow in the
     * back state, following the drawer's slide while syncing is on. Clicks go to
     * onNavigationClick.
     */
    public static abstract class BaseNavigationManager implements DrawerLayout.DrawerListener,
            FragmentManager.OnBackStackChangedListener {

        private Toolbar mToolbar;
        private DrawerArrowDrawable mNavigationIcon;
        private ValueAnimator mAnimator;
        private boolean mIconSet;

        /**
         * @param styleId         style whose android:color colours the icon.
         * @param fragmentManager back stack changes update the icon.
         * @param toolbar         the toolbar that shows the icon.
         * @param drawerLayout    the drawer the icon follows.
         */
        public BaseNavigationManager(int styleId, FragmentManager fragmentManager, Toolbar toolbar,
                                     DrawerLayout drawerLayout) {
            mToolbar = toolbar;
            mNavigationIcon = new DrawerArrowDrawable(toolbar.getContext());
            TypedArray a = toolbar.getContext().obtainStyledAttributes(styleId,
                    new int[]{android.R.attr.color});
            if (a.hasValue(0)) mNavigationIcon.setColor(a.getColor(0, 0));
            a.recycle();
            mToolbar.setNavigationIcon(mNavigationIcon);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
            fragmentManager.addOnBackStackChangedListener(this);
            drawerLayout.addDrawerListener(this);
        }

        /**
         * True when the icon shows the back arrow.
         */
        public abstract boolean isBackState();

        /**
         * True when the icon follows the drawer's slide.
         */
        protected abstract boolean shouldSyncDrawerSlidingProgress();

        public abstract void onNavigationClick();

        /**
         * Turns the icon to the current state: animated, except the first time.
         */
        void updateNavigationIcon() {
            float progress = isBackState() ? 1f : 0f;
            if (mAnimator != null) mAnimator.cancel();
            if (!mIconSet) {
                mIconSet = true;
                mNavigationIcon.setProgress(progress);
                return;
            }
            if (mNavigationIcon.getProgress() == progress) return;

            mAnimator = ValueAnimator.ofFloat(mNavigationIcon.getProgress(), progress);
            mAnimator.setDuration(
                    mToolbar.getResources().getInteger(android.R.integer.config_shortAnimTime));
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mNavigationIcon.setProgress((float) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }

        @Override
        public void onBackStackChanged() {
            updateNavigationIcon();
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (!shouldSyncDrawerSlidingProgress()) return;

            if (mAnimator != null) mAnimator.cancel();
            mNavigationIcon.setProgress(slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            updateNavigationIcon();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            updateNavigationIcon();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
}
