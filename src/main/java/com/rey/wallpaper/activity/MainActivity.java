/*
 * Hosts the app's shell: a navigation drawer, a toolbar that acts as the app bar, and a fragment
 * container whose screens are driven through a lazily built activity component. onCreate binds the
 * views and ties the toolbar's navigation icon to back-stack and drawer state. On a fresh start it
 * also adds the navigation fragment and the first explore screen. It then subscribes to
 * notification, update and download-error streams, whose use cases onDestroy releases. In-app
 * billing saves a pro setting when the pro product is purchased or restored. The inner decorator
 * lets screens set titles, menu groups and an app-bar view, and slide the toolbar up or down.
 */
package com.rey.wallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.rey.wallpaper.R;
import com.github.florent37.viewanimator.ViewAnimator;
import com.rey.common.AppCompatActivityBackKeyInterceptor;
import com.rey.common.FragmentManagerHelper;
import com.rey.common.rx.BaseSubscriber;
import com.rey.common.util.IntentUtil;
import com.rey.common.util.ObjectUtil;
import com.rey.common.util.ViewUtil;
import com.rey.dependency.ActivityComponent;
import com.rey.dependency.ActivityModule;
import com.rey.dependency.AppComponent;
import com.rey.dependency.HasComponent;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCase;
import com.rey.domain.UseCaseFactory;
import com.rey.domain.UseCaseUtil;
import com.rey.feature.navigation.NavigationFragment;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ToolbarManager;
import com.rey.material.util.ThemeUtil;
import com.rey.mvp.impl.PersistentActivity;
import com.rey.repository.entity.AppDownloadRequest;
import com.rey.repository.entity.DownloadErrorEvent;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.UpdateSetting;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.DownloadManagerHelper;
import com.rey.wallpaper.FileHelper;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.WallpaperApplication;
import com.rey.wallpaper.fragment.ScreenFragment;
import com.rey.wallpaper.screen.ExploreScreen;
import com.rey.wallpaper.screen.Screen;
import com.rey.wallpaper.service.DownloadService;
import com.rey.wallpaper.service.WorkService;
import com.rey.wallpaper.widget.ToolbarDrawable;

import java.io.File;

