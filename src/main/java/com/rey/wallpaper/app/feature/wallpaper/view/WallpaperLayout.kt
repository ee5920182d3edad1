/*
 * Hosts the wallpaper crop screen, made of a toolbar with a size toggle, a crop view holding the
 * photo and a set-wallpaper bar. onFinishInflate wires the toolbar and computes the landscape and
 * portrait target sizes. It also subscribes to set-wallpaper clicks, to screen flags arriving
 * through screenSubject and to window insets, and collects all three subscriptions in one
 * CompositeDisposable. The current style decides which of the two sizes both the crop view and
 * setWallpaper use, and setWallpaper hands the cropped bitmap to WallpaperManager. Views are
 * looked up through a lazily filled id cache.
 */
package com.rey.wallpaper.app.feature.wallpaper.view

import android.annotation.TargetApi
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.common.android.util.ScreenUtils
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.rey.wallpaper.R
import com.rey.wallpaper.app.util.FileUriHelper
import com.rey.wallpaper.app.util.startIconAnimation
import com.rey.wallpaper.core.feature.wallpaper.contract.WallpaperView
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import java.io.File
import java.util.concurrent.TimeUnit

class WallpaperLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), WallpaperView, KoinComponent {

    /**
     * This is resolved while the view is being constructed, so the Koin "activity" scope must
     * already exist when this layout is inflated.
     */
    private val insetsObservable = getKoin().getScope("activity").get<Observable<WindowInsets>>(named("insets"))
    private var viewCache: HashMap<Int, View>? = null
    private var wallpaperStyle = WallpaperStyle.LANDSCAPE
    private lateinit var landscapeSize: Point
    private lateinit var portraitSize: Point
    private lateinit var sizeItem: MenuItem
    private var chooserDialog: MaterialDialog? = null
    private var waitingdialog: MaterialDialog? = null
    private val disposables = CompositeDisposable()
    private val screenSubject = PublishSubject.create<Int>()
    private val menuItemListener: (MenuItem) -> Boolean = MenuItemClickHandler(this)

    /**
     * Dismisses any chooser or waiting dialog still showing, so neither outlives the detached
     * view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.a()
        chooserDialog?.dismiss()
        waitingdialog?.dismiss()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findCachedView<Toolbar>(R.id.toolbar).apply {
            inflateMenu(R.menu.wallpaper)
            // The item starts with the portrait label because the initial style is landscape; the
            // title names the style a tap would switch to, as onStyleChanged also does.
            menu.findItem(R.id.sizeItem).also { sizeItem = it }.also { item ->
                context.startIconAnimation(item, R.drawable.avd_wallpaper_size_wide, false)
                item.title = resources.getString(R.string.lbWallpaperPortraitStyle)
            }
            setOnMenuItemClickListener(menuItemListener)
            setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        }

        val wallpaperManager = WallpaperManager.getInstance(context)
        // Landscape targets WallpaperManager's desired minimum dimensions, while portrait targets
        // the screen size; onStyleChanged and setWallpaper choose between these two points.
        val width = wallpaperManager.desiredMinimumWidth
        val height = wallpaperManager.desiredMinimumHeight
        landscapeSize = Point(width, height)
        portraitSize = ScreenUtils.getScreenSize(context)

        findCachedView<CropImageView>(R.id.cropView).apply {
            // Starts with the landscape width and height to match the initial LANDSCAPE style, and
            // the aspect ratio is locked.
            a(landscapeSize.x, landscapeSize.y)
            setFixedAspectRatio(true)
        }

        // This click stream and the screen-flag pipeline below both pass through a 200 ms operator
        // on the main thread first. The pipeline then moves to another scheduler and returns to
        // the main thread before SizeResultHandler, so that final handler runs on the UI thread.
        val sizeClicks = findCachedView<View>(R.id.setWallpaperLayout)
                .clicks()
                .a(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(SetWallpaperClickHandler(this))

        // Screen flags picked in the chooser dialog
        val screenSelections = screenSubject
                .a(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .b(SizeItemClickHandler(this))
                .observeOn(Schedulers.a())
                .b(SizeScrollHandler(this))
                .c(SizeFilterPredicate)
                .e(SizeSchedulerHandler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SizeResultHandler(this))

        // The three subscriptions are grouped so that a single CompositeDisposable holds all of
        // them.
        val insetsChanges = insetsObservable.subscribe(InsetsResultHandler(this))

        disposables.addAll(sizeClicks, screenSelections, insetsChanges)
    }

    override fun onBackClick(): Observable<Unit> =
            findCachedView<Toolbar>(R.id.toolbar).navigationClicks()

    override fun showPhoto(file: String) {
        findCachedView<CropImageView>(R.id.cropView).apply {
            // The file path is turned into a Uri through FileUriHelper, and the crop view loads it
            // asynchronously.
            setImageUriAsync(FileUriHelper.getUri(this@WallpaperLayout.context, File(file)))
        }
    }

    /**
     * The status bar spacer takes the top inset as its height, and the toolbar is pushed down by
     * the same amount so it sits just below the spacer. For example, a 24 px top inset gives a 24
     * px spacer and a 24 px toolbar top margin. Side insets go to both views, and the bottom inset
     * lifts the set-wallpaper bar.
     */
    private fun onInsetChanged(insets: WindowInsets) {
        findCachedView<View>(R.id.statusBarView).apply {
            (layoutParams as MarginLayoutParams).apply {
                height = insets.systemWindowInsetTop
                rightMargin = insets.systemWindowInsetRight
                leftMargin = insets.systemWindowInsetLeft
            }
        }

        findCachedView<ViewGroup>(R.id.toolbar).apply {
            (layoutParams as MarginLayoutParams).apply {
                topMargin = insets.systemWindowInsetTop
                rightMargin = insets.systemWindowInsetRight
                leftMargin = insets.systemWindowInsetLeft
            }
        }

        findCachedView<FrameLayout>(R.id.setWallpaperLayout)
                .apply {
                    (layoutParams as MarginLayoutParams).bottomMargin = insets.systemWindowInsetBottom
                }
    }

