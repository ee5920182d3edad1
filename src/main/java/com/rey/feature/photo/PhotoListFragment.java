/*
 * Shows one screen's photos in a RecyclerView with pull to refresh, paging on scroll, a scroll
 * bar, ad and rating rows, and a zoomable details view that opens when a photo is selected. The
 * presenter drives the screen through the PhotoContract.View callbacks such as showNewItems,
 * showSelectedPhoto and the update methods, while user actions go back to it as calls like
 * selectPhoto, loadMorePhotos and refreshPhotos. mSelectedPhoto holds the open photo and decides
 * back handling, which toolbar group and favorite state show, and whether late image results still
 * apply. Views bound in onCreateView are released in onDestroyView, so deferred callbacks check
 * those fields for null first. Storage actions ask for permission and resume in
 * onRequestPermissionsResult.
 */
package com.rey.feature.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.rey.common.util.ArrayUtil;
import com.rey.common.util.IntentUtil;
import com.rey.common.util.ObjectUtil;
import com.rey.common.util.PermissionUtil;
import com.rey.common.util.ViewUtil;
import com.rey.dependency.ActivityComponent;
import com.rey.dependency.AppComponent;
import com.rey.dependency.ComponentUtil;
import com.rey.feature.photo.item.AdItem;
import com.rey.feature.photo.item.RatingItem;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.Ads;
import com.rey.repository.entity.AppDownloadRequest;
import com.rey.repository.entity.HouseAds;
import com.rey.repository.entity.LayoutSetting;
import com.rey.repository.entity.Photo;
import com.rey.repository.entity.PhotoDownloadRequest;
import com.rey.repository.entity.RatingSetting;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.FileHelper;
import com.rey.wallpaper.R;
import com.rey.wallpaper.RatingEngine;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.WallpaperApplication;
import com.rey.wallpaper.adapter.Item;
import com.rey.wallpaper.fragment.ManageableScreenFragment;
import com.rey.wallpaper.listener.LoadMoreScrollListener;
import com.rey.wallpaper.listener.ResponseScrollListener;
import com.rey.wallpaper.screen.FavoriteScreen;
import com.rey.wallpaper.screen.PhotoScreen;
import com.rey.wallpaper.screen.SearchScreen;
import com.rey.wallpaper.service.DownloadService;
import com.rey.wallpaper.service.WorkService;
import com.rey.wallpaper.widget.FavoriteButton;
import com.rey.wallpaper.widget.FlowLayoutManager;
import com.rey.wallpaper.widget.ScrollBar;
import com.rey.wallpaper.widget.ZoomableLayout;

import java.io.File;

