/*
 * Shows one photo's details screen and turns toolbar, dialog and permission events into
 * observables that the DetailsView contract exposes. Menu clicks go into PublishSubjects, and the
 * download and set-wallpaper streams then pass through runtime permission requests, so each click
 * yields one Boolean grant result. A shared isDownloading flag gates new download clicks and picks
 * between the start and finish icon animations. The inset subscription and the delayed share or
 * reward work all go into one CompositeDisposable, which is cleared, along with any open download
 * dialog, when the view detaches.
 */
package com.rey.wallpaper.app.feature.details.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.rey.wallpaper.R
import com.rey.wallpaper.app.GlideApp
import com.rey.wallpaper.app.RewardHelper
import com.rey.wallpaper.app.util.animateMenuIcon
import com.rey.wallpaper.app.util.shareAppOnFacebook
import com.rey.wallpaper.app.util.showToast
import com.rey.wallpaper.core.feature.details.contract.DetailsView
import com.rey.wallpaper.core.repository.entity.Photo
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import timber.log.Timber
import java.util.concurrent.TimeUnit

open class DetailsLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), DetailsView,
    KoinComponent {

  /**
   * These come from the Koin scope with id "activity", so that scope must exist before the lazy
   * delegates are first read, and before construction for insetsObservable, which is resolved
   * eagerly.
   */
  private val rxPermissions by getKoin().getScope("activity").inject<RxPermissions>()
  private val rewardHelper by getKoin().getScope("activity").inject<RewardHelper>()
  private val insetsObservable: Observable<WindowInsets> = getKoin().getScope("activity").get(named("insets"))
  private val wallpaperClickSubject = PublishSubject.create<Boolean>()
  private val downloadClickSubject = PublishSubject.create<Boolean>()
  private val proClickSubject = PublishSubject.create<Unit>()
  private val shareClickSubject = PublishSubject.create<Unit>()
  /**
   * Set and reset only from the callbacks handed to animateMenuIcon, not at the moment a download
   * starts or stops.
   */
  private var isDownloading = false
  private lateinit var downloadMenuItem: MenuItem
  private var downloadDialog: Dialog? = null
  private val disposables = CompositeDisposable()
  /**
   * Returns true to consume the wallpaper and download items and false for any other item, so the
   * toolbar handles those itself. A download click emits true when idle and false while
   * downloading, and onDownloadClick drops both while the flag is set.
   */
  internal val menuItemListener = { item: MenuItem ->
    when (item.itemId) {
      R.id.wallpaperItem -> {
        wallpaperClickSubject.onNext(true)
        true
      }
      R.id.downloadItem -> {
        if (!isDownloading) {
          downloadClickSubject.onNext(true)
        } else {
          downloadClickSubject.onNext(false)
        }
        true
      }
      else -> false
    }
  }

  /**
   * The status bar spacer takes the top inset as its height, and both views take the side insets
   * as margins; for example, insets of top 63 and right 48 give a 63-pixel spacer and a 48-pixel
   * right margin. The layout params are changed in place.
   */
  private fun onInsetChanged(insets: WindowInsets) {
    findViewById<View>(R.id.statusBarView)
        .also {
          val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
          layoutParams.height = insets.systemWindowInsetTop
          layoutParams.rightMargin = insets.systemWindowInsetRight
          layoutParams.leftMargin = insets.systemWindowInsetLeft
        }

    findViewById<Toolbar>(R.id.toolbar)
        .also {
          val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
          layoutParams.rightMargin = insets.systemWindowInsetRight
          layoutParams.leftMargin = insets.systemWindowInsetLeft
        }
  }

  override fun onBackClick(): Observable<Unit> {
    return findViewById<Toolbar>(R.id.toolbar)
        .navigationClicks()
  }

  override fun showPhoto(photo: Photo) {
    // A zero in either dimension blanks the title; 1920 by 1080 gives "1920 x 1080".
    if (photo.width == 0 || photo.height == 0) {
      findViewById<Toolbar>(R.id.toolbar)
          .title = ""
    } else {
      findViewById<Toolbar>(R.id.toolbar)
          .title = "${photo.width} x ${photo.height}"
    }

    // A null userName leaves the subtitle empty instead of formatting the string resource.
    val subtitle = if (photo.userName == null) {
      ""
    } else {
      resources.getString(R.string.lbPhotoBy, photo.userName)
    }
    findViewById<Toolbar>(R.id.toolbar)
        .subtitle = subtitle

    findViewById<DetailsLayout>(R.id.detailsLayout)
        .setBackgroundColor(photo.color)
  }

  /**
   * The listener records success or failure in the PhotoView's loaded_tag. Returning false from
   * both callbacks lets Glide go on updating the target as usual.
   */
  override fun showLargePhoto(url: String) {
    GlideApp.with(context)
        ?.load(url)
        ?.c_5()
        ?.a(com.bumptech.glide.load.b.s.a)
        ?.a(findViewById<PhotoView>(R.id.photoDetailsView).drawable)
        ?.b_6(object : RequestListener<Drawable> {
          override fun onLoadFailed(e: GlideException?, model: Any?, target:
          Target<Drawable>?, isFirstResource: Boolean): Boolean {
            findViewById<PhotoView>(R.id.photoDetailsView).setTag(R.id.loaded_tag, false)
            return false
          }

          override fun onResourceReady(resource: Drawable?, model: Any?, target:
          Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            findViewById<PhotoView>(R.id.photoDetailsView).setTag(R.id.loaded_tag, true)
            return false
          }
        })
        ?.into(findViewById<PhotoView>(R.id.photoDetailsView))
  }

  override fun showDownloadStart() {
    // Passes !isDownloading to animateMenuIcon and sets the flag only from the callback, so the
    // flag stays false until that callback runs.
    context.animateMenuIcon(downloadMenuItem, R.drawable.avd_downloading_begin, !isDownloading,
        { isDownloading = true })
  }

  override fun showDownloadStop() {
    // The finish animation plays only while downloading, so repeated stop calls do nothing.
    if (isDownloading) {
      context.animateMenuIcon(downloadMenuItem, R.drawable.avd_downloading_finish, true,
          onEnd = { isDownloading = false })
    }
  }

  private fun dismissDownloadDialog() {
    downloadDialog?.dismiss()
    downloadDialog = null
  }

  /**
   * The cast throws if the context is not an Activity, and that failure is caught and reported as
   * a share failure. After one second on the main thread, the icon is stopped, and a share event
   * is emitted only when allowReward is true. The pending work is disposed if the view detaches
   * first.
   */
  private fun shareToFacebook(allowReward: Boolean) {
    try {
      shareAppOnFacebook(context as Activity)
      disposables.add(Observable.just(Unit)
          .delay(1, TimeUnit.SECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            showDownloadStop()
            if (allowReward) {
              shareClickSubject.onNext(Unit)
            }
          })
    } catch (e: Exception) {
      Timber.e(e, "Error when share Facebook")
      context.showToast(R.string.msgShareFbFail)
    }
  }

  /**
   * A rewarded result goes on to the Facebook share. Otherwise, when allowReward is true, false is
   * pushed into the download stream, which onDownloadClick turns into a new permission request.
   */
  private fun subscribeRewards(allowReward: Boolean) {
    disposables.add(rewardHelper.showRewardedVideo()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { rewarded ->
          showDownloadStop()
          if (rewarded) {
            shareToFacebook(allowReward)
          } else if (allowReward) {
            downloadClickSubject.onNext(false)
          }
        })
  }

  override fun showExceedMaxDownload(allowReward: Boolean) {
    // Closes any earlier dialog before its reference is replaced below.
    downloadDialog?.dismiss()

    val dialogView = LayoutInflater.from(context)
        .inflate(R.layout.details_download_dialog, null)
    dialogView.findViewById<View>(R.id.proButton)
        .setOnClickListener { proClickSubject.onNext(Unit) }
    dialogView.findViewById<View>(R.id.facebookButton)
        .setOnClickListener { shareToFacebook(allowReward) }
    dialogView.findViewById<View>(R.id.rewardsButton)
        .setOnClickListener { subscribeRewards(allowReward) }
    downloadDialog = MaterialDialog(context)
        .customView(view = dialogView, scrollable = true, noVerticalPadding = true)
        .onDismiss {
          (dialogView.parent as? ViewGroup)?.removeView(dialogView)
        }
        .title(R.string.lbExceedDownload)
        .also { it.show() }
  }

  /**
   * The emitted Boolean is discarded. take(1) limits each request to one grant result per click,
   * and flatMap lets several clicks run independently.
   */
  override fun onDownloadClick(): Observable<Boolean> {
    return downloadClickSubject
        .filter { !isDownloading }
        .flatMap {
          // Check permission
          rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .take(1)
        }
  }

  override fun onShareClick(): Observable<Unit> = shareClickSubject

  override fun onSetWallpaperClick(): Observable<Boolean> = wallpaperClickSubject
      .flatMap {
        rxPermissions.request(Manifest.permission.SET_WALLPAPER)
            .take(1)
      }

  override fun onProPurchaseClick(): Observable<Unit> {
    return proClickSubject
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Subscribes on every attach. Detaching clears the composite, so reattaching subscribes again
    // without doubling up.
    disposables.addAll(insetsObservable.subscribe(this::onInsetChanged))
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    dismissDownloadDialog()
    // clear() rather than dispose() keeps the composite usable for later attaches.
    disposables.clear()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Marks the photo as not loaded until a Glide request calls back.
    findViewById<PhotoView>(R.id.photoDetailsView).setTag(R.id.loaded_tag, false)

    // Toolbar
    findViewById<Toolbar>(R.id.toolbar)
        .also {
          it.inflateMenu(R.menu.details)
          // Sets the lateinit item here, so showDownloadStart or showDownloadStop called before
          // inflation would throw UninitializedPropertyAccessException.
          downloadMenuItem = it.menu.findItem(R.id.downloadItem)
          it.context.animateMenuIcon(downloadMenuItem, R.drawable.avd_downloading_begin, false)
          it.setOnMenuItemClickListener(menuItemListener)
          it.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        }
  }
}