    /**
     * PORTRAIT plays the wide icon animation and gives the crop view portraitSize; any other style
     * plays the normal icon and uses landscapeSize.
     */
    private fun onStyleChanged(style: WallpaperStyle) {
        sizeItem.also {
            if (style == WallpaperStyle.PORTRAIT) {
                context.startIconAnimation(it, R.drawable.avd_wallpaper_size_wide, true, callback = StyleChangeCallback(this, style))
            } else {
                context.startIconAnimation(it, R.drawable.avd_wallpaper_size_normal, true, callback = StyleChangeCallback(this, style))
            }
        }

        val size: Point = if (style == WallpaperStyle.PORTRAIT) portraitSize else landscapeSize
        findCachedView<CropImageView>(R.id.cropView).apply {
            a(size.x, size.y)
        }

        // The title names the opposite style: after switching to PORTRAIT it reads the landscape
        // label.
        sizeItem.title = resources.getString(
                if (style == WallpaperStyle.PORTRAIT)
                    R.string.lbWallpaperLandscapeStyle
                else
                    R.string.lbWallpaperPortraitStyle)
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun showChooserDialog() {
        // Dismissing first keeps at most one chooser open; the list starts at index 0, and
        // WallpaperTypeSelectedCallback receives the pick.
        chooserDialog?.dismiss()

        chooserDialog = MaterialDialog(context).apply {
            title(R.string.lbChooseWallpaperScreen)
            listItemsSingleChoice(R.array.wallpaper_type, initialSelection = 0, selection = WallpaperTypeSelectedCallback(this@WallpaperLayout))
            positiveButton(R.string.lbOk)
            show()
        }
    }

    private fun showWaitingDialog() {
        waitingdialog?.dismiss()

        waitingdialog = MaterialDialog(context).apply {
            customView(R.layout.wallpaper_set_dialog, null, false, false, true)
            a(false)
            show()
        }
    }

    private fun setWallpaper(flag: Int) {
        // The output size follows the current style, so LANDSCAPE crops to the desired minimum
        // dimensions, and RESIZE_FIT scales the crop to fit within that size.
        val size: Point = if (wallpaperStyle == WallpaperStyle.PORTRAIT) portraitSize else landscapeSize
        val cropImageView = findCachedView<CropImageView>(R.id.cropView)
        val croppedImage = cropImageView.getCroppedImage(size.x, size.y, CropImageView.RequestSizeOptions.RESIZE_FIT)

        // From Android N onward, the flag selects which screen receives the bitmap, with no
        // visible crop hint and backup allowed. Older versions ignore the flag and set only the
        // default wallpaper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperManager.getInstance(context).setBitmap(croppedImage, null, true, flag)
        } else {
            WallpaperManager.getInstance(context).setBitmap(croppedImage)
        }
    }

    // Looks views up once by id and keeps them for later calls
    @Suppress("NON_EXHAUSTIVE_WHEN")
    private inline fun <reified T : View> findCachedView(viewId: Int): T {
        // The map is created on the first lookup. A miss calls findViewById and stores the result,
        // so later calls for the same id skip the view-tree search.
        val cacheView = viewCache ?: HashMap<Int, View>().also { viewCache = it }

        return when (val view = cacheView[viewId]) {
            null -> findViewById<T>(viewId).also { cacheView[viewId] = it }
            else -> view as T
        }
    }
}