public class MainActivity extends PersistentActivity implements BillingProcessor.IBillingHandler,
        HasComponent<ActivityComponent> {
    /**
     * Product id passed to purchase and compared in both purchase callbacks before the pro setting
     * is saved.
     */
    private static final String PRO_FEATURE = "com.rey.wallpaper.pro";
    private Unbinder mUnbinder;
    /**
     * The view binder fills these in bind() and its unbinder sets them to null in onDestroy, so
     * deferred callbacks must check them for null.
     */
    DrawerLayout mDrawer;
    Toolbar mToolbar;
    /**
     * Created lazily with double-checked locking; volatile so that a fully built instance is what
     * other threads read once it is published.
     */
    private volatile FragmentManagerHelper mFragmentManagerHelper;
    private volatile ToolbarManager mToolbarManager;
    private BillingProcessor mBillingProcessor;
    private volatile ActivityComponent mActivityComponent;
    private Dialog mUpdateDialog;
    private Dialog mDownloadManagerDialog;
    /**
     * Kept so each observe method can release an earlier subscription before replacing it, and so
     * onDestroy can release all three.
     */
    UseCase<NotificationSetting> mGetNotificationSettingUseCase;
    UseCase<UpdateSetting> mGetUpdateSettingUseCase;
    UseCase<DownloadErrorEvent> mObserveDownloadErrorEventUseCase;

    /**
     * onCreate reads this extra to log a featured-photo interaction.
     */
    public static Intent getFeaturedPhotoIntent(Context context) {
        return new Intent(context, MainActivity.class).putExtra("featured_photo", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status and navigation bars are translucent from Lollipop on, which is why the toolbar is
        // padded by the status bar height and the decorator reports the navigation bar height as
        // bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bg_color));
        }

        setContentView(R.layout.act_main);
        mUnbinder = ButterKnife.bind(this);
        AppCompatActivityBackKeyInterceptor.intercept(this);
        // This first call builds the helper, including its fragment-up listener, before any
        // fragment is attached.
        getFragmentManagerHelper().onCreate();
        // getToolbarManager needs mToolbar, so it may only be first called after ButterKnife.bind.
        getToolbarManager().setNavigationManager(new ToolbarManager.BaseNavigationManager(
                R.style.Material_App_NavigationIcon, getSupportFragmentManager(), mToolbar, mDrawer) {
            @Override
            public boolean isBackState() {
                // Shows the back arrow when more than one entry is stacked, when the top fragment
                // claims the back key, or when the drawer is open.
                return getFragmentManagerHelper().getBackStackCount() > 1 ||
                        getFragmentManagerHelper().isFragmentHandleBackKey() ||
                        mDrawer.isDrawerOpen(GravityCompat.START);
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // Only the root state lets the icon follow the drawer slide: exactly one
                // back-stack entry and no fragment claiming the back key.
                return getFragmentManagerHelper().getBackStackCount() == 1 &&
                        !getFragmentManagerHelper().isFragmentHandleBackKey();
            }

            @Override
            public void onNavigationClick() {
                MainActivity.this.onNavigationClick();
            }
        });
        getToolbarManager().registerOnToolbarGroupChangedListener(new ToolbarManager.OnToolbarGroupChangedListener() {
            @Override
            public void onToolbarGroupChanged(int oldGroupId, int groupId) {
                // A menu group switch re-evaluates the navigation icon state.
                getToolbarManager().notifyNavigationStateChanged();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setPadding(0, ViewUtil.getStatusBarHeight(this), 0, 0);
            int darkColor = ContextCompat.getColor(this, R.color.primary_dark_color);
            int lightColor = ContextCompat.getColor(this, R.color.bg_color);
            com.rey.material.util.ViewUtil.setBackground(mToolbar,
                    new ToolbarDrawable(mToolbar.getPaddingTop(), darkColor, lightColor));
        }
        // Runs after a layout pass, when the drawer has a measured width to size against.
        ViewUtil.doOnGlobalLayout(mDrawer, new Runnable() {
            @Override
            public void run() {
                // The activity may be destroyed and its views unbound before the layout callback
                // fires.
                if (mDrawer == null || mToolbar == null) return;

                // Uses the configured drawer width, capped so that 56dp of content stays visible.
                // For example, with a 320px dimension, a 360px-wide layout and density 1, the
                // width is min(320, 304) = 304px.
                int drawerWidth = Math.min(getResources().getDimensionPixelSize(R.dimen.navigation_drawer_width),
                        mDrawer.getMeasuredWidth() - ThemeUtil.dpToPx(MainActivity.this, 56));
                View drawer = mDrawer.findViewById(R.id.fl_nav_drawer);
                ViewGroup.LayoutParams layoutParams = drawer.getLayoutParams();
                layoutParams.width = drawerWidth;
                drawer.setLayoutParams(layoutParams);

                // Only the first ImageButton child of the toolbar loses its background and
                // padding; the loop stops there.
                for (int i = 0; i < mToolbar.getChildCount(); ++i) {
                    View view = mToolbar.getChildAt(i);
                    if (view instanceof ImageButton) {
                        com.rey.material.util.ViewUtil.setBackground(view, null);
                        view.setPadding(0, 0, 0, 0);
                        break;
                    }
                }
            }
        });

        // Only on a fresh start: after recreation the fragment manager restores its fragments, so
        // adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_nav_drawer, NavigationFragment.instance())
                    .commit();
            getComponent().getScreenNavigator().gotoScreen(
                    new ExploreScreen(getString(R.string.app_name),
                            getComponent().getScreenDecorator().getImageWidth()));
        }
        // Subscriptions are made on every creation, including recreation.
        observeNotificationSetting();
        observeUpdateSetting();
        observeDownloadErrorEvent();

        if (getIntent().getBooleanExtra("featured_photo", false)) {
            WallpaperApplication.get(this).getComponent().getAnalyticTracker().trackAction(
                    AnalyticTracker.Action.INTERACT_FEATURED_PHOTO);
        }

        // The activity is its own billing handler, so the billing callbacks below run on this
        // instance.
        mBillingProcessor = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor consumes results from its purchase flow; anything it does not
        // handle goes to the default handling.
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        // The null check covers onDestroy running before the processor was assigned.
        if (mBillingProcessor != null) mBillingProcessor.release();
        UseCaseUtil.release(mGetNotificationSettingUseCase);
        UseCaseUtil.release(mGetUpdateSettingUseCase);
        UseCaseUtil.release(mObserveDownloadErrorEventUseCase);
        // Dialogs are dismissed without animation here, unlike the animated dismiss used on user
        // action.
        hideUpdateDialog(true);
        hideDownloadManagerDialog(true);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Lets the helper track each attached fragment for back-stack and back-key decisions.
        getFragmentManagerHelper().onAttachFragment(fragment);
    }

    public void onBackPressed() {
        // An open drawer is closed first; only when it is closed does back reach the fragment
        // helper.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            getFragmentManagerHelper().onBackPressed(true);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A released back key is routed to onBackPressed and consumed, so the superclass never
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated through the toolbar manager so it can switch item groups per
        // screen.
        getToolbarManager().createMenu(R.menu.main);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getToolbarManager().onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public ActivityComponent getComponent() {
        // Double-checked lazy creation. The component extends the application component with a
        // module that holds this activity's screen navigator and the inner decorator, so screens
        // that fetch them share the same instances. The lock is on the class, so all activity
        // instances share it.
        if (mActivityComponent == null) {
            synchronized (MainActivity.class) {
                if (mActivityComponent == null)
                    mActivityComponent = WallpaperApplication.get(this)
                            .getComponent()
                            .plus(new ActivityModule(this,
                                    new MainActivityScreenNavigator(this),
                                    new MainActivityScreenDecorator()));
            }
        }
        return mActivityComponent;
    }

    private FragmentManagerHelper getFragmentManagerHelper() {
        if (mFragmentManagerHelper == null) {
            synchronized (FragmentManagerHelper.class) {
                if (mFragmentManagerHelper == null) {
                    mFragmentManagerHelper = new FragmentManagerHelper(this, R.id.fl_container);
                    // Whenever a fragment reaches the top, the navigation icon is refreshed. For
                    // screen fragments, the navigator is also told which screen is now current.
                    mFragmentManagerHelper.setOnFragmentUpListener(new FragmentManagerHelper.OnFragmentUpListener() {
                        @Override
                        public void onFragmentUp(Fragment fragment) {
                            getToolbarManager().notifyNavigationStateChanged();
                            if (fragment instanceof ScreenFragment) {
                                Screen screen = ((ScreenFragment) fragment).getScreen();
                                MainActivityScreenNavigator screenNavigator =
                                        (MainActivityScreenNavigator) getComponent().getScreenNavigator();
                                screenNavigator.notifyScreenChanged(screen);
                            }
                        }
                    });
                }
            }
        }
        return mFragmentManagerHelper;
    }

    private ToolbarManager getToolbarManager() {
        if (mToolbarManager == null) {
            synchronized (ToolbarManager.class) {
                if (mToolbarManager == null) {
                    // Built around mToolbar, which must already be bound; the first call comes
                    // from onCreate after binding.
                    mToolbarManager = new ToolbarManager(getDelegate(),
                            mToolbar, 0, R.style.Material_App_ActionToolbarStyle_Dark, 0, 0);
                }
            }
        }
        return mToolbarManager;
    }

    private void observeNotificationSetting() {
        // Releases any earlier subscription so repeated calls never leave two running.
        UseCaseUtil.release(mGetNotificationSettingUseCase);
        AppComponent component = WallpaperApplication.get(this).getComponent();
        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        SchedulerFactory schedulerFactory = component.getSchedulerFactory();
        mGetNotificationSettingUseCase = useCaseFactory.getNotificationSetting()
                .executeOn(schedulerFactory.io())
                .returnOn(schedulerFactory.io());
        mGetNotificationSettingUseCase.execute(new BaseSubscriber<NotificationSetting>(
                "Error observe notification setting.") {
            @Override
            public void onNext(NotificationSetting setting) {
                // When enabled, the featured-photo work is scheduled with the postponement days
                // and the time of day; otherwise any scheduled work is cancelled.
                if (setting.enabled()) {
                    WorkService.scheduleShowFeaturedPhoto(getApplicationContext(),
                            setting.postponeDays(), setting.showTimeHour(), setting.showTimeMinute());
                } else {
                    WorkService.unscheduleShowFeaturedPhoto(getApplicationContext());
                }
            }
        });
    }

    private void observeUpdateSetting() {
        UseCaseUtil.release(mGetUpdateSettingUseCase);
        AppComponent component = WallpaperApplication.get(this).getComponent();
        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        SchedulerFactory schedulerFactory = component.getSchedulerFactory();
        // The installed version is read once. A dialog appears only for a newer version code:
        // installed 12 with setting 13 shows it, while setting 12 shows nothing.
        final int version = component.getVersionProvider().get();
        mGetUpdateSettingUseCase = useCaseFactory.getUpdateSetting()
                .executeOn(schedulerFactory.io())
                .returnOn(schedulerFactory.main());
        mGetUpdateSettingUseCase.execute(new BaseSubscriber<UpdateSetting>(
                "Error observe update setting.") {
            @Override
            public void onNext(UpdateSetting setting) {
                if (setting.versionCode() > version) {
                    showUpdateDialog(setting);
                }
            }
        });
    }

    private void observeDownloadErrorEvent() {
        UseCaseUtil.release(mObserveDownloadErrorEventUseCase);
        AppComponent component = WallpaperApplication.get(this).getComponent();
        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        SchedulerFactory schedulerFactory = component.getSchedulerFactory();
        mObserveDownloadErrorEventUseCase = useCaseFactory
                .registerEvent(DownloadErrorEvent.class)
                .executeOn(schedulerFactory.computation())
                .returnOn(schedulerFactory.main());
        mObserveDownloadErrorEventUseCase.execute(new BaseSubscriber<DownloadErrorEvent>(
                "Error observe download error event.") {
            @Override
            public void onNext(DownloadErrorEvent event) {
                // The prompt appears only when the event reports the download manager as disabled.
                if (!event.downloadManagerEnabled()) showDownloadManagerDialog();
            }
        });
    }

    private void onNavigationClick() {
        // Acts as back in the same cases as isBackState, leaving out the drawer. At the root, the
        // click only opens a drawer that is closed.
        if (getFragmentManagerHelper().getBackStackCount() > 1 ||
                getFragmentManagerHelper().isFragmentHandleBackKey()) {
            onBackPressed();
        } else {
            if (!mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.openDrawer(GravityCompat.START);
            }
        }
    }

    private void hideUpdateDialog(boolean isImmediately) {
        // The dialog field is null until the first dialog is shown. The immediate flag chooses
        // between dismissImmediately and the animated dismiss.
        if (mUpdateDialog != null) {
            if (isImmediately) mUpdateDialog.dismissImmediately();
            else mUpdateDialog.dismiss();
        }
    }

    private void showUpdateDialog(final UpdateSetting setting) {
        // Any earlier update dialog is removed before a new one replaces the field.
        hideUpdateDialog(true);
        mUpdateDialog = new SimpleDialog(this, R.style.Dialog_CenterAction)
                .message(getString(R.string.msg_update_version, setting.versionName()))
                .title(R.string.title_update)
                .positiveAction(R.string.action_ok)
                .positiveActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideUpdateDialog(true);
                        startUpdate(setting);
                    }
                }).cancelable(!setting.force())
                .canceledOnTouchOutside(false);

        if (!setting.force()) {
            mUpdateDialog
                    .negativeAction(R.string.action_later)
                    .negativeActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideUpdateDialog(false);
                        }
                    });
        }

        mUpdateDialog.show();
    }

    private void hideDownloadManagerDialog(boolean isImmediately) {
        if (mDownloadManagerDialog != null) {
            if (isImmediately) mDownloadManagerDialog.dismissImmediately();
            else mDownloadManagerDialog.dismiss();
        }
    }

    private void showDownloadManagerDialog() {
        // Any earlier prompt is removed before a new one replaces the field.
        hideDownloadManagerDialog(true);
        mDownloadManagerDialog = new SimpleDialog(this, R.style.Dialog_CenterAction)
                .message(getString(R.string.msg_enable_download_manager))
                .positiveAction(R.string.action_enable)
                .positiveActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDownloadManagerDialog(false);
                        DownloadManagerHelper.enableDownloadManager(MainActivity.this);
                    }
                });
        mDownloadManagerDialog.show();
    }

    private void startUpdate(UpdateSetting setting) {
        // Unless the setting says to skip the store, the store page is tried first and the method
        // stops there. Any exception falls through to the direct download.
        if (!setting.skipStore()) {
            try {
                startActivity(IntentUtil.viewPlayStoreAppPage(getPackageName()));
                return;
            } catch (Exception e) {
                // No store app available; fall back to direct download.
            }
        }

        // Without a file value the update stops silently.
        if (TextUtils.isEmpty(setting.file())) return;

        String appName = getString(R.string.app_name);
        // The destination file is derived from the app name and the version name; its name is also
        // passed to the download request.
        File file = FileHelper.getDownloadAppFile(this, appName, setting.versionName());
        String fileName = file.getName();
        DownloadService.download(this, AppDownloadRequest.instance(setting.file(),
                file.getAbsolutePath(), appName, fileName));
    }

    protected void showFragment(Fragment fragment) {
        getFragmentManagerHelper().showFragment(fragment, false);
    }

    protected int getBackStackCount() {
        return getFragmentManagerHelper().getBackStackCount();
    }

    protected void popBackStack(int count) {
        getFragmentManagerHelper().popBackStack(count, 0);
    }

    protected void startPurchasePro() {
        // Returns silently when the billing service is unavailable or the processor is not yet
        // initialized.
        if (!BillingProcessor.isIabServiceAvailable(getApplicationContext()) ||
                !mBillingProcessor.isInitialized())
            return;

        mBillingProcessor.purchase(this, PRO_FEATURE);
    }

    private void saveProFeatureSetting() {
        AppComponent component = WallpaperApplication.get(this).getComponent();
        UseCaseFactory useCaseFactory = component.getUseCaseFactory();
        SchedulerFactory schedulerFactory = component.getSchedulerFactory();
        // Runs on the computation scheduler without a subscriber, so its result and any error are
        // not observed here.
        useCaseFactory.setProFeatureSetting(true)
                .executeOn(schedulerFactory.computation())
                .execute();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (ObjectUtil.equals(productId, PRO_FEATURE))
            saveProFeatureSetting();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Restoring an earlier pro purchase saves the same setting as a new purchase.
        if (mBillingProcessor.isPurchased(PRO_FEATURE))
            saveProFeatureSetting();
    }

    @Override
    public void onBillingInitialized() {
        // Owned purchases are loaded from the store only once billing has been initialized.
        mBillingProcessor.loadOwnedPurchasesFromGoogle();
    }

    /**
     * Screen decorator handed to screens through the activity component. Its methods act on the
     * activity's toolbar, and the app-bar methods wait for a layout pass before measuring.
     */
    class MainActivityScreenDecorator implements ScreenDecorator {
        private View mExpandedView;
        /**
         * Full show or hide duration in milliseconds; each animation uses the share of it that
         * matches the distance left.
         */
        private int mAppBarDuration = 300;
        private Interpolator mAppBarInterpolator = new FastOutSlowInInterpolator();

        @Override
        public void showTitle(String title) {
            setTitle(title);
        }

        @Override
        public void showMenuItemGroup(int group) {
            getToolbarManager().setCurrentGroup(group);
        }

        @Override
        public void setAppBarView(View view) {
            // Setting the same view again does nothing. Otherwise the old view is removed before
            // the new one is added to fill the toolbar, and null just clears it.
            if (mExpandedView != view) {
                if (mExpandedView != null) mToolbar.removeView(mExpandedView);
                mExpandedView = view;
                if (mExpandedView != null) {
                    mToolbar.addView(mExpandedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }

        @Override
        public void translateAppBar(final int dY) {
            // Before the toolbar is laid out, its height is not final, so the call is repeated
            // with the same delta after layout.
            if (!ViewCompat.isLaidOut(mToolbar)) {
                ViewUtil.doOnGlobalLayout(mToolbar, new Runnable() {
                    @Override
                    public void run() {
                        if (mToolbar == null) return;
                        translateAppBar(dY);
                    }
                });
                return;
            }
            // Clamps the translation to the range from -appBarHeight to 0. With a height of 168
            // and a translation of -100, dY -100 gives -200, clamped to -168, while dY +150 gives
            // 50, clamped to 0.
            float newY = Math.max(-getAppBarHeight(), Math.min(0, mToolbar.getTranslationY() + dY));
            mToolbar.setTranslationY(newY);
        }

        @Override
        public void showAppBar(final boolean animate) {
            if (!ViewCompat.isLaidOut(mToolbar)) {
                ViewUtil.doOnGlobalLayout(mToolbar, new Runnable() {
                    @Override
                    public void run() {
                        if (mToolbar == null) return;
                        showAppBar(animate);
                    }
                });
                return;
            }

            float yTranslation = mToolbar.getTranslationY();
            // The bar is already fully shown.
            if (yTranslation == 0) return;

            // Duration scales with the distance still to cover: a translation of -84 with a height
            // of 168 takes 300*84/168 = 150ms.
            ViewAnimator.animate(mToolbar).translationY(yTranslation, 0)
                    .duration((long) (mAppBarDuration *
                            Math.abs(yTranslation) / getAppBarHeight()))
                    .interpolator(mAppBarInterpolator).start();
        }

        @Override
        public void hideAppBar(final boolean animate) {
            if (!ViewCompat.isLaidOut(mToolbar)) {
                ViewUtil.doOnGlobalLayout(mToolbar, new Runnable() {
                    @Override
                    public void run() {
                        if (mToolbar == null) return;
                        hideAppBar(animate);
                    }
                });
                return;
            }

            float yTranslation = mToolbar.getTranslationY();
            float actionBarHeight = -getAppBarHeight();
            // The bar is already fully hidden.
            if (yTranslation == actionBarHeight) return;

            // Duration scales with the part still visible: a translation of -42 with a height of
            // 168 takes 300*(1-0.25) = 225ms.
            ViewAnimator.animate(mToolbar).translationY(yTranslation, actionBarHeight)
                    .duration((long) (mAppBarDuration *
                            (1 - Math.abs(yTranslation) / getAppBarHeight())))
                    .interpolator(mAppBarInterpolator).start();
        }

        @Override
        public int getImageWidth() {
            // The result is half the shorter screen side, capped by max_image_height. For example,
            // a 1080x1920 screen gives 540 unless the cap is lower.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int defaultHeight = Math.min(Math.min(size.x, size.y) / 2,
                    getResources().getInteger(R.integer.max_image_height));
            return defaultHeight;
        }

        @Override
        public int getAppBarHeight() {
            // Once laid out, the real height is used. Before layout it is the top padding plus the
            // minimum height, or plus the theme's action bar size below Jelly Bean.
            if (ViewCompat.isLaidOut(mToolbar)) return mToolbar.getHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return mToolbar.getPaddingTop() +
                        ViewCompat.getMinimumHeight(mToolbar);
            } else {
                TypedArray typedArray = getTheme().obtainStyledAttributes(
                        R.style.Material_App_ActionToolbarStyle_CompatOverlay,
                        new int[]{com.rey.material.R.attr.actionBarSize});
                int actionBarSize = typedArray.getDimensionPixelSize(0, 0);
                // TypedArray must be recycled after reading.
                typedArray.recycle();
                return mToolbar.getPaddingTop() + actionBarSize;
            }
        }

        @Override
        public int getScreenBottomPadding() {
            // Bottom padding equals the navigation bar height from Lollipop on, where that bar is
            // translucent; earlier versions get 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                return ViewUtil.getNavigationBarHeight(MainActivity.this);

            return 0;
        }
    }
}
