/*
 * Drives navigation inside MainActivity. gotoScreen swaps fragments and trims the activity's back
 * stack. The other goto methods leave through intents, a Custom Tab, AboutActivity or the
 * activity's purchase flow. Screen-change listeners are only stored here, and they are informed
 * only when a caller invokes notifyScreenChanged. Rating and feedback record an analytics action
 * before launching.
 */
package com.rey.wallpaper.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.rey.wallpaper.R;
import com.rey.common.util.DeviceInfo;
import com.rey.common.util.IntentUtil;
import com.rey.feature.collection.CollectionListFragment;
import com.rey.feature.photo.PhotoListFragment;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.WallpaperApplication;
import com.rey.wallpaper.screen.CollectionPhotoScreen;
import com.rey.wallpaper.screen.CollectionScreen;
import com.rey.wallpaper.screen.ExploreScreen;
import com.rey.wallpaper.screen.PhotoScreen;
import com.rey.wallpaper.screen.Screen;
import com.rey.wallpaper.screen.ScreenNavigator;

import java.util.ArrayList;
import java.util.List;

public class MainActivityScreenNavigator implements ScreenNavigator {

    /**
     * Also used to reach the package-visible mDrawer field directly.
     */
    MainActivity mActivity;
    /**
     * Notification follows registration order; addOnScreenChangedListener blocks duplicates.
     */
    List<OnScreenChangedListener> mListeners = new ArrayList<>();

    public MainActivityScreenNavigator(MainActivity activity) {
        mActivity = activity;
    }

    /**
     * Maps a screen to its list fragment; a screen of neither type yields null.
     */
    protected Fragment getFragment(Screen screen) {
        if(screen instanceof CollectionScreen)
            return CollectionListFragment.instance((CollectionScreen)screen);
        if(screen instanceof PhotoScreen)
            return PhotoListFragment.instance((PhotoScreen)screen);
        return null;
    }

    @Override
    public void gotoScreen(Screen screen) {
        Fragment fragment = getFragment(screen);
        // With an empty back stack, the explore fragment is shown. Otherwise popBackStack(0) is
        // called and the fragment from getFragment is not shown.
        if(screen instanceof ExploreScreen) {
            if(mActivity.getBackStackCount() == 0)
                mActivity.showFragment(fragment);
            else
                mActivity.popBackStack(0);
        }
        else {
            // Passes 1 to popBackStack for a CollectionPhotoScreen and 0 for any other screen,
            // then shows the new fragment; for example, a PhotoScreen passes 0.
            mActivity.popBackStack(screen instanceof CollectionPhotoScreen ? 1 : 0);
            mActivity.showFragment(fragment);
        }

        // Closes the start drawer if it is open, so it does not stay over the new screen.
        if(mActivity.mDrawer.isDrawerOpen(Gravity.START))
            mActivity.mDrawer.closeDrawer(Gravity.START);
    }

    public void notifyScreenChanged(Screen screen) {
        for(OnScreenChangedListener listener : mListeners)
            listener.onScreenChanged(screen);
    }

    @Override
    public void addOnScreenChangedListener(OnScreenChangedListener listener) {
        // contains compares with equals, so adding the same listener twice keeps one entry and it
        // is notified once.
        if(!mListeners.contains(listener))
            mListeners.add(listener);
    }

    @Override
    public void removeOnScreenChangedListener(OnScreenChangedListener listener) {
        // Removing a listener that was never added changes nothing.
        mListeners.remove(listener);
    }

    @Override
    public void gotoRatingScreen() {
        // RATE is tracked before the launch attempt, so it counts even when both launches fail.
        WallpaperApplication.get(mActivity).getComponent().getAnalyticTracker().trackAction(AnalyticTracker.Action.RATE);

        try {
            // Tries the store app first; if that throws, tries the web listing; a second failure
            // is ignored.
            mActivity.startActivity(IntentUtil.viewPlayStoreAppPage(mActivity.getPackageName()));
        } catch (Exception ex) {
            try {
                mActivity.startActivity(IntentUtil.viewWebAppPage(mActivity.getPackageName()));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void gotoFeedbackScreen() {
        WallpaperApplication.get(mActivity).getComponent().getAnalyticTracker().trackAction(AnalyticTracker.Action.FEEDBACK);

        // Same email intent as the About screen's feedback item: a fixed recipient, the feedback
        // subject, and DeviceInfo text as the body.
        Intent intent = IntentUtil.sendEmail(new String[]{"feedback@mail.example"},
                mActivity.getString(R.string.feedback_subject), new DeviceInfo().toString(), null);

        try {
            mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.msg_choose_email_app)));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void gotoAboutScreen() {
        // Unlike the external launches, this explicit intent targets AboutActivity and is not
        // wrapped in try/catch.
        mActivity.startActivity(new Intent(mActivity, AboutActivity.class));
    }

    @Override
    public void gotoLinkScreen(String url) {
        try {
            // Opens the url in a Custom Tab tinted with colorPrimary; any exception from building
            // or launching it is ignored.
            new CustomTabsIntent.Builder()
                    .setToolbarColor(mActivity.getResources().getColor(R.color.colorPrimary))
                    .build()
                    .launchUrl(mActivity, Uri.parse(url));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void gotoUpgradeScreen() {
        mActivity.startPurchasePro();
    }
}