public class PhotoListFragment
        extends ManageableScreenFragment<PhotoContract.View, PhotoPresenter, PhotoViewState, PhotoScreen>
        implements PhotoContract.View {

    /**
     * The first four codes are permission requests resumed in onRequestPermissionsResult; the two
     * after them are file picker results handled in onActivityResult.
     */
    private static final int REQUEST_DOWNLOAD = 1000;
    private static final int REQUEST_DOWNLOAD_WALLPAPER = 1001;
    private static final int REQUEST_FAVORITE_EXPORT = 1002;
    private static final int REQUEST_FAVORITE_IMPORT = 1003;

    private static final int REQUEST_EXPORT_FILE = 1004;
    private static final int REQUEST_IMPORT_FILE = 1005;

    /**
     * The views below are set by ButterKnife.bind in onCreateView and reset to null by the
     * unbinder in onDestroyView.
     */
    @BindView(R.id.photo_list_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.photo_list_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.photo_list_scroll_bar)
    ScrollBar mScrollBar;

    @BindView(R.id.photo_details_layout)
    FrameLayout mDetailsLayout;
    @BindView(R.id.photo_details_zoom_layout)
    ZoomableLayout mZoomableLayout;
    @BindView(R.id.photo_details_image)
    ImageView mDetailsView;
    @BindView(R.id.photo_details_info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.photo_details_size)
    TextView mSizeView;
    @BindView(R.id.photo_details_credit)
    TextView mCreditView;

    private Unbinder mUnbinder;
    /**
     * Created in onCreateView and set to null in onDestroyView, so callbacks that may arrive
     * without a view, like the ad listener, must check it.
     */
    protected PhotoListAdapter mAdapter;
    private FlowLayoutManager mLayoutManager;

    private EditText mInputView;

    private LoadMoreScrollListener mLoadMoreListener;
    private ScrollBar.RecyclerViewListener mScrollBarListener;

    private PhotoAnimator mAnimator = new PhotoAnimator(300, new FastOutSlowInInterpolator());
    /**
     * Stays null until the presenter calls updateLayoutSetting; the menu updater and the layout
     * toggle both skip work while it is null.
     */
    private LayoutSetting mLayoutSetting;
    private RatingEngine mRatingEngine;
    private AnalyticTracker mAnalyticTracker;
    private AdItemFactory mAdItemFactory;

    /**
     * Non-null while the details view shows this photo; it drives back handling and the favorite
     * menu item, and late image loads are checked against it.
     */
    private Photo mSelectedPhoto = null;
    /**
     * Holds the photo picked for download while the storage permission dialog is open, so the
     * download can resume once permission is granted.
     */
    private Photo mPendingDownloadPhoto = null;
    /**
     * True while the details view animates in or out; back presses are ignored during that time.
     */
    private boolean mAnimating = false;
    /**
     * When true, favorite controls are enabled and newly ready ad items are not added to the list.
     */
    protected boolean mProFeatureEnable = false;

    /**
     * Both menu items are looked up again each time onPrepareOptionsMenu runs and stay null before
     * that.
     */
    private MenuItem mLayoutSettingMenuItem;
    private MenuItem mFavoriteMenuItem;

    /**
     * Stores the screen as the fragment argument so getScreen returns it after the fragment is
     * created.
     */
    public static PhotoListFragment instance(PhotoScreen screen) {
        PhotoListFragment fragment = new PhotoListFragment();
        fragment.setScreenArgument(screen);

        return fragment;
    }

    @Override
    public PhotoPresenter onCreatePresenter(Context context) {
        return ComponentUtil.getComponent(context, ActivityComponent.class).getPhotoPresenter();
    }

    @Override
    public PhotoViewState onCreateViewState(Context context) {
        // The column count comes from resources and is passed with the screen to the view state.
        int photoColumnCount = context.getResources().getInteger(R.integer.config_photo_column_count);
        return new PhotoViewState(getScreen(), photoColumnCount);
    }

    @Override
    public String getViewStateTag() {
        // Tagged with the screen id, so each screen keeps a separate view state.
        return getScreen().getId();
    }

    @Override
    public boolean shouldHandleBackKey() {
        // The back key is consumed only while a photo is open, so back first closes the details
        // view.
        return mSelectedPhoto != null;
    }

    @Override
    public void onFragmentBackPressed() {
        // A press during an animation is dropped; otherwise the presenter is asked to clear the
        // selection.
        if (!mAnimating) {
            getPresenter().selectPhoto(null);
        }
    }

    /**
     * Search and favorite screens get their own toolbar groups; any other PhotoScreen uses the
     * default photos group.
     */
    private int getToolbarGroup() {
        PhotoScreen screen = getScreen();
        if (screen instanceof SearchScreen) {
            return R.id.toolbar_search;
        } else if (screen instanceof FavoriteScreen) {
            return R.id.toolbar_favorite;
        }

        return R.id.toolbar_photos;
    }

    private int getLayoutMenuItemId() {
        PhotoScreen screen = getScreen();
        if (screen instanceof SearchScreen) {
            return R.id.photo_view_layout_search;
        } else if (screen instanceof FavoriteScreen) {
            return R.id.photo_view_layout_favorite;
        }

        return R.id.photo_view_layout_default;
    }

    /**
     * A search screen shows no title because its app bar holds the search input, which already
     * shows the query.
     */
    private String getTitle() {
        PhotoScreen screen = getScreen();
        if (screen instanceof SearchScreen) {
            return null;
        }

        return screen.getTitle();
    }

    @Override
    public void onFragmentUp(Activity activity) {
        super.onFragmentUp(activity);
        ScreenDecorator screenDecorator = getScreenDecorator(activity);
        screenDecorator.showTitle(getTitle());
        screenDecorator.showMenuItemGroup(getToolbarGroup());
        screenDecorator.showAppBar(true);

        // On search screens an EditText replaces the app bar content; pressing Enter on key down
        // runs the search and consumes the key, any other key passes through.
        if (getScreen() instanceof SearchScreen) {
            mInputView = (EditText) LayoutInflater.from(activity).inflate(R.layout.view_title, null);
            mInputView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            onSearch(mInputView.getText().toString());
                            return true;
                        }
                    }

                    return false;
                }
            });
            mInputView.setText(getScreen().getTitle());
            screenDecorator.setAppBarView(mInputView);
            // Focus and the soft keyboard are requested just before the first draw, once the input
            // is attached; the null check covers a view destroyed before that.
            ViewUtil.doOnPreDraw(mInputView, new Runnable() {
                @Override
                public void run() {
                    if (mInputView == null) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) mInputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputView.requestFocus();
                    imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        } else {
            // Other screens clear any custom app bar view left by a search screen.
            screenDecorator.setAppBarView(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        AppComponent component = WallpaperApplication.get(getContext()).getComponent();
        mRatingEngine = component.getRatingEngine();
        mAnalyticTracker = component.getAnalyticTracker();

        mAdItemFactory = ComponentUtil.getComponent(getContext(), ActivityComponent.class).getAdItemFactory();
        // Ad items can be ready at any time; they go into the list only while a view exists and
        // the pro flag is off.
        mAdItemFactory.setOnAdItemReadyListener(new AdItemFactory.OnAdItemReadyListener() {
            @Override
            public void onAdItemReady(AdItem adItem) {
                if (mAdapter != null && !mProFeatureEnable) {
                    mAdapter.showAd(adItem);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked Uri is passed to WorkService for export or import; a result other than
        // RESULT_OK does nothing.
        if (requestCode == REQUEST_EXPORT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                WorkService.exportFavorites(getContext(), data.getData());
            }
        } else if (requestCode == REQUEST_IMPORT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                WorkService.importFavorites(getContext(), data.getData());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission in the result was granted, the request code picks the action to
        // resume; download cases use the stored photo (onDownloadPhoto ignores null) and then
        // clear it.
        if (ArrayUtil.hasItem(grantResults, PackageManager.PERMISSION_GRANTED)) {
            switch (requestCode) {
                case REQUEST_DOWNLOAD:
                    onDownloadPhoto(mPendingDownloadPhoto, false);
                    mPendingDownloadPhoto = null;
                    break;
                case REQUEST_DOWNLOAD_WALLPAPER:
                    onDownloadPhoto(mPendingDownloadPhoto, true);
                    mPendingDownloadPhoto = null;
                    break;
                case REQUEST_FAVORITE_EXPORT:
                    onFavoriteExportClick();
                    break;
                case REQUEST_FAVORITE_IMPORT:
                    onFavoriteImportClick();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        ScreenDecorator screenDecorator = getScreenDecorator(getContext());
        // Top padding equal to the app bar height starts the first row below the bar, and the
        // bottom padding keeps the last row clear of the screen's bottom area.
        mRecyclerView.setPadding(0, screenDecorator.getAppBarHeight(), 0, screenDecorator.getScreenBottomPadding());
        // The decorator's bottom padding is added to the info layout's own bottom padding, which
        // is kept.
        mInfoLayout.setPadding(mInfoLayout.getPaddingLeft(), mInfoLayout.getPaddingTop(), mInfoLayout.getPaddingRight(),
                mInfoLayout.getPaddingBottom() + screenDecorator.getScreenBottomPadding());
        // The scroll bar's track is inset by the same top and bottom amounts as the list so the
        // two line up.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mScrollBar.getLayoutParams();
        layoutParams.topMargin = screenDecorator.getAppBarHeight();
        layoutParams.bottomMargin = screenDecorator.getScreenBottomPadding();
        mScrollBar.setLayoutParams(layoutParams);

        // Starts with one span; updateLayoutSetting later switches between one and two spans.
        mLayoutManager = new FlowLayoutManager(1,
                getResources().getDimensionPixelSize(R.dimen.scroll_bar_default_track_size));
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new PhotoListAdapter(new PhotoListAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(RecyclerView.ViewHolder holder, Photo photo) {
                getPresenter().selectPhoto(photo);
            }

            @Override
            public void onFavoriteClick(RecyclerView.ViewHolder holder, Photo photo, boolean checked) {
                // Checked favorites the photo with the current time; unchecked removes it.
                if (checked) {
                    getPresenter().favoritePhoto(photo, System.currentTimeMillis());
                } else {
                    getPresenter().unfavoritePhoto(photo);
                }
            }
        }, new PhotoListAdapter.OnErrorClickListener() {
            @Override
            public void onErrorClick(PhotoContract.Error error) {
                // Only a LOAD_PHOTO error row retries by loading more; a click on an EMPTY error
                // row does nothing.
                if (error == PhotoContract.Error.LOAD_PHOTO) {
                    getPresenter().loadMorePhotos();
                }
            }
        }, new PhotoListAdapter.OnRatingClickListener() {
            @Override
            public void onRateClick() {
                // Rate and feedback both tell the rating engine before opening their screens;
                // dismiss only tracks the dismissal and logs an analytics action.
                mRatingEngine.trackRated();
                onShowRating();
            }

            @Override
            public void onFeedbackClick() {
                mRatingEngine.trackDismissal();
                onShowFeedback();
            }

            @Override
            public void onDismissClick() {
                mRatingEngine.trackDismissal();
                mAnalyticTracker.trackAction(AnalyticTracker.Action.DISMISS_RATING);
            }
        }, new PhotoListAdapter.OnAdsClickListener() {
            @Override
            public void onAdsClick(RecyclerView.ViewHolder holder, Ads ads) {
                // Only house ads react to clicks here; other Ads types are ignored.
                if (ads instanceof HouseAds) {
                    onHouseAdsCLick((HouseAds) ads);
                }
            }
        });

        // Applies the pro flag that is current when the adapter is created.
        mAdapter.setFavoriteEnabled(mProFeatureEnable);
        mRecyclerView.setAdapter(mAdapter);

        // Calls loadMorePhotos while the list is scrolled; showLoading, showLoadingError and
        // showNewItems set its loading and enabled flags.
        mLoadMoreListener = new LoadMoreScrollListener(2, new Runnable() {
            @Override
            public void run() {
                getPresenter().loadMorePhotos();
            }
        }, false);
        mRecyclerView.addOnScrollListener(mLoadMoreListener);
        // Gets the list's top padding, which was just set to the app bar height.
        mRecyclerView.addOnScrollListener(new ResponseScrollListener(getScreenDecorator(getContext()), mRecyclerView.getPaddingTop()));

        mScrollBarListener = new ScrollBar.RecyclerViewListener(mScrollBar);
        mScrollBarListener.attach(mRecyclerView);

        // The accent color comes from the material drawer library's resources.
        mRefreshLayout.setColorSchemeResources(com.mikepenz.materialdrawer.R.color.colorAccent);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refreshPhotos();
            }
        });

        mZoomableLayout.setOnFlingListener(new ZoomableLayout.OnFlingListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean handle = false;
                // A fling closes the details only when the image is not zoomed (scale 1) and the
                // gesture passes shouldCloseDetailOnFling; true tells the layout the fling was
                // used.
                if (mZoomableLayout.getScale() == 1f && shouldCloseDetailOnFling(e1, e2, velocityX, velocityY)) {
                    handle = true;
                }

                if (handle) {
                    getPresenter().selectPhoto(null);
                }

                return handle;
            }
        });

        // After layout, the refresh spinner's resting place is moved below the app bar: top
        // padding plus spinner height plus a divider. For example 168 + 120 + 2 puts it at 290 px.
        ViewUtil.doOnGlobalLayout(mRefreshLayout, new Runnable() {
            @Override
            public void run() {
                // The layout callback can fire after onDestroyView has unbound the views.
                if (mRecyclerView == null || mRefreshLayout == null) {
                    return;
                }

                int offset = mRecyclerView.getPaddingTop();
                ImageView progress = ViewUtil.findChildView(mRefreshLayout, ImageView.class);
                mRefreshLayout.setProgressViewEndTarget(false, offset + progress.getHeight() + getResources().getDimensionPixelSize(R.dimen.divider_size));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Scroll listeners are detached while mRecyclerView is still bound, since the unbind call
        // below sets it to null.
        super.onDestroyView();

        mScrollBarListener.detach(mRecyclerView);
        mRecyclerView.clearOnScrollListeners();
        mLoadMoreListener = null;
        mScrollBarListener = null;
        mAdapter = null;
        mInputView = null;

        mUnbinder.unbind();
        mSelectedPhoto = null;
        mPendingDownloadPhoto = null;
        mAdItemFactory.onDestroyView();
    }

    @Override
    public void onFragmentDown(Activity activity) {
        super.onFragmentDown(activity);
        // Removes the search input or any other custom view from the shared app bar when this
        // screen goes down.
        getScreenDecorator(activity).setAppBarView(null);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The layout toggle has a different id per screen type, so it is looked up through
        // getLayoutMenuItemId.
        mLayoutSettingMenuItem = menu.findItem(getLayoutMenuItemId());
        updateLayoutSettingMenuItem();

        mFavoriteMenuItem = menu.findItem(R.id.photo_favorite);
        // The favorite item shows a FavoriteButton as its action view; a click toggles the
        // favorite and a long click shows the item title in a toast under the button.
        final FavoriteButton favoriteButton = (FavoriteButton) MenuItemCompat.getActionView(mFavoriteMenuItem);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClick(favoriteButton);
            }
        });
        favoriteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast toast = Toast.makeText(v.getContext(), mFavoriteMenuItem.getTitle(), Toast.LENGTH_SHORT);
                positionToast(toast, v, getActivity().getWindow());
                toast.show();

                return true;
            }
        });
        updateFavoriteMenuItem();
        // With a photo open, the favorite item is shown only when the pro feature is enabled.
        if (mSelectedPhoto != null) {
            mFavoriteMenuItem.setVisible(mProFeatureEnable);
        }
    }

    /**
     * Places the toast with its right edge at the button's center, just below it. With the button
     * at window (900, 100), a visible frame starting at (0, 75), a 96 px button and a 300 px
     * toast, x = 900 + 48 - 300 = 648 and y = 25 + 96 = 121.
     */
    private void positionToast(Toast toast, View view, Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] - rect.left;
        int y = location[1] - rect.top;

        // The toast view is measured with unbounded specs because its width is needed before it is
        // shown.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        toast.getView().measure(widthSpec, heightSpec);

        int width = toast.getView().getMeasuredWidth();
        toast.setGravity(Gravity.TOP | Gravity.LEFT, x + (view.getWidth() / 2) - width, y + view.getHeight());
    }

    /**
     * The icon and title show the layout the tap switches to: a single layout offers multi and
     * multi offers single.
     */
    private void updateLayoutSettingMenuItem() {
        if (mLayoutSettingMenuItem == null || mLayoutSetting == null) {
            return;
        }

        switch (mLayoutSetting) {
            case SINGLE:
                mLayoutSettingMenuItem.setIcon(R.drawable.ic_multi_layout);
                mLayoutSettingMenuItem.setTitle(R.string.action_multi_layout);
                break;
            case MULTI:
                mLayoutSettingMenuItem.setIcon(R.drawable.ic_single_layout);
                mLayoutSettingMenuItem.setTitle(R.string.action_single_layout);
                break;
        }
    }

    private void updateFavoriteMenuItem() {
        if (mFavoriteMenuItem == null || mSelectedPhoto == null) {
            return;
        }

        // The title names the action a tap performs, so a favorite photo shows unfavorite.
        mFavoriteMenuItem.setTitle(mSelectedPhoto.isFavorite() ? R.string.action_unfavorite : R.string.action_favorite);
        FavoriteButton favoriteButton = (FavoriteButton) MenuItemCompat.getActionView(mFavoriteMenuItem);
        favoriteButton.setSelected(mSelectedPhoto.isFavorite(), false);
    }

    private void onSearch(String text) {
        SearchScreen currScreen = (SearchScreen) getScreen();
        // Runs only if the text changed; the new query is saved in the screen argument, and the
        // list is cleared and shows loading before the presenter refreshes.
        if (!ObjectUtil.equals(currScreen.getTitle(), text)) {
            currScreen.setTitle(text);
            setScreenArgument(currScreen);
            mAdapter.clearItems();
            showLoading();
            getPresenter().refreshPhotos();
        }
    }

    private void onFavoriteClick(FavoriteButton favoriteButton) {
        if (mFavoriteMenuItem == null || mSelectedPhoto == null) {
            return;
        }

        // The button flips at once with animation, before the presenter call; its list row is
        // redrawn only if the photo is in the adapter, where positionOf gives a non-negative
        // index.
        boolean favorite = !favoriteButton.isSelected();
        mFavoriteMenuItem.setTitle(favorite ? R.string.action_unfavorite : R.string.action_favorite);
        favoriteButton.setSelected(favorite, true);

        if (favorite) {
            getPresenter().favoritePhoto(mSelectedPhoto, System.currentTimeMillis());
        } else {
            getPresenter().unfavoritePhoto(mSelectedPhoto);
        }

        int index = mAdapter.positionOf(mSelectedPhoto);
        if (index >= 0) {
            mAdapter.notifyItemChanged(index);
        }
    }

    private void onSharePhoto(Photo selectedPhoto) {
        if (selectedPhoto == null) {
            return;
        }

        // Shares the photo URL as plain text through a chooser; if no activity can take it, the
        // exception is dropped.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, selectedPhoto.url());

        try {
            getContext().startActivity(Intent.createChooser(intent, getString(R.string.msg_choose_share_app)));
        } catch (Exception e) {
            // No app can handle sharing photo
        }
    }

    private void onDownloadPhoto(Photo photo, boolean setAsWallpaper) {
        if (photo == null) {
            return;
        }

        // The target file comes from FileHelper, and the action tells the download service to set
        // the wallpaper or to report completion.
        File file = FileHelper.getDownloadPhotoFile(getContext(), photo);
        PhotoDownloadRequest request = PhotoDownloadRequest.instance(photo.id(), photo.url(), photo.downloadUrl(), file.getAbsolutePath(),
                (setAsWallpaper ? PhotoDownloadRequest.Action.SET_WALLPAPER : PhotoDownloadRequest.Action.SHOW_COMPLETE), false);
        DownloadService.download(getContext(), request);
    }

    /**
     * Returns true only if storage access is already held; otherwise it asks for write and read
     * permission under the given code and returns false, and the action resumes in
     * onRequestPermissionsResult.
     */
    private boolean checkWritePermission(int requestCode) {
        if (!PermissionUtil.hasReadWritePermission(getContext())) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestCode);

            return false;
        }

        return true;
    }

    /**
     * The angle uses absolute deltas, so it is from 0 to π/2 and an up or down fling counts the
     * same. dx 100, dy 300 gives about 71.6°, past the 60° limit, and then |velocityY| must be at
     * least 3000; dx 300, dy 100 gives about 18° and is rejected.
     */
    private boolean shouldCloseDetailOnFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float startX = e1.getRawX();
        float startY = e1.getRawY();

        double angle = Math.atan2(Math.abs(e2.getRawY() - startY), Math.abs(e2.getRawX() - startX));
        if (angle < Math.PI / 3) {
            // Fling must be at least 60 degrees from horizontal
            return false;
        }

        return Math.abs(velocityY) >= 3000f;
    }

    private void onShowRating() {
        getScreenNavigator(getContext()).gotoRatingScreen();
    }

    private void onShowFeedback() {
        getScreenNavigator(getContext()).gotoFeedbackScreen();
    }

    /**
     * The click is tracked first. Unless the ad says to skip the store, its store page opens and
     * the method returns; if that fails or is skipped, the APK file is downloaded directly when
     * the ad has one, named from its title and the current time.
     */
    private void onHouseAdsCLick(HouseAds ads) {
        AppComponent component = WallpaperApplication.get(getContext()).getComponent();
        component.getAnalyticTracker().trackAction(AnalyticTracker.Action.CLICK_HOUSE_ADS);

        if (!ads.skipStore()) {
            try {
                Intent intent = IntentUtil.viewPlayStoreAppPage(ads.packageName());
                startActivity(intent);
                return;
            } catch (Exception e) {
                // Google Play is not installed. Fall back to direct download apk
            }
        }

        if (TextUtils.isEmpty(ads.file())) {
            return;
        }
        File file = FileHelper.getDownloadAppFile(getContext(), ads.title(), String.valueOf(System.currentTimeMillis()));
        DownloadService.download(getContext(), AppDownloadRequest.instance(ads.file(), file.getAbsolutePath(), ads.title(), ads.description()));
    }

    /**
     * Export picks a directory and import picks a single file, both starting at external storage;
     * the choice comes back in onActivityResult.
     */
    private void onFavoriteExportClick() {
        Intent intent = new Intent(getContext(), FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)
                .putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false)
                .putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_DIR)
                .putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
        startActivityForResult(intent, REQUEST_EXPORT_FILE);
    }

    private void onFavoriteImportClick() {
        Intent intent = new Intent(getContext(), FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)
                .putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false)
                .putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE)
                .putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
        startActivityForResult(intent, REQUEST_IMPORT_FILE);
    }

    @OnClick(R.id.photo_details_credit)
    void onCreditClick() {
        // Needs an open photo that has a user link; otherwise the click does nothing.
        if (mSelectedPhoto == null || mSelectedPhoto.userLink() == null) {
            return;
        }
        getScreenNavigator(getContext()).gotoLinkScreen(mSelectedPhoto.userLink());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.photo_download:
                // If permission must be requested first, the selected photo is kept so
                // onRequestPermissionsResult can still download it if the selection changes.
                if (checkWritePermission(REQUEST_DOWNLOAD)) {
                    onDownloadPhoto(mSelectedPhoto, false);
                } else {
                    mPendingDownloadPhoto = mSelectedPhoto;
                }
                return true;
            case R.id.photo_set_wallpaper:
                if (checkWritePermission(REQUEST_DOWNLOAD_WALLPAPER)) {
                    onDownloadPhoto(mSelectedPhoto, true);
                } else {
                    mPendingDownloadPhoto = mSelectedPhoto;
                }
                return true;
            case R.id.photo_share:
                onSharePhoto(mSelectedPhoto);
                return true;
            case R.id.photo_view_layout_default:
            case R.id.photo_view_layout_favorite:
            case R.id.photo_view_layout_search:
                // The toggle only asks the presenter to switch layouts; the menu and span count
                // change when it calls back updateLayoutSetting. Before any setting is known the
                // item is not handled.
                if (mLayoutSetting != null) {
                    switch (mLayoutSetting) {
                        case MULTI:
                            getPresenter().setLayoutSetting(LayoutSetting.SINGLE);
                            break;
                        case SINGLE:
                            getPresenter().setLayoutSetting(LayoutSetting.MULTI);
                            break;
                    }
                    return true;
                }
                break;
            case R.id.photo_search:
            case R.id.photo_search_view:
                // Opens a new search screen with no query, sized to the decorator's image width.
                getScreenNavigator(getContext()).gotoScreen(new SearchScreen(null, getScreenDecorator(getContext()).getImageWidth()));
                break;
            case R.id.photo_favorite_export:
                if (checkWritePermission(REQUEST_FAVORITE_EXPORT)) {
                    onFavoriteExportClick();
                }
                return true;
            case R.id.photo_favorite_import:
                if (checkWritePermission(REQUEST_FAVORITE_IMPORT)) {
                    onFavoriteImportClick();
                }
                return true;
        }

        return false;
    }

    @Override
    public void updateLayoutSetting(LayoutSetting layoutSetting) {
        // The setting is stored before the menu update, which reads it; MULTI gives two spans and
        // SINGLE gives one.
        mLayoutSetting = layoutSetting;
        updateLayoutSettingMenuItem();
        switch (mLayoutSetting) {
            case MULTI:
                mLayoutManager.setSpanCount(2);
                break;
            case SINGLE:
                mLayoutManager.setSpanCount(1);
                break;
        }
    }

    @Override
    public void updateRatingSetting(RatingSetting ratingSetting) {
        // The rating engine decides from the setting; if shown, the row starts in the NUDGE state
        // and its view is tracked with the setting's layout row.
        if (mRatingEngine.shouldShowRating(ratingSetting)) {
            mAdapter.showRating(RatingItem.instance(ratingSetting).setState(RatingItem.State.NUDGE));
            mAnalyticTracker.trackView(AnalyticTracker.View.RATING, ratingSetting.layoutRow());
        } else {
            mAdapter.hideRating();
        }
    }

    @Override
    public void updateAdSetting(AdSetting[] adSettings) {
        // A null or empty array hides every ad. Otherwise null entries are skipped, disabled
        // settings hide their ad, and enabled ones are prepared by the factory, which adds them
        // later through onAdItemReady.
        if (ArrayUtil.isEmpty(adSettings)) {
            mAdapter.hideAllAds();
            return;
        }

        for (AdSetting setting : adSettings) {
            if (setting == null) {
                continue;
            }

            if (setting.enabled()) {
                mAdItemFactory.prepareAdItem(setting);
            } else {
                mAdapter.hideAd(setting);
            }
        }
    }

    @Override
    public void updateProFeatureSetting(boolean enable) {
        mProFeatureEnable = enable;
        // The favorite menu item's visibility changes only while a photo is open, matching the
        // check in onPrepareOptionsMenu.
        mAdapter.setFavoriteEnabled(mProFeatureEnable);
        if (mFavoriteMenuItem != null && mSelectedPhoto != null) {
            mFavoriteMenuItem.setVisible(mProFeatureEnable);
        }
    }

    @Override
    public void showLoading() {
        mAdapter.showLoading();
        mLoadMoreListener.setLoading(true);
        mRefreshLayout.setRefreshing(false);
        // Pull to refresh stays allowed only when the adapter reports more than one item.
        mRefreshLayout.setEnabled(mAdapter.getItemCount() > 1);
    }

    @Override
    public void showLoadingError(Throwable e) {
        // Paging stops, pull to refresh is turned off, and an error row appears whose click
        // retries through loadMorePhotos.
        mLoadMoreListener.setLoading(false);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(false);
        mAdapter.showError(PhotoContract.Error.LOAD_PHOTO);
    }

    @Override
    public void showRefreshing() {
        // Blocks another pull while a refresh is running; showRefreshingDone or
        // showRefreshingError turns it back on.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    public void showRefreshingDone(boolean same) {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
        // same true means nothing new arrived, which the toast reports.
        if (same) {
            Toast.makeText(getContext(), R.string.msg_load_done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showRefreshingError(Throwable e) {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(mAdapter.hasPhoto());
        // With photos on screen, only a toast is shown and pull to refresh stays. With none, an
        // error item offers a retry through onErrorClick.
        if (mAdapter.hasPhoto()) {
            Toast.makeText(getContext(), R.string.msg_load_error, Toast.LENGTH_SHORT).show();
        } else {
            mAdapter.showError(PhotoContract.Error.LOAD_PHOTO);
        }
    }

    @Override
    public void showNewItems(Item[] items, boolean reset, boolean canLoadMore) {
        // Clears all loading states first; canLoadMore decides whether scrolling may ask for
        // another page.
        mAdapter.hideLoading();
        mLoadMoreListener.setLoading(false);
        mLoadMoreListener.setEnable(canLoadMore);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
        // A reset clears the list before the new items are added, so a refresh replaces the
        // content.
        if (reset) {
            mAdapter.clearItems();
        }
        if (!ArrayUtil.isEmpty(items)) {
            mAdapter.addItems(items);
        } else if (!mAdapter.hasPhoto()) {
            mAdapter.showError(PhotoContract.Error.EMPTY);
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void showItemRemoved(Item item) {
        mAdapter.removeItem(item);
        // Removing the last photo switches to the same empty state as an empty first load.
        if (!mAdapter.hasPhoto()) {
            mAdapter.showError(PhotoContract.Error.EMPTY);
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void updateFavoritePhoto(String photoId, int photoPosition, boolean favorite) {
        // Only the row at the given position is redrawn; the adapter row reads the favorite state
        // itself.
        mAdapter.notifyItemChanged(photoPosition);
    }

    @Override
    public void showSelectedPhoto(final Photo photo, final boolean animate) {
        // The details sizes come from the list width, so before the first layout the call is
        // retried after a global layout; requestLayout makes sure that pass happens.
        if (!ViewCompat.isLaidOut(mRecyclerView)) {
            ViewUtil.doOnGlobalLayout(mRecyclerView, new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView == null) {
                        return;
                    }
                    PhotoListFragment.this.showSelectedPhoto(photo, animate);
                }
            });
            mRecyclerView.requestLayout();
        } else if (photo == null) {
            // The closing photo is kept in a local to find its row as the animation target, while
            // the field is cleared first so back handling and late image results stop at once.
            Photo selectedPhoto = mSelectedPhoto;
            mSelectedPhoto = null;
            mInfoLayout.setVisibility(View.GONE);
            ScreenDecorator screenDecorator = getScreenDecorator(getContext());
            screenDecorator.showTitle(getTitle());
            screenDecorator.showMenuItemGroup(getToolbarGroup());
            if (mInputView != null) {
                mInputView.setVisibility(View.VISIBLE);
            }

            if (animate) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mAdapter.positionOf(selectedPhoto));
                mAnimating = true;
                // When the row is not on screen the animator gets null instead of an item view;
                // the image request is cleared only after the animation ends, so the picture stays
                // visible while it moves.
                mAnimator.animateViewOut(mDetailsLayout, mRecyclerView, viewHolder == null
                        ? null : viewHolder.itemView, mDetailsView, new Runnable() {
                    @Override
                    public void run() {
                        mAnimating = false;
                        if (mDetailsView != null) {
                            Glide.clear(mDetailsView);
                        }
                    }
                });
            } else {
                mDetailsLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                Glide.clear(mDetailsView);
            }
        } else {
            // The base size fills the list width and keeps the aspect ratio: a 1080 px wide list
            // and a 4000x3000 photo give 1080 * 3000 / 4000 = 810 px high.
            mSelectedPhoto = photo;
            final int baseWidth = mRecyclerView.getWidth();
            final int baseHeight = baseWidth * photo.height() / photo.width();
            mZoomableLayout.setBaseSize(baseWidth, baseHeight);

            if (photo.userName() != null) {
                mCreditView.setText(getString(R.string.msg_credit, photo.userName()));
                mCreditView.setVisibility(View.VISIBLE);
            } else {
                mCreditView.setVisibility(View.GONE);
            }
            mSizeView.setText(getString(R.string.msg_size_format, photo.width(), photo.height()));

            // The small image is loaded at the size of the tapped row, or at the base size if the
            // row is off screen, so it matches the thumbnail the animation starts from.
            final RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mAdapter.positionOf(photo));
            int width = viewHolder == null ? baseWidth : viewHolder.itemView.getWidth();
            int height = viewHolder == null ? baseHeight : viewHolder.itemView.getHeight();

            Glide.with(this)
                    .load(photo.urlSmall())
                    .dontAnimate()
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The request may finish after the view is destroyed or after the
                            // selection is cleared, and then nothing else is done.
                            if (mDetailsLayout == null || mRecyclerView == null || mDetailsView == null
                                    || mZoomableLayout == null || mSelectedPhoto == null) {
                                return false;
                            }

                            ScreenDecorator screenDecorator = getScreenDecorator(getContext());
                            screenDecorator.showTitle("");
                            screenDecorator.showMenuItemGroup(R.id.toolbar_photo_details);
                            screenDecorator.showAppBar(true);
                            // The toolbar switches to the photo details group with an empty title,
                            // and the favorite item is synced to the open photo.
                            updateFavoriteMenuItem();

                            if (mInputView != null) {
                                mInputView.setVisibility(View.GONE);
                            }

                            // When animated, the info row and the full-size request wait until the
                            // animation ends and are skipped if the photo was closed by then;
                            // otherwise they run at once.
                            if (animate) {
                                mAnimating = true;
                                mAnimator.animateViewIn(mDetailsLayout, mRecyclerView, viewHolder == null ? null : viewHolder.itemView, mDetailsView, new Runnable() {
                                    @Override
                                    public void run() {
                                        mAnimating = false;

                                        if (mSelectedPhoto == null || mInfoLayout == null || mZoomableLayout == null) {
                                            return;
                                        }

                                        mInfoLayout.setVisibility(View.VISIBLE);
                                        getPresenter().loadDetailsPhoto(photo, mZoomableLayout.getBaseWidth());
                                    }
                                });
                            } else {
                                mInfoLayout.setVisibility(View.VISIBLE);
                                mDetailsLayout.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.INVISIBLE);
                                getPresenter().loadDetailsPhoto(photo, mZoomableLayout.getBaseWidth());
                            }

                            // Returning false lets Glide still put the image into mDetailsView.
                            return false;
                        }
                    })
                    .into(mDetailsView);
        }
    }

    @Override
    public void showDetailsPhoto(final Photo photo, String urlFull) {
        // Results for a photo that is no longer open are ignored.
        if (!ObjectUtil.equals(mSelectedPhoto, photo)) {
            return;
        }

        int baseWidth = mZoomableLayout.getBaseWidth();
        int baseHeight = mZoomableLayout.getBaseHeight();
        // The full image is loaded as a bitmap at the zoom layout's base size without disk caching
        // and is shown only if the same photo is still selected when it arrives.
        Glide.with(this).load(urlFull)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>(baseWidth, baseHeight) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (ObjectUtil.equals(mSelectedPhoto, photo)) {
                            mDetailsView.setImageBitmap(resource);
                        }
                    }
                });
    }
}
